/*
 * Supplies ListView rows for MyOrderItemBean order lines. It uses the item_order_detail layout,
 * recycles rows through a holder kept in the view tag, and adds a divider. For quantity and price
 * it picks between alternative bean fields. A label is added only when the chosen value is
 * non-empty, and an absent value hides its view. The divider is hidden on the final row by
 * comparing the position with the list size.
 */
package com.peltebex.halomerchant.goods.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.MyOrderItemBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

/**
 * 订单项适配器
 */
public class MyOrderItemAdapter extends BaseAdapter {

    private Activity activity;
    private List<MyOrderItemBean> items;

    private LayoutInflater inflater;

    public MyOrderItemAdapter(Activity activity, List<MyOrderItemBean> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(items);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MyOrderItemViewHolder hodler;

        // A null convertView means a new row, whose views are found once and stored in the tag. A
        // recycled row reuses its tagged holder.
        if (null == view) {
            hodler = new MyOrderItemViewHolder();
            view = inflater.inflate(R.layout.item_order_detail, parent, false);
            hodler.cover = (LoadingImageView) ViewUtil.findView(view, R.id.ivCover);
            hodler.name = (TextView) ViewUtil.findView(view, 2131297606);
            hodler.spec = (TextView) ViewUtil.findView(view, R.id.tvCount);
            hodler.price = (TextView) ViewUtil.findView(view, R.id.tvPrice);
            hodler.count = (TextView) ViewUtil.findView(view, R.id.tvNum);
            // The divider is kept in the holder so each bind can switch it on or off for its
            // position.
            hodler.divider = ViewUtil.findView(view, R.id.line);

            view.setTag(hodler);
        } else {
            hodler = (MyOrderItemViewHolder) view.getTag();
        }

        // Both the quantity and the price have two candidate fields, and the choice between them
        // is made below.
        MyOrderItemBean itemBean = items.get(position);
        String name = itemBean.goods_name;
        String cover = itemBean.goods_cover;
        String paramCount = itemBean.goods_num;
        String paramCount2 = itemBean.num;
        String paramName = itemBean.goods_spec;
        String paramPrice = itemBean.goods_price;
        String paramPrice2 = itemBean.sell_price;

        hodler.cover.loadImage(cover, LoadingImageView.Type.SMALL);
        TextViewHelper.setTextOrHide(hodler.name, name);
        // The label prefix is only added when goods_spec is present; otherwise the view is hidden.
        TextViewHelper.setTextOrHide(hodler.spec, TextUtils.isEmpty(paramName) ? "" : "口味:\t" + paramName);
        // The quantity prefers num and falls back to goods_num. If both are empty, the count view
        // is hidden.
        if (!TextUtils.isEmpty(paramCount2))
            TextViewHelper.setTextOrHide(hodler.count, "x\t" + paramCount2);
        else if(!TextUtils.isEmpty(paramCount))
            TextViewHelper.setTextOrHide(hodler.count, "x\t" + paramCount);
        else
            TextViewHelper.setTextOrHide(hodler.count, "");
        // Price uses a fixed order too, goods_price first and then sell_price. With goods_price
        // empty and sell_price "9.90" it shows "¥\t9.90". If both are empty the view is hidden.
        if (!TextUtils.isEmpty(paramPrice))
            TextViewHelper.setTextOrHide(hodler.price, "¥\t" + paramPrice);
        else if (!TextUtils.isEmpty(paramPrice2))
            TextViewHelper.setTextOrHide(hodler.price, "¥\t" + paramPrice2);
        else
            TextViewHelper.setTextOrHide(hodler.price, "");

        // Only the final row, at size minus one, hides its divider. With three items, rows 0 and 1
        // show it and row 2 does not.
        hodler.divider.setVisibility(position == ListUtils.sizeOf(items) - 1 ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * 订单项ViewHolder类
     */
    public class MyOrderItemViewHolder {
        public LoadingImageView cover;
        public TextView name;
        public TextView spec;
        public TextView price;
        public TextView count;
        public View divider;
    }
}
