/*
 * Shows OrderGoodsBean entries as editable extra-charge or discount rows in a multitype
 * RecyclerView list. onCreateViewHolder inflates item_order_edit_addin into an AdditionViewHolder;
 * onBindViewHolder casts the holder and item and passes the listener from setListener into bind.
 * bind fills the title, the remark and a signed price chosen by the bean's type, and wires the
 * delete icon to report the bean's id. The binder never removes the row itself; the listener
 * receives the id and must change the list's data.
 */
package com.peltebex.halomerchant.order.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.bean.OrderGoodsBean;

import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Extends the raw ItemViewBinder, so items arrive as Object and are cast in onBindViewHolder.
 */
public class OrderEditAddinBinder extends ItemViewBinder {

    /**
     * Read each time a row binds and captured by that row's delete handler.
     */
    private OnIdClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                     @NonNull Object item) {
        // The casts assume the item is an OrderGoodsBean and the holder is an AdditionViewHolder
        // built by createViewHolder; anything else throws ClassCastException.
        bindItem((AdditionViewHolder) holder, (OrderGoodsBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns this for chaining; rows that are already bound keep the listener they captured.
     */
    public OrderEditAddinBinder setListener(OnIdClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected AdditionViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup container) {
        View root = inflater.inflate(R.layout.item_order_edit_addin, container, false);
        return new AdditionViewHolder(root);
    }

    protected void bindItem(@NonNull AdditionViewHolder holder, @NonNull OrderGoodsBean item) {
        // With a null item the holder is not touched and keeps its previous content.
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    /**
     * Holds the title, remark, price and delete icon views, each looked up once in the
     * constructor.
     */
    static class AdditionViewHolder extends RecyclerView.ViewHolder {
        private TextView priceText;
        private TextView titleText;
        private TextView remarkText;
        private ImageView deleteIcon;

        AdditionViewHolder(View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.iv_delete_start);
            priceText = itemView.findViewById(R.id.tv_price);
            titleText = itemView.findViewById(R.id.tv_title);
            remarkText = itemView.findViewById(R.id.tv_remark);
        }

        void bind(final OrderGoodsBean bean, final OnIdClickListener listener) {
            final String type = bean.type;
            final String title = bean.title;
            final String remark = bean.remark;
            final String price = bean.price;

            TextViewHelper.setTextOrHide(titleText, title);
            TextViewHelper.setTextOrHide(remarkText, remark);
            // Only "discount" and "addition" set the price, with a minus or plus sign before "¥".
            // Any other type, null included, gets an empty price.
            if ("discount".equals(type)) {
                // For example, price "20" with type "discount" gives "- ¥20", and with type
                // "addition" gives "+ ¥20".
                TextViewHelper.setTextOrHide(priceText, "- ¥" + price);
            } else if ("addition".equals(type)) {
                TextViewHelper.setTextOrHide(priceText, "+ ¥" + price);
            } else {
                TextViewHelper.setTextOrHide(priceText, "");
            }
            // Only the delete icon is clickable here, not the whole row, and each bind replaces
            // its previous handler.
            deleteIcon.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        // Reports only the id, so the receiver must find the matching entry
                        // itself.
                        listener.onIdClick(bean.id);
                    }
                }
            });
        }
    }

    /**
     * Called with the id of the row whose delete icon was tapped.
     */
    public interface OnIdClickListener {
        void onIdClick(String id);
    }
}
