/*
 * A View that draws its text top to bottom in columns. Measuring settles the height first, then
 * finds how many characters fit in one column from that height and the height of one sample
 * character, and derives the width from the column count. Drawing places each character in a cell
 * one character wide and one character high, optionally splits the text at cutChars so each piece
 * starts a new column, and can draw a vertical line beside each cell. Only the first column is
 * actually painted, and its last slot gets a dot or ellipsis mark instead of the character.
 */
package com.peltebex.halomerchant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.halomerchant.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 竖排显示文字的View
 */
public class VerticalTextView extends View {

    /**
     * Raw pixels in this default; the attribute constructor reads a dimension instead.
     */
    private float textSize = 56;//文字大小
    private int textColor = Color.BLACK;//文字颜色
    private String text = "";//文字内容
    private int startOrientation = START_LEFT;// 每列开始位置
    private int lineOrientation = LINE_NONE;// 线的位置
    /**
     * Field initializers run after the View constructor returns, so getContext() is already set
     * when these dp values are converted.
     */
    private float lineWidth = dpToPx(getContext(), 0.5f);// 线宽
    private int lineColor = Color.BLACK;// 线颜色
    private float textHorizontalMargin = dpToPx(getContext(), 0);// 文字左右间距
    private float textVerticalMargin = dpToPx(getContext(), 1);// 文字上下间距
    /**
     * -1 marks "unset"; drawCharacter replaces it with half the line width on the first draw, and
     * later setLineWidth calls don't change it again.
     */
    private float line2TextMargin = -1;// 线到文字的距离，为-1时取线宽的一半
    /**
     * Largest height seen so far, -1 before the first measure; getColWordCount divides it by the
     * character height, so it drives the column split.
     */
    int measuredHeight = -1;
    /**
     * Written only in onMeasure; drawCharacter positions cells against it.
     */
    int measuredWidth;
    Paint paint;
    /**
     * Regular expression passed to String.split; each piece of the text starts a new column.
     */
    private String cutChars;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LINE_ORIENTATION {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface START_ORIENTATION {
    }

    // 无线
    public static final int LINE_NONE = 0;
    // 线在左边
    public static final int LINE_LEFT = 1;
    // 线在右边
    public static final int LINE_RIGHT = 2;

    // 从左边开始
    public static final int START_LEFT = 1;
    // 从右边开始
    public static final int START_RIGHT = 2;

    /**
     * Views created in code get only the field defaults, including the raw 56 px text size.
     */
    public VerticalTextView(Context context) {
        super(context);
        initPaint();

    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewVertical);
        // getIndexCount covers only attributes actually set, so unset ones keep the field defaults
        // above.
        int indexCount = typedArray.getIndexCount();
        // 按 TextViewVertical 属性的下标读取
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);

            // Branches go by the attribute's position in the TextViewVertical styleable array
            // rather than by its R constant.
            if (index == 5) {
                startOrientation = typedArray.getInt(index, START_LEFT);
            } else if (index == 6) {
                text = typedArray.getString(index);
            } else if (index == 7) {
                textColor = typedArray.getColor(index, Color.BLACK);
            } else if (index == 9) {
                textSize = typedArray.getDimension(index, 16);
            } else if (index == 0) {
                cutChars = typedArray.getString(index);
            } else if (index == 10) {
                textVerticalMargin = typedArray.getDimension(index, textVerticalMargin);
            } else if (index == 8) {
                textHorizontalMargin = typedArray.getDimension(index, textHorizontalMargin);
            } else if (index == 1) {
                lineOrientation = typedArray.getInt(index, LINE_NONE);
            } else if (index == 4) {
                lineWidth = typedArray.getDimension(index, lineWidth);
            } else if (index == 3) {
                lineColor = typedArray.getColor(index, Color.BLACK);
            } else if (index == 2) {
                // Stored in the same form setLine2TextMargin uses, from the textHorizontalMargin
                // and lineWidth values read so far in this loop.
                line2TextMargin = (float) textHorizontalMargin / 2 + lineWidth / 2 - typedArray.getDimension(index, 0);
            }
        }
        typedArray.recycle();

        initPaint();
    }

    //初始化画笔
    private void initPaint() {
        paint = new Paint();
        // A size of 0 or less leaves the Paint's own default text size.
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        // drawCharacter reapplies this color on every call anyway, because the same Paint switches
        // to the line color for strokes.
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //宽度为有多少列，每列读多少字
        int measureHeight = measureHeight(heightMeasureSpec);
        // The stored height only grows: a smaller later result is ignored, e.g. 300 then 200 keeps
        // 300.
        if (measuredHeight == -1) {
            measuredHeight = measureHeight;
        } else if (measuredHeight < measureHeight) {
            measuredHeight = measureHeight;
        }

        // Must follow the height step: the width depends on getColNum, which splits the stored
        // height into columns.
        measuredWidth = measureWidth(widthMeasureSpec);

        // Width is recomputed on every pass, while the height is the kept maximum.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * @param margin 线到文字的距离
     */
    public void setLine2TextMargin(float margin) {
        // Example: textHorizontalMargin 0, lineWidth 2 and margin 4 give 1 − 4 = −3, so a
        // right-hand line is drawn at rect.right + 3.
        line2TextMargin = (float) textHorizontalMargin / 2 + lineWidth / 2 - margin;
        invalidate();
    }

    public void setStartOrientation(@START_ORIENTATION int startOrientation) {
        this.startOrientation = startOrientation;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setTextHorizontalMargin(float textHorizontalMargin) {
        this.textHorizontalMargin = textHorizontalMargin;
        invalidate();
    }

    public void setTextVerticalMargin(float textVerticalMargin) {
        this.textVerticalMargin = textVerticalMargin;
        invalidate();
    }

    public void setLineOrientation(@LINE_ORIENTATION int lineOrientation) {
        this.lineOrientation = lineOrientation;
        invalidate();
    }

    public void setCutChars(String cutChars){
        this.cutChars = cutChars;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * Must not be null; measuring and drawing call text.length(). The view is measured again, so a
     * view sized to its content takes the new text's size.
     */
    public void setText(String text) {
        // Both calls are needed: requestLayout reruns onMeasure for the new length, and invalidate
        // repaints.
        this.text = text;
        requestLayout();
        invalidate();
    }

    public void setStart(@START_ORIENTATION int start) {
        this.startOrientation = start;
        invalidate();
    }//END 设置数据

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specModel == MeasureSpec.EXACTLY) {
            // An exact spec wins; otherwise the width is the column width times the column count
            // plus padding, with no AT_MOST cap.
            result = specSize;
        } else {
            result = (int) getTotalWidth();
        }
        return result;
    }

    /**
     * 高度为单字高度乘以字数
     *
     * @param heightMeasureSpec
     * @return
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Example: a character height of 20 and 5 characters give 100; an AT_MOST spec of 80
            // yields 80, an unspecified one 100.
            int minHeight = (int) (getOneWordHeight() * text.length());
            if (specModel == MeasureSpec.AT_MOST) {
                result = Math.min(minHeight, specSize);
            } else {
                result = minHeight;
            }
        }

        return result;
    }

    //得到总宽度
    private float getTotalWidth() {
        // Example: a word width of 24, 3 columns and 4 px padding on each side give 80; with empty
        // text getColNum is 0 and only the padding remains.
        if (getColNum() == 1) {
            return getOneWordWidth() + getPaddingLeft() + getPaddingRight();
        } else {
            return getOneWordWidth() * getColNum() + getPaddingLeft() + getPaddingRight();
        }
    }

    //计算使文字在区域内垂直居中的baseline
    private float getTextBaselineOffset(RectF rect) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centers the font's top-to-bottom box in rect; e.g. top 0, bottom 40, fm.top −30 and
        // fm.bottom 8 give (40 + 30 − 8) / 2 = 31.
        return (rect.top + rect.bottom - fm.top - fm.bottom) / 2.0f;
    }

    //得到列数
    private int getColNum() {
        int step = getColWordCount();

        int colNum = 0;
        if(cutChars != null){
            // Each piece takes ceil(length / step) columns, and a piece no longer than step, even
            // an empty one, takes one; e.g. step 4 with pieces "abcdef" and "gh" gives 2 + 1 = 3.
            String[] strs = text.split(cutChars);
            for(int i=0;i<strs.length;i++){
                String s = strs[i];
                if(s.length() > step) {
                    colNum += s.length() / step;
                    if(s.length() % step > 0){
                        colNum ++;
                    }
                } else {
                    colNum ++;
                }
            }
        } else {
            // Ceiling division: 10 characters with step 4 give 2, plus 1 for the remainder, so 3
            // columns.
            colNum = text.length() / step;
            if (text.length() % step > 0) {
                colNum++;
            }
        }

        return colNum;

    }

    //得到一个字所占用的宽度
    private float getOneWordWidth() {
        // A column is as wide as the sample string from R.string.word plus the horizontal margin.
        return paint.measureText(getResources().getString(R.string.word)) + textHorizontalMargin;
    }

    //得到用一个字所占用的高度
    private float getOneWordHeight() {
        Rect rect = new Rect();
        // Only the first character of the sample string is measured, so the sample must not be
        // empty.
        paint.getTextBounds(getResources().getString(R.string.word), 0, 1, rect);
        return rect.height() + textVerticalMargin;
    }

    //1列内有多少字
    private int getColWordCount() {
        // Before the first measure measuredHeight is −1, the division truncates to 0, and one
        // character per column is used; this floor of 1 also keeps the divisions by step in
        // getColNum and onDraw away from zero.
        int result = (int) (measuredHeight / getOneWordHeight());
        if (result == 0) {
            return 1;
        }
        return result;
    }

    public int dpToPx(Context mContext, float value) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so positive values round to the nearest pixel, e.g. 0.5 dp at
        // density 3 gives 2.
        return (int) (value * scale + 0.5F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int step = getColWordCount();//行数
        float w = getOneWordWidth();//单字宽度
        float h = getOneWordHeight();//单字高度
        int colNum = getColNum();//列数
        // Only its null check is used; the pieces drawn come from text.split(cutChars) below.
        String[] cutStrArray = cutChars == null?null:cutChars.split("|");
        if(cutStrArray != null){
            String[] strs = text.split(cutChars);
            //前面各段已占用的列数
            int colLeft = 0;
            // colLeft is the column where the current piece begins, moved past each non-empty
            // piece once its last character is placed.
            for(int r=0;r<strs.length;r++){
                String str = strs[r];
                for(int ci=0;ci<str.length();ci++){
                    String s = String.valueOf(str.charAt(ci));
                    // x is the row within a column and y the column; with a single column x is
                    // simply the character index.
                    int x = ci % step;
                    if(colNum == 1){
                        x = ci;
                    }
                    int y = 0;
                    if (colNum > 1) {
                        y = ci / step;
                        y = colLeft + y;
                    }

                    // Only column 0 reaches drawCharacter, and within a piece the slot at index
                    // step − 1 shows a dot instead of its character.
                    if (y == 0) {
                        if (ci + 1 == step) {
                            drawCharacter(w, h, y, x, ".", canvas);
                        } else {
                            drawCharacter(w, h, y, x, s, canvas);
                        }
                    }

                    if(ci + 1 == str.length()){
                        // y is the piece's last column, so the next piece starts one column later;
                        // in a single-column layout y is 0 and colLeft has no effect.
                        colLeft = y+1;
                    }
                }
            }
        } else {
            for (int i = 0; i < text.length(); i++) {
                String c = String.valueOf(text.charAt(i));
                int x = i % step;
                if(colNum == 1){
                    x = i;
                }
                int y = 0;
                if (colNum > 1) {
                    y = i / step;
                }

                // Same rule without pieces: column 0 is drawn, and its slot at index step − 1 is
                // passed as "...", which drawCharacter lays along a vertical path.
                if (y == 0) {
                    if (i + 1 == step) {
                        drawCharacter(w, h, y, x, "...", canvas);
                    } else {
                        drawCharacter(w, h, y, x, c, canvas);
                    }
                }

            }
        }
    }


    private void drawCharacter(float w, float h, int y, int x, String c, Canvas canvas) {
        RectF rect;
        // START_LEFT centers one cell in the view's width whatever the column; START_RIGHT counts
        // columns in from the right edge, e.g. width 100, w 20 and column 0 give a cell from 80 to
        // 100.
        if (startOrientation == START_LEFT) {
            rect = new RectF((measuredWidth - w) / 2, x * h, (measuredWidth + w) / 2, x * h + h);
        } else {
            rect = new RectF(measuredWidth - (y + 1) * w, x * h, measuredWidth - (y + 1) * w + w, x * h + h);
        }


        float baseline = getTextBaselineOffset(rect);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        // drawTextOnPath along a downward vertical path turns the text so it runs top to bottom
        // through the cell's center.
        if (c.equals("...")) {
            Path path = new Path();
            path.moveTo(rect.centerX(), rect.top);
            path.lineTo(rect.centerX(), rect.bottom);
            canvas.drawTextOnPath(c, path, 0, 0, paint);
        } else if (c.equals("[") || c.equals("]")) {
            // Brackets follow a vertical path shifted left of center by a fraction of the cell
            // width, so they are turned like the ellipsis.
            Path path = new Path();
            path.moveTo(rect.centerX() - 15f * w / 48, rect.top);
            path.lineTo(rect.centerX() - 15f * w / 48, rect.bottom);
            canvas.drawTextOnPath(c, path, 0, 0, paint);
        } else if (c.equals(",")) {
            // Commas are lifted half a cell width above the centered baseline.
            float baseMoveOffset = w / 2;
            canvas.drawText(c, rect.centerX(), baseline - baseMoveOffset, paint);
        } else {
            canvas.drawText(c, rect.centerX(), baseline, paint);
        }

        // The shared Paint becomes a stroke here, which is why the text branch above resets color
        // and fill style on every call.
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);

        if (line2TextMargin == -1) {
            line2TextMargin = (float) lineWidth * 1 / 2;
        }
        // LINE_RIGHT insets the line from the cell's right edge by line2TextMargin and LINE_LEFT
        // from its left edge; LINE_NONE draws nothing.
        if (lineOrientation == LINE_RIGHT) {
            Path path = new Path();
            path.moveTo(rect.right - line2TextMargin, rect.top);
            path.lineTo(rect.right - line2TextMargin, rect.bottom);
            canvas.drawPath(path, paint);
        } else if (lineOrientation == LINE_LEFT) {
            Path path = new Path();
            path.moveTo(rect.left + line2TextMargin, rect.top);
            path.lineTo(rect.left + line2TextMargin, rect.bottom);
            canvas.drawPath(path, paint);
        }

    }
}
