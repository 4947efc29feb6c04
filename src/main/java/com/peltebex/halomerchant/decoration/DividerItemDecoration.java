/*
 * Draws separator lines between RecyclerView items and reserves room for them. A constructor picks
 * the source: the theme's list divider drawable, a given drawable whose intrinsic height sets the
 * thickness, or a solid color painted at a given thickness. onDraw chooses the drawing pass by
 * orientation. Each pass draws the drawable and then the paint rectangle for every child it
 * covers, skipping whichever of the two is null.
 */
package com.peltebex.halomerchant.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @Description:RecyclerView-分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read by the first constructor to get the platform list divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    private Paint paint;

    private int orientation;

    /**
     * Thickness in pixels, used both for the space reserved under each item and for each drawn
     * line; it defaults to 1.
     */
    private int dividerSize = 1;

    public DividerItemDecoration(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager orientations is rejected here, so
        // onDraw only sees those two.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    public DividerItemDecoration(Context context, int orientation, int drawableid) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableid);
        // Replaces the theme drawable, and the line thickness follows this drawable's intrinsic
        // height.
        dividerSize = divider.getIntrinsicHeight();
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        // The theme divider from the chained constructor is kept, so when it is non-null both it
        // and this color are drawn, with the color on top.
        this(context, orientation);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets dividerSize of bottom space whatever the orientation; with a size of 2,
        // each item sits 2 px above the next.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // The last attached child gets no line: with 5 children, lines are drawn under the first 4
        // only.
        if (childCount >= 1) childCount--;
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // Each line starts just below the child's bottom margin and spans the parent's width
            // inside its padding.
            int top = childView.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // Each bar starts right of the child's right margin and spans the parent's height
            // inside its padding; here every child, the last one included, gets a bar.
            int left = childView.getRight() + layoutParams.rightMargin;
            int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
