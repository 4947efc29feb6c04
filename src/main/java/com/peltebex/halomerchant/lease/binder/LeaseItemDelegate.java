/*
 * Row delegate that renders LeaseBeanDataList items in a shared list adapter. It inflates
 * item_lease into a LeaseItemViewHolder and hands each bound item, with the listener given at
 * construction, to the holder's bind. The casts in onBindViewHolder depend on the delegate only
 * ever being registered for LeaseBeanDataList.
 */
package com.peltebex.halomerchant.lease.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.lease.bean.LeaseBeanDataList;
import com.peltebex.halomerchant.lease.viewholder.LeaseItemViewHolder;

public class LeaseItemDelegate extends BaseRecyclerAdapter {

    private Activity activity;
    private OnLeaseBackListener listener;

    public LeaseItemDelegate(OnLeaseBackListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemView(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // The casts hold only while this delegate is registered for LeaseBeanDataList, as the
        // registry does, and only while createItemView returns LeaseItemViewHolder.
        bindItem((LeaseItemViewHolder) holder, (LeaseBeanDataList) item);
    }

    @NonNull
    protected LeaseItemViewHolder createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false for attach leaves attaching the row to the RecyclerView.
        return new LeaseItemViewHolder(inflater.inflate(R.layout.item_lease, parent, false));
    }

    protected void bindItem(@NonNull LeaseItemViewHolder viewHolder, @NonNull LeaseBeanDataList item) {
        // A null item leaves the holder showing whatever it was last bound to.
        if (item != null) {
            viewHolder.bind(item, listener);
        }
    }


    /**
     * Called from a row's lease-back button, which is shown only for orders whose status is "0".
     */
    public interface OnLeaseBackListener {

        void onLeaseBack(LeaseBeanDataList bean);

    }
}
