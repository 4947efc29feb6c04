/*
 * Shows a cost breakdown row with rental, deposit and freight taken from a CostDetailBean. The
 * constructor looks up the views once, and bind fills them each time the row is shown.
 */
package com.peltebex.halomerchant.goodsorder.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.bean.CostDetailBean;

import library.ui.util.TextViewHelper;

/**
 * 费用明细
 */

public class CostDetailViewHolder extends RecyclerView.ViewHolder {
    private TextView rentalText;
    private TextView bondText;
    private TextView freightText;
    private LinearLayout freightLayout;
    private View bondLine;

    public CostDetailViewHolder(View itemView) {
        super(itemView);
        rentalText = ViewUtil.findView(itemView, R.id.tvRental);
        bondText = ViewUtil.findView(itemView, R.id.tvBond);
        freightText = ViewUtil.findView(itemView, R.id.tvFreight);
        freightLayout = ViewUtil.findView(itemView, R.id.llFreight);
        bondLine = ViewUtil.findView(itemView, R.id.lineBond);
    }

    public void bind(Activity activity, CostDetailBean bean) {
        boolean isShowFreight = bean.isShowFreight;
        // The freight row and the bond divider use the same flag, so they are shown or hidden
        // together.
        freightLayout.setVisibility(isShowFreight ? View.VISIBLE : View.GONE);
        bondLine.setVisibility(isShowFreight ? View.VISIBLE : View.GONE);
        String price = bean.price;//租金
        String deposit = bean.deposit;//保证金
        // The currency prefix is joined before setTextOrHide sees the value, so the string it gets
        // is never null or empty; a null price becomes the text "null" after the prefix.
        TextViewHelper.setTextOrHide(rentalText, "¥\t" + price);
        // Deposit gets a leading plus sign here, so it reads as an amount added to the rental.
        TextViewHelper.setTextOrHide(bondText, "+\t¥\t" + deposit);
        // Freight has no prefix, so setTextOrHide gets the bean's value exactly as it is.
        TextViewHelper.setTextOrHide(freightText, bean.freight);
    }
}
