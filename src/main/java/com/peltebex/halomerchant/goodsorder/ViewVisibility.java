package com.peltebex.halomerchant.goodsorder;

import android.view.View;

/**
 * Shows a view that the layout keeps hidden; a null view is ignored.
 */
public class ViewVisibility {
    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
