/*
 * Binds a row of the purchase goods list in one of two modes chosen by item.editmode. Edit mode
 * shows only a delete checkbox driven by isDeleteChecked. Otherwise the row shows a deleted label,
 * an offline label or, for a normal item, a purchase checkbox and a quantity selector capped by
 * inventory. Check taps, count changes and number clicks go to the PurchaseGoodsListener from the
 * constructor, since the binder changes no item field itself.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.GoodsDetailActivity;
import com.peltebex.halomerchant.goods.GoodsViewHelper;
import com.peltebex.halomerchant.goods.bean.PurchaseGoodsItem;
import com.peltebex.halomerchant.goods.viewholder.SelectableGoodsViewHolder;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.peltebex.halomerchant.view.QuantitySelector;
import library.util.convert.ConvertUtil;

public class PurchaseGoodsAdapter extends me.drakeet.multitype.ItemViewBinder {

    private PurchaseGoodsListener listener;

    public PurchaseGoodsAdapter(PurchaseGoodsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindGoods((SelectableGoodsViewHolder) holder, (PurchaseGoodsItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected SelectableGoodsViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SelectableGoodsViewHolder(inflater.inflate(R.layout.item_purchase_goods, parent, false));
    }

    protected void bindGoods(@NonNull final SelectableGoodsViewHolder holder, @NonNull final PurchaseGoodsItem item) {
        holder.mainImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
        holder.titleView.setText(item.name);
        // An empty spec clears the text, so a recycled row never shows its previous item's spec.
        if (!TextUtils.isEmpty(item.spec)) {
            holder.specView.setText(item.spec);
        } else {
            holder.specView.setText("");
        }

        // Every branch below sets the visibility of the selector, checkbox, status and price views
        // and the text of oldPriceView, so no branch depends on what an earlier bind left behind.
        if (item.editmode) {
            holder.selectorLayout.setVisibility(View.GONE);
            // Edit mode reflects isDeleteChecked rather than isChecked, yet calls the same
            // listener.onClick as normal mode. The icon changes only after the listener updates
            // the item and the row is bound again.
            GoodsViewHelper.setCheckIcon(holder.checkView, item.isDeleteChecked);
            holder.checkView.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.GONE);
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(item);
                }
            });
            // A deleted or offline item shows its remark in oldPriceView in place of a price.
            // Otherwise oldPriceView holds the ¥ sign and priceView holds the sell price beside
            // it.
            if ("1".equals(item.is_deleted) || "0".equals(item.sell_type)) {
                holder.priceView.setVisibility(View.GONE);
                holder.oldPriceView.setText(item.remark);
            } else {
                holder.oldPriceView.setText("¥");
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(item.sell_price);
            }
            // Clearing the main layout click keeps a tap in edit mode from opening the detail
            // page.
            holder.mainLayout.setOnClickListener(null);
        } else {
            // is_deleted is checked before sell_type, so an item that is both deleted and offline
            // (sell_type 0) gets the grey invalid label with its remark, not the offline label.
            if ("1".equals(item.is_deleted)) {
                holder.selectorLayout.setVisibility(View.GONE);
                holder.checkView.setOnClickListener(null);
                holder.checkView.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                showInvalidStatus(holder.statusView);
                holder.priceView.setVisibility(View.GONE);
                holder.oldPriceView.setText(item.remark);
            } else if ("0".equals(item.sell_type)) {
                holder.selectorLayout.setVisibility(View.GONE);
                holder.checkView.setOnClickListener(null);
                holder.checkView.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                showOfflineStatus(holder.statusView);
                holder.priceView.setVisibility(View.GONE);
                // Offline items keep the ¥ sign but hide the price, and unlike deleted items they
                // show no remark.
                holder.oldPriceView.setText("¥");
            } else {
                holder.selectorLayout.setVisibility(View.VISIBLE);
                GoodsViewHelper.setCheckIcon(holder.checkView, item.isChecked);
                holder.checkView.setVisibility(View.VISIBLE);
                holder.statusLayout.setVisibility(View.GONE);
                holder.checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(item);
                    }
                });
                holder.oldPriceView.setText("¥");
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(item.sell_price);
                // Inventory sets the selector's maximum and num sets its starting count. Both are
                // converted with ConvertUtil.toInt.
                holder.selectorHelper.setMaxCount(ConvertUtil.toInt(item.inventory));
                holder.selectorHelper.setCount(ConvertUtil.toInt(item.num));
                // Only the new count is forwarded; the selector's action argument is dropped.
                holder.selectorHelper.setOnNumChangeListener(new QuantitySelector.OnNumChangeListener() {
                    @Override
                    public void onNumChange(int newNum, int action) {
                        listener.onCountChanged(item, newNum);
                    }
                });

                // A tap on the number hands the selector itself to the listener, along with the
                // item.
                holder.selectorHelper.setOnNumClickListener(new QuantitySelector.OnNumClickListener() {
                    @Override
                    public void onNumClick(QuantitySelector selector) {
                        listener.onNumClick(item, selector);
                    }
                });
            }
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item's cate_type as the last argument; the context cast needs an
                    // Activity context.
                    GoodsDetailActivity.start((Activity) holder.itemView.getContext(), item.id, item.name, item.cate_type);
                }
            });
        }
    }

    private void showInvalidStatus(TextView view) {
        view.setText("失效");
        view.setBackgroundResource(R.drawable.shape_purchase_goods_status_bg_grey);
    }

    private void showOfflineStatus(TextView view) {
        view.setText("线下");
        view.setBackgroundResource(R.drawable.shape_purchase_goods_status_bg_green);
    }

    /**
     * onClick serves both the purchase checkbox and the delete checkbox, so the listener has to
     * tell the mode apart from item.editmode.
     */
    public interface PurchaseGoodsListener {
        void onCountChanged(PurchaseGoodsItem goods, int num);

        void onNumClick(PurchaseGoodsItem goods, QuantitySelector selector);

        void onClick(PurchaseGoodsItem goods);
    }
}
