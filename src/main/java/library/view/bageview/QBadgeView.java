/*
 * Draws a number badge on top of another view. bindTarget puts a FrameLayout in the target's place
 * in its parent and stacks the target and this full-size view inside it. The setters change the
 * number, corner, padding, offsets, text, colors or stroke and then invalidate. onDraw sizes the
 * pill from the current text and paints the background, the optional stroke and the text.
 */
package library.view.bageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A count badge drawn over a target view: bindTarget wraps the target in a frame that also
 * holds the badge, which shows its number (over 99 as "99+", 0 or less hides it) in a rounded
 * shape at the chosen corner.
 */
public class QBadgeView extends View {
    private int number;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    /**
     * Extra space in px around the text, added once to the height and once on each side of the
     * width.
     */
    private float padding;
    /**
     * Distance in px from the chosen edges; it is ignored on an axis whose gravity is centered.
     */
    private float offsetX;
    private float offsetY;
    private float strokeWidth;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 11));
        backgroundPaint.setColor(0xFFE84E40);
        strokePaint.setStyle(Paint.Style.STROKE);
        padding = px(TypedValue.COMPLEX_UNIT_DIP, 5);
        offsetX = offsetY = px(TypedValue.COMPLEX_UNIT_DIP, 1);
    }

    public QBadgeView bindTarget(View target) {
        // Leaves any previous parent first, so rebinding moves the badge to the new target.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        // A target that is not yet in a ViewGroup is left as it is, and no badge is attached.
        if (!(target.getParent() instanceof ViewGroup)) return this;
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        // In a RelativeLayout the frame takes the target's id, so siblings placed relative to that
        // id follow the frame.
        if (parent instanceof RelativeLayout) frame.setId(target.getId());
        // Reusing the removed target's index and layout params keeps the frame where the target
        // was.
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge draws above it.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDp) {
        this.padding = isDp ? px(TypedValue.COMPLEX_UNIT_DIP, padding) : padding;
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float x, float y, boolean isDp) {
        offsetX = isDp ? px(TypedValue.COMPLEX_UNIT_DIP, x) : x;
        offsetY = isDp ? px(TypedValue.COMPLEX_UNIT_DIP, y) : y;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSp) {
        textPaint.setTextSize(isSp ? px(TypedValue.COMPLEX_UNIT_SP, size) : size);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView stroke(int color, float width, boolean isDp) {
        strokePaint.setColor(color);
        strokeWidth = isDp ? px(TypedValue.COMPLEX_UNIT_DIP, width) : width;
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(exact(widthMeasureSpec), exact(heightMeasureSpec));
    }

    private static int exact(int spec) {
        // Only an exact size is used, and any other spec gives 0.
        return MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(spec) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number <= 0) return;
        String text = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Example: ascent -10, descent 3 and padding 5 give a height of 18. "7" measuring 6 px
        // gives a width of 16, which is raised to 18, so the shape is a circle; "99+" at 18 px
        // gives a 28 px pill.
        float height = fm.descent - fm.ascent + padding;
        float width = Math.max(height, textPaint.measureText(text) + padding * 2);
        // Resolves START and END into LEFT or RIGHT for the current layout direction, so the
        // default END|TOP sits top right in left-to-right layouts.
        int gravity = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection());
        float left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT: left = offsetX; break;
            case Gravity.CENTER_HORIZONTAL: left = (getWidth() - width) / 2; break;
            // Any horizontal gravity other than LEFT or centered, including none, puts the badge
            // at the right.
            default: left = getWidth() - width - offsetX;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM: top = getHeight() - height - offsetY; break;
            case Gravity.CENTER_VERTICAL: top = (getHeight() - height) / 2; break;
            default: top = offsetY;
        }
        rect.set(left, top, left + width, top + height);
        // A corner radius of half the height fully rounds the short ends.
        canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint);
        if (strokeWidth > 0) canvas.drawRoundRect(rect, height / 2, height / 2, strokePaint);
        // Shifting the baseline by half of ascent plus descent centers the glyphs vertically in
        // the rect.
        canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }

    private float px(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }
}
