/*
 * Shows one warehouse group in the my-orders list: the warehouse name, a nested list of its goods
 * through MyOrderGoodsAdapter, and a divider unless the group is last. The constructor gives the
 * adapter a single item list. bind empties and refills that list from a MyOrderBean, then notifies
 * the adapter so the nested list redraws.
 */
package com.peltebex.halomerchant.goodsorder.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.adapter2.MyOrderGoodsAdapter;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderBean;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderItemBean;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;
import library.view.scrollview.NestListView;

/**
 * 我的订单--商品列表
 */

public class MyOrderGoodsListViewHolder extends RecyclerView.ViewHolder {
    private TextView warehouseNameText;
    private NestListView goodsList;
    private MyOrderGoodsAdapter adapter;
    private List<MyOrderItemBean> items = new ArrayList<>();
    private View divider;

    public MyOrderGoodsListViewHolder(View itemView) {
        super(itemView);
        warehouseNameText = ViewUtil.findView(itemView, R.id.tvWarehoueseName);
        goodsList = ViewUtil.findView(itemView, R.id.listView);
        divider = ViewUtil.findView(itemView, R.id.line);
        // The cast means the item view must come from an Activity context, or construction throws
        // ClassCastException.
        adapter = new MyOrderGoodsAdapter((Activity) itemView.getContext(), items);
        goodsList.setAdapter(adapter);
    }

    public void bind(Activity activity, MyOrderBean model) {
        // Emptied before refilling, so a recycled holder never shows the previous order's goods.
        items.clear();
        if (model.wareroom != null) {
            String name = model.wareroom.name;
            TextViewHelper.setTextOrHide(warehouseNameText, name);
        } else {
            // With no wareroom, the name view is hidden directly rather than passing a null name
            // to setTextOrHide.
            warehouseNameText.setVisibility(View.GONE);
        }
        // When ListUtils reports no goods, the list stays cleared and the nested list shows no
        // rows.
        if (!ListUtils.isEmpty(model.goods)) {
            items.addAll(model.goods);
        }
        adapter.notifyDataSetChanged();
        // isLast hides the divider after the final group; every other group keeps it.
        divider.setVisibility(model.isLast ? View.GONE : View.VISIBLE);
    }
}
