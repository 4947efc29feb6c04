/*
 * Static helpers that set a checkbox icon from a selection flag and a price label from a
 * price-mode code.
 */
package com.peltebex.halomerchant.goods;

import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

public class GoodsViewHelper {

    /**
     * isSelected is unboxed by the if, so passing null throws a NullPointerException.
     */
    public static void setCheckIcon(ImageView v, Boolean isSelected) {
        if (isSelected) {
            v.setImageResource(R.drawable.tool_btn_check_c);
        } else {
            v.setImageResource(R.drawable.tool_btn_check_n);
        }
    }

    /**
     * Price modes "0", "1" and "2" map to general, rental and sale price labels with a trailing
     * colon; any other value leaves the text unchanged.
     */
    public static void setPriceLabel(TextView v, String priceMode) {
        if ("0".equals(priceMode)) {
            v.setText("价格: ");
        } else if ("1".equals(priceMode)) {
            v.setText("租赁价: ");
        } else if ("2".equals(priceMode)) {
            v.setText("售价: ");
        }
    }

    /**
     * Same mapping as setPriceLabel, but ending with a space instead of the colon.
     */
    public static void setPriceLabelPlain(TextView v, String priceMode) {
        if ("0".equals(priceMode)) {
            v.setText("价格 ");
        } else if ("1".equals(priceMode)) {
            v.setText("租赁价 ");
        } else if ("2".equals(priceMode)) {
            v.setText("售价 ");
        }
    }

}
