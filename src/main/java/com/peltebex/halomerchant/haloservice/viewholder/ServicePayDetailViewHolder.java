/*
 * Fills the payment summary of a service order. The rent line is always shown, while the deposit
 * and freight lines are each hidden when their value is empty or exactly "0".
 */
package com.peltebex.halomerchant.haloservice.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.haloservice.bean.ServicePayDetailBean;

import library.ui.util.TextViewHelper;

public class ServicePayDetailViewHolder extends RecyclerView.ViewHolder {

    /**
     * 保证金
     */
    private LinearLayout depositLayout;
    /**
     * 运费
     */
    private LinearLayout freightLayout;
    /**
     * 租金
     */
    private TextView leaseText;
    /**
     * 保证金
     */
    private TextView bondText;
    /**
     * 运费
     */
    private TextView freightText;

    public ServicePayDetailViewHolder(View itemView) {
        super(itemView);
        depositLayout = ViewUtil.findView(itemView,R.id.llDeposit);
        freightLayout = ViewUtil.findView(itemView,R.id.llFreight);
        leaseText = ViewUtil.findView(itemView,R.id.tvLease);
        bondText = ViewUtil.findView(itemView,R.id.tvBond);
        freightText = ViewUtil.findView(itemView,R.id.tvFreight);
    }

    public void bind(final ServicePayDetailBean bean){
        String total = bean.total;
        String price = bean.price;
        String deposit = bean.deposit;
        String freight = bean.freight;


        // The rent line has no hide rule, so an empty price still shows as "¥ " followed by
        // nothing.
        TextViewHelper.setTextWithFallbackVisibility(leaseText,"¥ " + price,false);
        // The check compares strings, so "0" hides the deposit line while "0.00" is not equal to
        // it and is shown as "¥ 0.00".
        if (TextUtils.isEmpty(deposit) || "0".equals(deposit)) {
            depositLayout.setVisibility(View.GONE);
        } else {
            depositLayout.setVisibility(View.VISIBLE);
            TextViewHelper.setTextWithFallbackVisibility(bondText,"¥ " + deposit,false);
        }

        // Freight follows the same string rule as the deposit, and each layout's visibility is set
        // in both branches for recycled rows.
        if (TextUtils.isEmpty(freight) || "0".equals(freight)) {
            freightLayout.setVisibility(View.GONE);
        } else {
            freightLayout.setVisibility(View.VISIBLE);
            TextViewHelper.setTextWithFallbackVisibility(freightText,"¥ " + freight,false);
        }

    }



}
