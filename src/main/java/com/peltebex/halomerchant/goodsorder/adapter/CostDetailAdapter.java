/*
 * Shows cost-detail rows in a RecyclerView. Each row inflates item_cost_detail into a
 * CostDetailViewHolder, then hands the Activity given at construction and the row's CostDetailBean
 * to the holder's bind method.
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
import com.peltebex.halomerchant.goodsorder.bean.CostDetailBean;
import com.peltebex.halomerchant.goodsorder.holder.CostDetailViewHolder;

/**
 * 费用详情
 */
public class CostDetailAdapter extends BaseRecyclerAdapter {

    /**
     * Set once by the constructor and passed to CostDetailViewHolder.bind on every bind.
     */
    private Activity activity;


    public CostDetailAdapter(Activity activity) {
        this.activity = activity;

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createCostDetailHolder(inflater, parent);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // Every item must be a CostDetailBean and every holder one made by createCostDetailHolder,
        // or these casts throw ClassCastException.
        bindCostDetail((CostDetailViewHolder) holder, (CostDetailBean) item);
    }

    @NonNull
    protected CostDetailViewHolder createCostDetailHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView adds the
        // view itself.
        return new CostDetailViewHolder(inflater.inflate(R.layout.item_cost_detail, parent, false));
    }

    protected void bindCostDetail(@NonNull CostDetailViewHolder holder, @NonNull CostDetailBean data) {
        // A null item skips binding, so the holder keeps showing whatever it last held.
        if (data != null) {
            holder.bind(activity, data);
        }
    }

}
