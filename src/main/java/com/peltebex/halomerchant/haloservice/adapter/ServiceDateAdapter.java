/*
 * Adapts ServiceDateBean items into service-date rows inflated from layout_service_date, with
 * ServiceDateViewHolder.bind doing the display and click wiring. The listener from setListener is
 * captured by each holder when it is bound. Setting it after rows are bound leaves those rows
 * silent until they are rebound.
 */
package com.peltebex.halomerchant.haloservice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.haloservice.bean.ServiceDateBean;
import com.peltebex.halomerchant.haloservice.viewholder.ServiceDateViewHolder;

public class ServiceDateAdapter extends BaseRecyclerAdapter {


    private OnDateSelectedListener listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // Any RecyclerItem routed here that is not a ServiceDateBean throws ClassCastException.
        bindItem((ServiceDateViewHolder) holder, (ServiceDateBean) item);
    }

    public void setListener(OnDateSelectedListener listener){
        this.listener = listener;
    }

    @NonNull
    protected ServiceDateViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ServiceDateViewHolder(inflater.inflate(R.layout.layout_service_date, parent, false));
    }

    protected void bindItem(@NonNull ServiceDateViewHolder holder, @NonNull ServiceDateBean item) {
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    public interface OnDateSelectedListener {
        /**
         * Gets the holder so the receiver can push a chosen date back through setDate. date is the
         * trimmed text currently shown, and daysLater is copied unchanged from the bean.
         */
        void onDateSelected(ServiceDateViewHolder holder, String date, String daysLater);
    }
}
