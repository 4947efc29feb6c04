/*
 * Item decoration for a vertical RecyclerView list: getItemOffsets reserves the divider drawable's
 * height under each item, and onDrawOver paints the divider into that gap, stretched across the
 * list between its left and right padding.
 */
package com.peltebex.halomerchant.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration{

    private Drawable divider;

    /**
     * Default divider will be used
     */
    public RecyclerDividerDecoration() {
        divider = com.yanzhenjie.recyclerview.swipe.ResCompat.getDrawable(HaloMerchantApplication.getInstance(), R.drawable.divider_recycler);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stops before the last visible child, so with 5 children on screen 4 dividers are drawn;
        // the last child still keeps its reserved gap.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin so the divider fills the gap reserved by
            // getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the same bottom offset.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
