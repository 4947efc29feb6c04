/*
 * Fills a billing-detail order row from a CostOrderDetailBean. Creation time and order number are
 * shown as given, while rental, deposit and total get a currency prefix. The freight field shows
 * the postage type, and the freight amount goes into a bracketed note beside the total. All views
 * are looked up once in the constructor, and bind copies the bean's string fields into them each
 * time the row is bound.
 */
package com.peltebex.halomerchant.goodsorder.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.bean.CostOrderDetailBean;

import library.ui.util.TextViewHelper;

/**
 * 计费明细订单
 */

public class CostOrderDetailViewHolder extends RecyclerView.ViewHolder {
    private TextView rentalText;
    private TextView sellTypeText;
    private TextView bondText;
    private TextView freightText;
    private TextView createdAtText;
    private TextView orderNoText;
    private TextView totalText;
    private TextView friPriceText;
    private LinearLayout freightLayout;

    public CostOrderDetailViewHolder(View itemView) {
        super(itemView);
        rentalText = ViewUtil.findView(itemView, R.id.tvRental);
        sellTypeText = ViewUtil.findView(itemView, R.id.tvSellType);
        bondText = ViewUtil.findView(itemView, R.id.tvBond);
        freightText = ViewUtil.findView(itemView, R.id.tvFreight);
        createdAtText = ViewUtil.findView(itemView, R.id.tvCreateAt);
        orderNoText = ViewUtil.findView(itemView, R.id.tvOrderEmo);
        totalText = ViewUtil.findView(itemView, R.id.tvTotal);
        friPriceText = ViewUtil.findView(itemView, R.id.tvFriPrice);
        freightLayout = ViewUtil.findView(itemView, R.id.llFreight);
    }

    public void bind(Activity activity, CostOrderDetailBean bean) {
        String createAt = bean.created_at;
        String orderNo = bean.order_no;
        String amount = bean.amount;
        String price = bean.price;//租金
        String deposit = bean.deposit;//保证金
        String freight = bean.freight;//运费
        String postageType = bean.postage_type;
        // Unprefixed fields reach setTextOrHide as they are, so a null or empty creation time or
        // order number is left to that helper.
        TextViewHelper.setTextOrHide(createdAtText, createAt);
        TextViewHelper.setTextOrHide(orderNoText, orderNo);
        // Here the deposit uses the same "¥\t" prefix as the rental, with no plus sign.
        TextViewHelper.setTextOrHide(rentalText, "¥\t" + price);
        TextViewHelper.setTextOrHide(bondText, "¥\t" + deposit);
        // The freight text view gets postage_type, not the freight amount; the amount is shown
        // through friPriceText below.
        TextViewHelper.setTextOrHide(freightText, postageType);
        // The total gets a leading tab before the currency sign, which separates it from whatever
        // label sits before it in the layout.
        TextViewHelper.setTextOrHide(totalText, "\t¥\t" + amount);
        // Example: freight "10.00" gives "(含运费¥\t10.00)". Like the other prefixed fields, this
        // string is never empty even when freight is null.
        TextViewHelper.setTextOrHide(friPriceText, "(含运费¥\t" + freight + ")");
    }
}
