/*
 * Shows an order's cost details as RecyclerView rows. Each row inflates item_order_cost_detail
 * into a CostOrderDetailViewHolder, and binding passes the constructor's Activity and the row's
 * CostOrderDetailBean to the holder's bind method.
 */
package com.peltebex.halomerchant.goodsorder.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.goodsorder.bean.CostOrderDetailBean;
import com.peltebex.halomerchant.goodsorder.holder.CostOrderDetailViewHolder;

/**
 * 费用订单详情
 */
public class CostOrderDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Set once by the constructor and handed to CostOrderDetailViewHolder.bind each time a row is
     * bound.
     */
    private Activity activity;

    public CostOrderDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createCostOrderDetailHolder(inflater, parent);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // Items must be CostOrderDetailBean and holders must come from
        // createCostOrderDetailHolder, or the casts throw ClassCastException.
        bindCostOrderDetail((CostOrderDetailViewHolder) holder, (CostOrderDetailBean) item);
    }
    @NonNull
    protected CostOrderDetailViewHolder createCostOrderDetailHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return new CostOrderDetailViewHolder(inflater.inflate(R.layout.item_order_cost_detail, parent, false));
    }

    protected void bindCostOrderDetail(@NonNull CostOrderDetailViewHolder holder, @NonNull CostOrderDetailBean data) {
        // A null item leaves the holder unbound, still showing its previous content.
        if (data != null) {
            holder.bind(activity, data);
        }
    }
}
