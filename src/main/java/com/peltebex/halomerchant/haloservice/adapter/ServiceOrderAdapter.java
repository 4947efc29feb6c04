/*
 * Adapts ServiceOrderBean items into order-line rows inflated from layout_service_order.
 * ServiceOrderViewHolder.bind fills each row and keeps the bean's remark in step with the row's
 * text field.
 */
package com.peltebex.halomerchant.haloservice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.haloservice.bean.ServiceOrderBean;
import com.peltebex.halomerchant.haloservice.viewholder.ServiceOrderViewHolder;

public class ServiceOrderAdapter extends BaseRecyclerAdapter {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // Any RecyclerItem routed here that is not a ServiceOrderBean throws ClassCastException.
        bindItem((ServiceOrderViewHolder) holder, (ServiceOrderBean) item);
    }

    @NonNull
    protected ServiceOrderViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with attach false lets the row use the parent's layout params while
        // RecyclerView does the attaching.
        return new ServiceOrderViewHolder(inflater.inflate(R.layout.layout_service_order, parent, false));
    }

    protected void bindItem(@NonNull ServiceOrderViewHolder holder, @NonNull ServiceOrderBean item) {
        if (item != null) {
            holder.bind(item);
        }
    }
}
