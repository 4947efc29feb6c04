/*
 * Adapts ServicePayDetailBean items into payment-summary rows inflated from layout_service_pay.
 * ServicePayDetailViewHolder.bind decides which fee lines are visible.
 */
package com.peltebex.halomerchant.haloservice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.haloservice.bean.ServicePayDetailBean;
import com.peltebex.halomerchant.haloservice.viewholder.ServicePayDetailViewHolder;

public class ServicePayDetailAdapter extends BaseRecyclerAdapter {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // Any RecyclerItem routed here that is not a ServicePayDetailBean throws
        // ClassCastException.
        bindItem((ServicePayDetailViewHolder) holder, (ServicePayDetailBean) item);
    }

    @NonNull
    protected ServicePayDetailViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with attach false lets the row use the parent's layout params while
        // RecyclerView does the attaching.
        return new ServicePayDetailViewHolder(inflater.inflate(R.layout.layout_service_pay, parent, false));
    }

    protected void bindItem(@NonNull ServicePayDetailViewHolder holder, @NonNull ServicePayDetailBean item) {
        if (item != null) {
            holder.bind(item);
        }
    }

}
