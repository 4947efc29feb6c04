/*
 * Renders a RecyclerView list of OrderAddressBean entries for picking an address, and sends row
 * actions out of the adapter. A full bind (bindHolder) fills a row from its bean and installs four
 * click handlers. Edit, delete and set-default call the OnAddressActionListener given to
 * setActionListener. A click on the row itself broadcasts the chosen bean and finishes the hosting
 * Activity. Partial updates go through bindPayload, which falls back to bindHolder when no payload
 * is given. The list passed to the constructor is kept by reference, so the caller owns it and
 * must notify the adapter after changing it.
 */
package com.peltebex.halomerchant.goodsorder.adapter2;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;

import java.util.List;

import library.ui.util.ClickUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class ChooseAddressAdapter extends RecyclerView.Adapter<ChooseAddressAdapter.ChooseAddressHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<OrderAddressBean> addresses;
    private OnAddressActionListener listener;
    /**
     * Index of the first bean that markSelected finds selected; it stays -1 until one is found and
     * is left unchanged when none is.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;


    public ChooseAddressAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.recyclerView = recyclerView;
    }

    public ChooseAddressAdapter(Activity activity, List<OrderAddressBean> addresses, RecyclerView recyclerView) {
        this.addresses = addresses;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.recyclerView = recyclerView;
    }

    /**
     * Scans the list passed in for the first bean whose isSelected() is true and records its
     * index. Either way it ends with notifyDataSetChanged, so every row rebinds. Example: selected
     * flags false, true, true give selectedPosition 1.
     */
    public void markSelected(List<OrderAddressBean> addresses) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).isSelected()) {
                selectedPosition = i;
                notifyDataSetChanged();
                return;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The listener may stay null, because each handler checks for null before calling it; edit,
     * delete and set-default clicks are then ignored.
     */
    public void setActionListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChooseAddressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; parent is
     * passed so the row's layout params resolve.
     */
    public ChooseAddressHolder createHolder(ViewGroup parent, int viewType) {
        return new ChooseAddressHolder(inflater.inflate(R.layout.item_choose_order_address, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ChooseAddressHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Full bind. The click handlers capture the position from this bind, set-default checks the
     * label's selected state when clicked, and the bean is read again only when clicked.
     */
    public void bindHolder(final ChooseAddressHolder holder, final int position) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        // This captured bean is what the whole-row click broadcasts, even if the list later
        // changes at this index.
        final OrderAddressBean bean = addresses.get(position);
        final boolean isLast = bean.isLast;
        // Only the exact string "1" counts as default. For "0", null or any other value the badge
        // is hidden, the label shows the set-default text and the view stays unselected.
        final boolean isDefault = "1".equals(bean.is_default);
        String name = bean.name;
        String phone = bean.phone;
        String region_name = bean.region_name;
        String address = bean.address;
        String is_default = bean.is_default;

        holder.isDefaultView.setVisibility("1".equals(is_default) ? View.VISIBLE : View.GONE);
        holder.setDefaultView.setText(isDefault ? "默认地址" : "设为默认");
        // The selected state is also the guard that the set-default handler checks, so the current
        // default row cannot request itself again.
        holder.setDefaultView.setSelected(isDefault);
        TextViewHelper.setTextOrHide(holder.recipientsView, name + "\t\t\t" + phone);
        TextViewHelper.setTextOrHide(holder.addressView, region_name + "\t" + address);

        // The divider is hidden only for a bean flagged isLast; the flag comes from the bean, not
        // from the position, so whoever fills the list must set it.
        holder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);

        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickUtils.isFastClick(800) flags are dropped, here and in every
                // handler below.
                if (!ClickUtils.isFastClick(800)) {
                    if (listener != null) {
                        listener.onEdit(addresses.get(position), position);
                    }
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick(800)) {
                    if (listener != null) {
                        listener.onDelete(addresses.get(position), position);
                    }
                }
            }
        });

        holder.setDefaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick(800)) {
                    if (!v.isSelected()) {
                        if (listener != null) {
                            listener.onSetDefault(addresses.get(position), position);
                        }
                    }

                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick(800)) {
                    // The bean is broadcast before finish(), so receivers get the choice as the
                    // screen closes; the action string must match what the receiver registers for.
                    BroadcastManager.getInstance().sendSerializable(activity, "halo_houserefresh_address_list", bean);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseAddressHolder holder, int position, @NonNull List<Object> payloads) {
        bindPayload(holder, position, payloads);
    }

    /**
     * Empty payloads mean a full rebind. Otherwise only the first payload is read, and it must be
     * a Bundle. Only KEY_BOOLEAN changes the default label and its selected state, which the
     * set-default handler reads when clicked.
     */
    public void bindPayload(@NonNull ChooseAddressAdapter.ChooseAddressHolder holder, int position, @NonNull List<Object> payloads) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "], payloads = [" + payloads + "]");
        if (payloads.isEmpty()) {
            bindHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey("KEY_BOOLEAN")) {
                boolean select = bundle.getBoolean("KEY_BOOLEAN");
                holder.setDefaultView.setSelected(select);
                holder.setDefaultView.setText(select ? "默认地址" : "设为默认");
            }
        }

    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(addresses);
    }

    /**
     * Looks up the row views once, when the holder is created, so each bind only sets values on
     * the cached references.
     */
    public static class ChooseAddressHolder extends RecyclerView.ViewHolder {
        private TextView isDefaultView;
        private TextView recipientsView;
        private TextView addressView;
        private TextView setDefaultView;
        private TextView editView;
        private TextView deleteView;
        private View divider;

        public ChooseAddressHolder(@NonNull View itemView) {
            super(itemView);
            isDefaultView = ViewUtil.findView(itemView, R.id.tvIsDefault);
            recipientsView = ViewUtil.findView(itemView, R.id.tvRecipients);
            addressView = ViewUtil.findView(itemView, R.id.tvReceiveAddress);
            setDefaultView = ViewUtil.findView(itemView, R.id.tvSetDefault);
            editView = ViewUtil.findView(itemView, R.id.tvEdit);
            deleteView = ViewUtil.findView(itemView, R.id.tvDelete);
            divider = ViewUtil.findView(itemView, R.id.line);
        }
    }

    /**
     * Each callback receives the bean read from the list at the bound position at click time,
     * together with that position.
     */
    public interface OnAddressActionListener {
        void onSetDefault(OrderAddressBean bean, int position);

        void onEdit(OrderAddressBean bean, int position);

        void onDelete(OrderAddressBean bean, int position);
    }

}
