/*
 * Shows CaseBeanDataList entries as rows in a multitype RecyclerView list. onCreateViewHolder
 * inflates item_case_item into a CaseItemViewHolder, which looks up its views once.
 * onBindViewHolder casts the holder and item and hands them, with the listener stored by
 * setListener, to the holder's bind. bind fills the cover, texts and price and wires a row tap
 * that reports the bean. The listener is captured when a row binds, so rows bound before
 * setListener keep the earlier value until they are bound again.
 */
package com.peltebex.halomerchant.order.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.bean.CaseBeanDataList;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class CaseItemBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    /**
     * Passed into every bind call, so a row keeps whichever value was set when it was last bound.
     */
    private OnCaseClickListener listener;


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                     @NonNull Object item) {
        // Both casts assume the holder came from this binder's onCreateViewHolder and the item is
        // a CaseBeanDataList; anything else throws ClassCastException.
        bindItem((CaseItemViewHolder) holder, (CaseBeanDataList) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained where the binder is built.
     */
    public CaseItemBinder setListener(OnCaseClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected CaseItemViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup container) {
        View root = inflater.inflate(R.layout.item_case_item, container, false);
        return new CaseItemViewHolder(root);
    }

    protected void bindItem(@NonNull CaseItemViewHolder holder, @NonNull CaseBeanDataList item) {
        // A null item skips bind, so the holder keeps whatever it showed before.
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    /**
     * Finds its four views once in the constructor and reuses them on every bind.
     */
    static class CaseItemViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverView;
        private TextView titleText;
        private TextView subtitleText;
        private TextView priceText;

        CaseItemViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.coverView);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_remark);
            priceText = itemView.findViewById(R.id.tvPrice);
        }

        void bind(final CaseBeanDataList bean, final OnCaseClickListener listener) {
            String cover = bean.cover;
            final String title = bean.title;
            final String subtitle = bean.subtitle;
            final String sell_price = bean.sell_price;

            coverView.loadImage(cover, LoadingImageView.Type.SMALL);
            TextViewHelper.setTextOrHide(titleText, title);
            TextViewHelper.setTextOrHide(subtitleText, subtitle);
            // sell_price is shown as given after the yuan sign, with no number formatting here.
            TextViewHelper.setTextOrHide(priceText, "¥" + sell_price);
            // Each bind replaces the previous click listener, so a recycled row reports only the
            // bean it was last bound to.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // A null listener makes the tap do nothing, so the binder works without
                    // setListener.
                    if (listener != null) {
                        listener.onCaseClick(bean);
                    }
                }
            });
        }
    }

    public interface OnCaseClickListener {
        void onCaseClick(CaseBeanDataList bean);
    }
}
