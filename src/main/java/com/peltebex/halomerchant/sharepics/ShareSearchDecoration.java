/*
 * Draws coloured dividers in a RecyclerView by reserving space above each row in getItemOffsets
 * and painting a rectangle into that space in onDraw. Both methods use the same test, an adapter
 * position greater than zero, so the row at position 0 and any view whose position is unknown (−1)
 * get neither a gap nor paint.
 */
package com.peltebex.halomerchant.sharepics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 搜索结果分隔: every row after the first (the search header) gets a gap of dividerHeight above
 * it, filled with the given colour between leftMargin and rightMargin.
 */
public class ShareSearchDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final int leftMargin;
    private final int rightMargin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShareSearchDecoration(Context context, int dividerHeight, int leftMargin, int rightMargin, int colorRes) {
        this.dividerHeight = dividerHeight;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal extent is the same for every row: in a 1080 px wide list with 16 px
        // padding on each side and margins of 30 and 0, it runs from 46 to 1064.
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                // The gap ends where the child's top margin begins, so the rectangle fills the
                // offset added in getItemOffsets: a child at top 200 with no margin and
                // dividerHeight 2 gets a rectangle from 198 to 200.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                c.drawRect(left, bottom - dividerHeight, right, bottom, paint);
            }
        }
    }
}
