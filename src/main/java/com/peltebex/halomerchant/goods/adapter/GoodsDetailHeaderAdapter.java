/*
 * Binds the header row of a goods detail list. createHolder inflates item_header_goods_detail into
 * a NameAndPriceViewHolder, and onBindViewHolder casts the holder and GoodsDetailHeaderItem so
 * that bindHeader can copy the item's name, sell price and content into the row.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.GoodsDetailHeaderItem;
import com.peltebex.halomerchant.goods.dialog.EditGoodsNumDialog;
import com.peltebex.halomerchant.goods.viewholder.NameAndPriceViewHolder;

public class GoodsDetailHeaderAdapter extends me.drakeet.multitype.ItemViewBinder {

    private Activity activity;
    private HeaderActionListener actionListener;
    private EditGoodsNumDialog numDialog;

    public interface HeaderActionListener {
        void onDelete();

        void onEdit();

        void onOffShelf();
    }

    public GoodsDetailHeaderAdapter() {

        this.actionListener = actionListener;
    }

    /**
     * The casts hold only while this binder is registered for GoodsDetailHeaderItem and its
     * holders come from createHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindHeader((NameAndPriceViewHolder) holder, (GoodsDetailHeaderItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected NameAndPriceViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_header_goods_detail, parent, false);
        return new NameAndPriceViewHolder(view);
    }

    /**
     * Each bind overwrites all three text views from the current item, so a recycled row keeps no
     * text from an earlier header.
     */
    protected void bindHeader(@NonNull final NameAndPriceViewHolder viewHolder, @NonNull final GoodsDetailHeaderItem item) {
        viewHolder.nameView.setText(item.name);

        viewHolder.priceView.setText(item.sell_price);

        viewHolder.extraView.setText(item.content);

    }
}
