/*
 * Shows one warehouse group in an order detail: the warehouse name, a nested list of its goods,
 * and a divider after the group unless it is the last. The holder keeps one item list, which it
 * gives to MyOrderGoodsListAdapter in the constructor. bind empties and refills that same list
 * object from a MyOrderBean instead of making a new one, then notifies the adapter.
 */
package com.peltebex.halomerchant.goodsorder.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.adapter2.MyOrderGoodsListAdapter;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderBean;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderItemBean;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;
import library.view.scrollview.NestListView;

/**
 * 订单详情--商品列表
 */

public class MyOrderDetailGoodsViewHolder extends RecyclerView.ViewHolder {
    private TextView warehouseNameText;
    private NestListView goodsList;
    private MyOrderGoodsListAdapter adapter;
    /**
     * Created once and handed to the adapter; bind changes its contents in place.
     */
    private List<MyOrderItemBean> items = new ArrayList<>();
    private View divider;

    public MyOrderDetailGoodsViewHolder(View itemView) {
        super(itemView);
        warehouseNameText = ViewUtil.findView(itemView, R.id.tvWarehoueseName);
        goodsList = ViewUtil.findView(itemView, R.id.listView);
        divider = ViewUtil.findView(itemView, R.id.line);
        // The item view's context is cast to Activity, so the row must be inflated with an
        // Activity context or this cast throws ClassCastException.
        adapter = new MyOrderGoodsListAdapter((Activity) itemView.getContext(), items);
        goodsList.setAdapter(adapter);
    }

    public void bind(Activity activity, MyOrderBean model) {
        // Cleared first so goods from a previously bound order do not stay when the new order has
        // none.
        items.clear();
        // A missing wareroom gives a null name, and setTextOrHide decides what a null name shows.
        String name = model.wareroom != null ? model.wareroom.name : null;
        TextViewHelper.setTextOrHide(warehouseNameText, name);
        if (!ListUtils.isEmpty(model.goods)) {
            items.addAll(model.goods);
        }
        adapter.notifyDataSetChanged();
        // Only the group marked isLast loses its divider; every other group keeps it.
        divider.setVisibility(model.isLast ? View.GONE : View.VISIBLE);
    }
}
