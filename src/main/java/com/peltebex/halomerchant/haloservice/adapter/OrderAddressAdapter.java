/*
 * Adapts OrderAddressBean items into address rows inflated from layout_order_address. All display
 * and click handling is delegated to AddressViewHolder.bind. The listener set through setListener
 * is handed to each holder at bind time. Rows bound while it is still null open their address
 * screens without the callback until they are bound again.
 */
package com.peltebex.halomerchant.haloservice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;
import com.peltebex.halomerchant.haloservice.viewholder.AddressViewHolder;

public class OrderAddressAdapter extends BaseRecyclerAdapter {


    private OnAddressClickListener listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // Any RecyclerItem routed here that is not an OrderAddressBean throws ClassCastException.
        bindItem((AddressViewHolder) holder, (OrderAddressBean) item);
    }

    public void setListener(OnAddressClickListener listener){
        this.listener = listener;
    }

    @NonNull
    protected AddressViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AddressViewHolder(inflater.inflate(R.layout.layout_order_address, parent, false));
    }

    protected void bindItem(@NonNull AddressViewHolder holder, @NonNull OrderAddressBean item) {
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    /**
     * Receives the tapped holder before the address screen opens, so the caller can keep it and
     * later fill it through showAddress.
     */
    public interface OnAddressClickListener {
        void onAddressClick(AddressViewHolder holder);
    }
}
