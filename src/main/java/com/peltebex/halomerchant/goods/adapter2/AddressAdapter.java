/*
 * Binds OrderAddressBean records into RecyclerView rows, each showing a name, a partly masked
 * phone, an address, a divider and edit, delete and set-default buttons. Taps on the buttons are
 * throttled and passed to the OnAddressActionListener given to setListener, along with the bean
 * and the position the row was bound at. The address list comes from the three-argument
 * constructor. The payload overload of onBindViewHolder can refresh only the default button from a
 * Bundle, so a caller can change one row's default state without a full rebind.
 */
package com.peltebex.halomerchant.goods.adapter2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;

import java.util.List;

import library.ui.util.ClickUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    /**
     * Backing list, read by every bind and click. The two-argument constructor leaves it unset.
     */
    private List<OrderAddressBean> addresses;
    private LayoutInflater inflater;
    private Activity activity;
    private RecyclerView recyclerView;

    private OnAddressActionListener listener;

    /**
     * Index found by refreshSelection. -1 means no flagged entry has been recorded yet.
     */
    private int selectedPosition = -1;

    public AddressAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.recyclerView = recyclerView;
    }

    public AddressAdapter(Activity activity, List<OrderAddressBean> addresses, RecyclerView recyclerView) {
        this.addresses = addresses;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.recyclerView = recyclerView;
    }

    /**
     * Scans from the start and stops at the first entry whose isSelected is true. With flagged
     * entries at 1 and 3, selectedPosition becomes 1. If none is flagged, the old value is kept.
     * Either way every row is rebound.
     */
    public void refreshSelection(List<OrderAddressBean> addresses) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).isSelected()) {
                selectedPosition = i;
                notifyDataSetChanged();
                return;
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public AddressAdapter.AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AddressAdapter.AddressViewHolder holder = new AddressAdapter.AddressViewHolder(inflater.inflate(R.layout.item_manager_order_address, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final AddressAdapter.AddressViewHolder holder, final int position) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        OrderAddressBean addressBean = addresses.get(position);

        final boolean isLastItem = addressBean.isLast;
        // is_default is a string flag, and only the exact value "1" counts, so null, "" or "0" all
        // mean not default.
        final boolean isDefault = "1".equals(addressBean.is_default);
        String name = addressBean.name;

        String phone = addressBean.phone;
        String city = addressBean.region_name;
        String address = addressBean.address;

        // The button's selected state also marks the address as already default, and the click
        // handler below checks it.
        holder.setDefaultButton.setText(isDefault ? "默认地址" : "设为默认");
        holder.setDefaultButton.setSelected(isDefault);

        // Numbers longer than six characters have indices 3 to 6 replaced by '*', so 13812345678
        // shows as 138****5678. Null, empty or short numbers leave the view blank.
        if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                char charAt = phone.charAt(i);
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(charAt);
                }
            }
            holder.phone.setText(sb.toString());
        } else {
            holder.phone.setText("");
        }

        TextViewHelper.setTextOrHide(holder.name, name);
        TextViewHelper.setTextOrHide(holder.address, address);
        // The isLast flag comes from the bean itself rather than from the list size.
        holder.divider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler returns early when ClickUtils.isFastClick(800) reports a repeat tap,
                // so a quick double tap is passed on only once.
                if (ClickUtils.isFastClick(800)) return;
                if (listener != null) {
                    listener.onEdit(addresses.get(position), position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(800)) return;
                if (listener != null) {
                    listener.onDelete(addresses.get(position), position);
                }
            }
        });

        holder.setDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(800)) return;
                // A selected button means this address is already the default, so only an
                // unselected one triggers onSetDefault.
                if (!v.isSelected() && listener != null) {
                    listener.onSetDefault(addresses.get(position), position);
                }
            }
        });

    }


    /**
     * An empty payload list means a full rebind. Otherwise only the first payload is read, and it
     * is cast to Bundle. If it holds KEY_BOOLEAN, only the default button's text and selected
     * state change, and the other views and click listeners keep their earlier binding.
     */
    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position, List<Object> payloads) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "], payloads = [" + payloads + "]");
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey("KEY_BOOLEAN")) {
                boolean isDefault = bundle.getBoolean("KEY_BOOLEAN");
                holder.setDefaultButton.setSelected(isDefault);
                holder.setDefaultButton.setText(isDefault ? "默认地址" : "设为默认");
            }
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(addresses);
    }

    /**
     * Finds the row's views once, when the holder is created, so each bind only writes to them.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
        private TextView setDefaultButton;
        private TextView editButton;
        private TextView deleteButton;
        private View divider;

        public AddressViewHolder(View itemView) {
            super(itemView);
            name = ViewUtil.findView(itemView, R.id.tvName);
            phone = ViewUtil.findView(itemView, R.id.tvRecipients);
            address = ViewUtil.findView(itemView, R.id.tvReceiveAddress);
            setDefaultButton = ViewUtil.findView(itemView, R.id.tvSetDefault);
            editButton = ViewUtil.findView(itemView, R.id.tvEdit);
            deleteButton = ViewUtil.findView(itemView, R.id.tvDelete);
            divider = ViewUtil.findView(itemView, R.id.line);
        }
    }

    /**
     * Callbacks for the three row buttons. Each receives the bean and the adapter position
     * captured when the row was bound.
     */
    public interface OnAddressActionListener {
        void onEdit(OrderAddressBean address, int position);

        void onSetDefault(OrderAddressBean address, int position);

        void onDelete(OrderAddressBean address, int position);
    }

}
