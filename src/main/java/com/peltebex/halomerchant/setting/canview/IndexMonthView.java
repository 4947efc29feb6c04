/*
 * Draws each day cell of a haibin CalendarView month page. It paints a rounded box behind the
 * selected day, a red dot on days with a scheme and the day number raised above the centre. On
 * scheme days it adds a count line parsed from the scheme JSON, shown as the number of entries
 * followed by 场. The library calls onDrawSelected, onDrawScheme and onDrawText for each cell with
 * its top-left corner (x, y). The margin and dot radius these use are converted from dp once in
 * the constructor.
 */
package com.peltebex.halomerchant.setting.canview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.peltebex.halomerchant.setting.bean.MyClientNoonData;

public class IndexMonthView extends MonthView {

    /**
     * 标记的颜色
     */
    private Paint pointPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint secondaryTextPaint = new Paint();

    /**
     * 用来激活控制不同的距离
     */
    private int margin, pointRadius, pointOffset;

    public IndexMonthView(Context context) {
        super(context);
        /**
         * 设置消息标记颜色
         */
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setTextAlign(Paint.Align.CENTER);
        pointPaint.setColor(0xFFFF0000);
        pointPaint.setFakeBoldText(true);

        // dp2px rounds to whole pixels; at density 2.75, 4dp gives 11 and 2.5dp gives 7.
        margin = dp2px(getContext(), 4);
        pointRadius = dp2px(getContext(), 2.5f);
        pointOffset = dp2px(getContext(), 8);
    }

    /**
     * 绘制选中日期的圆角背景
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x
     * @param y          日历Card y
     * @param hasScheme  是否为标记的日期
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        this.mSelectedPaint.setStyle(Paint.Style.FILL);
        // The box is inset by margin on all four sides of (x, y)–(x + mItemWidth, y +
        // mItemHeight). With margin 11 and mItemWidth 150 it spans x + 11 to x + 139.
        RectF selectRect = new RectF(margin + x, margin + y, x + mItemWidth - margin, y + mItemHeight - margin);
        // The corner radius of 10 is in raw pixels and is not scaled by density.
        canvas.drawRoundRect(selectRect, 10, 10, this.mSelectedPaint);
        return true;
    }


    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The colour is set again on each draw, so the dot is always red whatever the paint held
        // before.
        pointPaint.setColor(0xFFFF0000);
        // pointRadius / 2 is integer division. With mItemWidth 150, mItemHeight 120, pointRadius 7
        // and margin 11, the dot is centred at (x + 72, y + 95), a margin plus two radii above the
        // cell bottom.
        canvas.drawCircle(x + mItemWidth / 2 - pointRadius / 2,
                y + mItemHeight - pointRadius * 2 - margin, pointRadius, pointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mItemWidth / 2 is integer division done before widening to float, so an odd width of 151
        // gives x + 75.
        final float cx = x + mItemWidth / 2;
        // mItemHeight / 6 is integer division. With mItemHeight = 120 the day number is drawn at
        // mTextBaseLine + y - 20 and the count line at mTextBaseLine + y + 12.
        final float top = y - mItemHeight / 6;
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, isSelected ? mSelectTextPaint : (calendar.isCurrentDay() ?
                    mCurDayTextPaint : (!calendar.isCurrentMonth() ? mOtherMonthTextPaint : mCurMonthTextPaint)));
            // Only a non-empty scheme is parsed, and the JSON is parsed again each time this cell
            // is drawn.
            if (!TextUtils.isEmpty(calendar.getScheme())){
               MyClientNoonData clientNoonData = MyClientNoonData.createByJson(calendar.getScheme());
               // A null list skips the count line, while an empty list draws "0场".
               if (clientNoonData.list != null ) {
                    // The count uses the lunar paints: the selected paint first, then today's,
                    // then the scheme paint.
                    canvas.drawText(clientNoonData.list.size() + "场", cx, mTextBaseLine + y + mItemHeight / 10, isSelected ? mSelectedLunarTextPaint : (calendar.isCurrentDay() ?
                            mCurDayLunarTextPaint : mSchemeLunarTextPaint));
                }
            }

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, isSelected ? mSelectTextPaint : (calendar.isCurrentDay() ? mCurDayTextPaint :
                    (!calendar.isCurrentMonth() ? mOtherMonthTextPaint : mCurMonthTextPaint)));
        }

    }

    /**
     * Adding 0.5 before the int cast rounds half up for positive values, so 2.5dp at density 3
     * becomes 8 pixels.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
