package com.peltebex.halomerchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of dividerSize pixels, painted in one colour, between the cells of a grid: to the right of
 * each cell but the last of its row, and below each cell but those of the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerSize;
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context, int dividerSize, @ColorRes int dividerColorRes) {
        this.dividerSize = dividerSize;
        paint.setColor(ContextCompat.getColor(context, dividerColorRes));
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int count = state.getItemCount();
        boolean lastRow = position >= count - ((count - 1) % span + 1);
        // Each cell of a row gives up an equal share of the gaps, so the cells keep one width.
        int left = position % span * dividerSize / span;
        int right = dividerSize - (position % span + 1) * dividerSize / span;
        outRect.set(left, 0, right, lastRow ? 0 : dividerSize);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int span = spanCount(parent);
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean lastRow = position >= count - ((count - 1) % span + 1);
            int bottom = child.getBottom() + (lastRow ? 0 : dividerSize);
            if (position % span != span - 1) {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerSize, bottom, paint);
            }
            if (!lastRow) {
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bottom, paint);
            }
        }
    }
}
