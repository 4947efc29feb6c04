/*
 * Gives grid items a divider-sized gap on the right and below, and paints dividers into those
 * gaps. A divider is either a drawable, taken from the theme's listDivider or from a resource, or
 * a solid color drawn with a Paint, depending on the constructor. getItemOffsets uses
 * getSpanCount, isLastRow and isLastColumn to drop the bottom gap on the last row and the right
 * gap on the last column. onDraw paints a strip below and to the right of every attached child.
 */
package com.peltebex.halomerchant.goods.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GoodsHomeDividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read by the single-Context constructor to fetch the platform list divider
     * drawable.
     */
    private static final int[] THEME_ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private Paint dividerPaint;
    /**
     * Thickness in pixels of each strip and of each item offset. It stays 2 with the theme
     * constructor, becomes the drawable's intrinsic height with the resource constructor, and
     * takes the given value with the color constructor.
     */
    private int dividerSize = 2;

    public GoodsHomeDividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(THEME_ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public GoodsHomeDividerGridItemDecoration(Context context, @DrawableRes int resId) {
        divider = ContextCompat.getDrawable(context, resId);
        dividerSize = divider.getIntrinsicHeight();
    }

    public GoodsHomeDividerGridItemDecoration(Context context, int dividerSize, @ColorRes int dividerColorRes) {
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only this constructor creates a paint and it leaves the drawable null, while the others
        // leave the paint null, so at most one of the two null checks in the draw loops passes.
        dividerPaint.setColor(context.getResources().getColor(dividerColorRes));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws for every attached child with no last-row or last-column check; only
        // getItemOffsets decides where space is left for the strips.
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom strip extends dividerSize past the child's right margin so it also fills
            // the corner where it meets the vertical strip drawn beside the same child.
            final int left = child.getLeft() - params.leftMargin,
                    right = child.getRight() + params.rightMargin + dividerSize,
                    top = child.getBottom() + params.bottomMargin,
                    bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The vertical strip starts at the child's right margin edge and spans the child's
            // full height including its top and bottom margins.
            final int top = child.getTop() - params.topMargin,
                    bottom = child.getBottom() + params.bottomMargin,
                    left = child.getRight() + params.rightMargin,
                    right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // In a grid, the last column holds positions whose one-based index is a multiple of
            // spanCount. For example, with spanCount 3, positions 2, 5 and 8 qualify.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // In a horizontal staggered grid, rounding childCount down to a multiple of
                // spanCount marks the trailing group. For example, with childCount 7 and spanCount
                // 3 the threshold is 6, so only pos 6 counts.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Subtracts the size of the final row. With spanCount 3, a childCount of 7 leaves
            // threshold 6, so pos 6 alone is the last row, while a childCount of 6 leaves
            // threshold 3, so pos 3 to 5 are.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            if (pos >= childCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getSpanCount returns -1 for non-grid managers. In that case no branch in either helper
        // matches, and every item gets both offsets.
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount() - 1;
        // Both the count and the position are shifted down by one. The first adapter item
        // therefore gets pos -1, which isLastColumn reports as a last column because (-1+1) %
        // spanCount is 0.
        int pos = parent.getChildAdapterPosition(view) - 1;

        if (isLastRow(parent, pos, spanCount, childCount))// 如果是最后一行，则不需要绘制底部
        {
            // isLastRow is checked first, so an item that is in both the last row and the last
            // column still keeps this right gap.
            outRect.set(0, 0, dividerSize, 0);
        } else if (isLastColumn(parent, pos, spanCount, childCount))// 如果是最后一列，则不需要绘制右边
        {
            outRect.set(0, 0, 0, dividerSize);
        } else {

            outRect.set(0, 0, dividerSize, dividerSize);
        }
    }
}
