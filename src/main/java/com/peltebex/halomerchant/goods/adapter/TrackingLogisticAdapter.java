/*
 * Binds a logistics tracking row. createHolder inflates item_trace into a TrackingViewHolder, and
 * bindTrack hands the Activity given to the constructor and the TrackingLogisticBean to the
 * holder's bind, which fills the row.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.TrackingLogisticBean;
import com.peltebex.halomerchant.goods.viewholder.TrackingViewHolder;

public class TrackingLogisticAdapter extends me.drakeet.multitype.ItemViewBinder<Object, RecyclerView.ViewHolder> {

    private Activity activity;

    public TrackingLogisticAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both casts assume registration only for TrackingLogisticBean, with holders from
     * createHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindTrack((TrackingViewHolder) holder, (TrackingLogisticBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected TrackingViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_trace, parent, false);
        return new TrackingViewHolder(view);
    }

    /**
     * Each bind reuses the Activity from construction; a null holder is skipped.
     */
    protected void bindTrack(@NonNull TrackingViewHolder holder, @NonNull TrackingLogisticBean item) {
        if (null != holder)
            holder.bind(activity, item);
    }
}
