/*
 * Shows one warehouse group while an order is being created: the warehouse name, a nested list of
 * its goods through OrderDetailGoodsAdapter, and a divider after every group except the last. The
 * holder keeps one item list, which it gives to the adapter in the constructor. bind empties and
 * refills that list from a WriteOrderBean, then notifies the adapter.
 */
package com.peltebex.halomerchant.goodsorder.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.adapter2.OrderDetailGoodsAdapter;
import com.peltebex.halomerchant.goodsorder.bean.OrderItemBean;
import com.peltebex.halomerchant.goodsorder.bean.WriteOrderBean;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;
import library.view.scrollview.NestListView;

/**
 * 创建订单--商品列表
 */

public class WriteOrderGoodsViewHolder extends RecyclerView.ViewHolder {
    private TextView warehouseNameText;
    private NestListView goodsList;
    private OrderDetailGoodsAdapter adapter;
    /**
     * Created once and shared with the adapter; bind only changes its contents.
     */
    private List<OrderItemBean> items = new ArrayList<>();
    private View divider;

    public WriteOrderGoodsViewHolder(View itemView) {
        super(itemView);
        warehouseNameText = ViewUtil.findView(itemView, R.id.tvWarehoueseName);
        goodsList = ViewUtil.findView(itemView, R.id.listView);
        divider = ViewUtil.findView(itemView, R.id.line);
        // The item view's context must be an Activity, or this cast throws ClassCastException when
        // the holder is created.
        adapter = new OrderDetailGoodsAdapter((Activity) itemView.getContext(), items);
        goodsList.setAdapter(adapter);
    }

    public void bind(Activity activity, WriteOrderBean model) {
        // Emptied first so a recycled holder never shows goods from the previous warehouse.
        items.clear();
        if (model.wareroom != null) {
            String name = model.wareroom.name;
            TextViewHelper.setTextOrHide(warehouseNameText, name);
        } else {
            // With no wareroom, the name view is hidden directly instead of passing a null name to
            // setTextOrHide.
            warehouseNameText.setVisibility(View.GONE);
        }
        // When ListUtils reports no goods, the cleared list stays empty and the nested list shows
        // nothing.
        if (!ListUtils.isEmpty(model.goods)) {
            items.addAll(model.goods);
        }
        adapter.notifyDataSetChanged();
        // isLast hides the divider for the final group only.
        divider.setVisibility(model.isLast ? View.GONE : View.VISIBLE);
    }
}
