/*
 * Applies one of three divider modes to a line view: hidden, visible with a 15dp left indent, or
 * visible flush left. The goods and type adapters both call it, passing each item's lineType.
 */
package com.peltebex.halomerchant.entirerent.helper;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltebex.app.util.DensityUtil;

public class LineModeHelper {
    /**
     * These are plain values compared by equality, not bit flags, so they cannot be combined.
     */
    public static final int LINE_GONE = 0x2;
    public static final int LINE_MARGIN = 0x1;
    public static final int LINE_NO_MARGIN = 0x0;

    // Hides the divider line, or shows it with or without a left indent, depending on lineType.
    public static void applyLineMode(Context context, int lineType, View lineView) {
        if (lineType == LINE_GONE) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            // Any value other than the three constants makes the line visible but leaves its
            // margin as it was. Both branches cast, so the line's parent must be a RelativeLayout.
            if (lineType == LINE_MARGIN) {
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) lineView.getLayoutParams());
                // The indent is given as 15dp to DensityUtil.dip2px, so its pixel size follows the
                // context passed in.
                layoutParams.leftMargin = DensityUtil.dip2px(context, 15.0F);
                lineView.setLayoutParams(layoutParams);
            } else if (lineType == LINE_NO_MARGIN) {
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) lineView.getLayoutParams());
                layoutParams.leftMargin = 0;
                lineView.setLayoutParams(layoutParams);
            }
        }
    }
}
