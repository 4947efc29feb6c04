/*
 * Binds a logistics row without tracking data. createHolder inflates item_no_track into a
 * LogisticsViewHolder, and bindLogistic passes the Activity given to the constructor and the
 * NoTrackingLogisticBean to the holder's own bind, which fills the row.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.NoTrackingLogisticBean;
import com.peltebex.halomerchant.goods.viewholder.LogisticsViewHolder;

public class NoTrackingLogisticAdapter extends me.drakeet.multitype.ItemViewBinder<Object, RecyclerView.ViewHolder> {

    private Activity activity;

    public NoTrackingLogisticAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The casts assume registration only for NoTrackingLogisticBean, with holders from
     * createHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindLogistic((LogisticsViewHolder) holder, (NoTrackingLogisticBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected LogisticsViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_no_track, parent, false);
        return new LogisticsViewHolder(view);
    }

    /**
     * The stored Activity is handed to every bind; a null holder is skipped.
     */
    protected void bindLogistic(@NonNull LogisticsViewHolder holder, @NonNull NoTrackingLogisticBean item) {
        if (null != holder)
            holder.bind(activity, item);
    }
}
