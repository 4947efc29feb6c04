/*
 * Renders the service header row: createViewHolder inflates item_entire_service_header into a
 * BannerHolder, and bindViewHolder casts holder and item and hands them to bindHeader, which loads
 * the banner's src into the cover image at the BIG size type.
 */
package com.peltebex.halomerchant.entirerent.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.entirerent.bean.EntireServiceHeaderBean;
import com.peltebex.halomerchant.entirerent.viewholder.BannerHolder;
import com.peltebex.halomerchant.view.LoadingImageView;

public class EntireServiceHeaderAdapter extends BaseRecyclerAdapter {
    private Activity activity;
    public EntireServiceHeaderAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHeaderHolder(layoutInflater,viewGroup);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // The casts rely on the registry mapping only EntireServiceHeaderBean to this adapter, as
        // EntireListRegistrar does; any other item type throws ClassCastException here.
        bindHeader((BannerHolder) holder,(EntireServiceHeaderBean) item);
    }

    @NonNull
    protected BannerHolder createHeaderHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BannerHolder(inflater.inflate(R.layout.item_entire_service_header, parent, false));
    }

    protected void bindHeader(@NonNull final BannerHolder holder, @NonNull final EntireServiceHeaderBean bean) {
        // bean.bannerItem is dereferenced without a check, so every header bean needs one.
        holder.coverImage.loadImage(bean.bannerItem.src, LoadingImageView.Type.BIG);
    }
}
