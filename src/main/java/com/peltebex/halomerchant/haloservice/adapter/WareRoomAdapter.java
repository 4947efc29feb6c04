/*
 * Adapts WareRoom items into single-line warehouse rows inflated from layout_wareroom. Showing
 * each name is left to WareRoomViewHolder.bind.
 */
package com.peltebex.halomerchant.haloservice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.goodsorder.bean.WareRoom;
import com.peltebex.halomerchant.haloservice.viewholder.WareRoomViewHolder;

public class WareRoomAdapter extends BaseRecyclerAdapter {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // Any RecyclerItem routed here that is not a WareRoom throws ClassCastException.
        bindItem((WareRoomViewHolder) holder, (WareRoom) item);
    }

    @NonNull
    protected WareRoomViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with attach false lets the row use the parent's layout params while
        // RecyclerView does the attaching.
        return new WareRoomViewHolder(inflater.inflate(R.layout.layout_wareroom, parent, false));
    }

    protected void bindItem(@NonNull WareRoomViewHolder holder, @NonNull WareRoom item) {
        if (item != null) {
            holder.bind(item);
        }
    }
}
