/*
 * Adds vertical space between RecyclerView rows by setting only the top offset of each row, so no
 * gap appears above the list.
 */
package com.peltebex.halomerchant.order.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.peltebex.app.util.DensityUtil

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildLayoutPosition(view)
        // For three rows the top offsets are 0, 10 and 10 dp, each converted to pixels for the
        // view's context.
        if (position == 0) {
            outRect.top = DensityUtil.dp2px(view.context, 0f)
        } else {
            outRect.top = DensityUtil.dp2px(view.context, 10f)
        }
    }
}
