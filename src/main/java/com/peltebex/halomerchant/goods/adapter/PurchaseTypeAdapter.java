/*
 * Binds a selectable purchase type row. createHolder inflates item_purchase_type into a
 * WarehouseViewHolder, and bindType shows a check icon from isChecked, loads the type icon with
 * Glide and sets the type name. A tap on the checkbox goes to the PurchaseTypeListener from the
 * constructor, which must update isChecked and rebind for the icon to change.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.GoodsViewHelper;
import com.peltebex.halomerchant.goods.bean.PurchaseGoodsType;
import com.peltebex.halomerchant.goods.viewholder.WarehouseViewHolder;

public class PurchaseTypeAdapter extends me.drakeet.multitype.ItemViewBinder {

    private PurchaseTypeListener listener;

    public PurchaseTypeAdapter(PurchaseTypeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindType((WarehouseViewHolder) holder, (PurchaseGoodsType) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected WarehouseViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new WarehouseViewHolder(inflater.inflate(R.layout.item_purchase_type, parent, false));
    }

    protected void bindType(@NonNull WarehouseViewHolder holder, @NonNull final PurchaseGoodsType type) {
        GoodsViewHelper.setCheckIcon(holder.checkView, type.isChecked);
        // The listener is replaced on every bind, so it captures the row's current type.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTypeClick(type);
            }
        });

        // Glide caches both source and transformed images on disk and fits the icon inside the
        // view. It shows the theme loading colour while loading and on failure, and fades in the
        // result.
        Glide.with(holder.itemView.getContext()).load(type.icon).diskCacheStrategy(
                DiskCacheStrategy.ALL).fitCenter().placeholder(R.color.app_theme_img_loading_bg).crossFade().error(
                R.color.app_theme_img_loading_bg).into(holder.typeView);

        holder.warehouseNameView.setText(type.name);
    }

    public interface PurchaseTypeListener {
        void onTypeClick(PurchaseGoodsType type);
    }
}
