/*
 * Binds ImageBean items into a RecyclerView row, through the MultiType library's ItemViewBinder,
 * that shows one small image and opens PhotoViewActivity when tapped. onCreateViewHolder inflates
 * the row, and onBindViewHolder casts the raw item to ImageBean and hands it to the holder. The
 * holder loads src_small and installs the click listener.
 */
package com.peltebex.halomerchant.sharepics.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.basebean.ImageBean;
import com.peltebex.halomerchant.sharepics.PhotoViewActivity;
import com.peltebex.halomerchant.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ShareImageAdapter extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered only for ImageBean rows; any other item type
        // throws ClassCastException here.
        bind((ShareImageHolder) holder, (ImageBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ShareImageHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_share_pic_image, parent, false);
        return new ShareImageHolder(root);
    }

    protected void bind(@NonNull ShareImageHolder holder, @NonNull ImageBean item) {
        if (item != null) {
            holder.bindData(item);
        }
    }

    static class ShareImageHolder extends RecyclerView.ViewHolder {
        private LoadingImageView picture;

        ShareImageHolder(View itemView) {
            super(itemView);
            picture = (LoadingImageView) itemView.findViewById(R.id.image);
        }

        void bindData(ImageBean item) {
            String src_small = item.src_small;
            picture.loadImage(src_small, LoadingImageView.Type.SMALL);
            // 点击跳转相册
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // getAdapterPosition is read at click time, so the index follows moves made
                    // since binding. The gallery gets the item's imgs list, not the src_small
                    // shown in the row.
                    PhotoViewActivity.start(itemView.getContext(), item.imgs, getAdapterPosition());
                }
            });
        }
    }

}
