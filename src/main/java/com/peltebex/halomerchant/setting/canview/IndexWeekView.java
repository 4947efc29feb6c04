/*
 * Draws each day cell of a haibin CalendarView week row with the same selected box, red dot and
 * count line as IndexMonthView. Here the library passes only x, and every vertical position is
 * measured from the top of the row at 0. The margin and dot radius come from dp once in the
 * constructor. pointPaint is set to red only there and is not reset before drawing.
 */
package com.peltebex.halomerchant.setting.canview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.peltebex.halomerchant.setting.bean.MyClientNoonData;

public class IndexWeekView  extends WeekView {
    private Paint pointPaint = new Paint();

    /**
     * 用来激活控制不同的距离
     */
    private int margin, pointRadius, pointOffset;

    public IndexWeekView(Context context) {
        super(context);
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setTextAlign(Paint.Align.CENTER);
        pointPaint.setColor(0xFFFF0000);
        pointPaint.setFakeBoldText(true);

        // At density 2.75 these round to 11 and 7 pixels, the same as in the month view.
        margin = dp2px(getContext(), 4);
        pointRadius = dp2px(getContext(), 2.5f);
        pointOffset = dp2px(getContext(), 8);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        this.mSelectedPaint.setStyle(Paint.Style.FILL);
        // The same margin inset as the month view horizontally, running from 0 to mItemHeight
        // vertically.
        RectF selectRect = new RectF(margin + x, margin, x + mItemWidth - margin, mItemHeight - margin);
        canvas.drawRoundRect(selectRect, 10, 10, this.mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // With mItemWidth 150, mItemHeight 120, pointRadius 7 and margin 11, the dot is centred at
        // (x + 72, 95).
        canvas.drawCircle(x + mItemWidth / 2 - pointRadius / 2,
                mItemHeight - pointRadius * 2 - margin, pointRadius, pointPaint);
    }


    /**
     * Left empty, so nothing is prepared before the row is drawn.
     */
    @Override
    protected void onPreviewHook() {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The integer division happens before the float conversion, so an odd mItemWidth loses
        // half a pixel.
        final float cx = x + mItemWidth / 2;
        // With mItemHeight = 120, top is -20, so the day number sits at mTextBaseLine - 20 and the
        // count line at mTextBaseLine + 12.
        final float top = -mItemHeight / 6;
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, isSelected ? mSelectTextPaint : (calendar.isCurrentDay() ?
                    mCurDayTextPaint : (!calendar.isCurrentMonth() ? mOtherMonthTextPaint : mCurMonthTextPaint)));

            if (!TextUtils.isEmpty(calendar.getScheme())){
                // The scheme JSON is parsed again on every draw of this cell, and an empty scheme
                // is never parsed.
                MyClientNoonData clientNoonData = MyClientNoonData.createByJson(calendar.getScheme());
                // A null list leaves only the day number, while an empty list draws "0场".
                if (clientNoonData.list != null ) {
                    canvas.drawText(clientNoonData.list.size() + "场", cx, mTextBaseLine + mItemHeight / 10, isSelected ? mSelectedLunarTextPaint : (calendar.isCurrentDay() ?
                            mCurDayLunarTextPaint : mSchemeLunarTextPaint));
                }
            }

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, isSelected ? mSelectTextPaint : (calendar.isCurrentDay() ? mCurDayTextPaint :
                    (!calendar.isCurrentMonth() ? mOtherMonthTextPaint : mCurMonthTextPaint)));
        }


    }


    /**
     * Adding 0.5 and truncating rounds half up, so 4dp at density 2.75 is 11.5, which becomes 12
     * before the cast truncates it to 11.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
