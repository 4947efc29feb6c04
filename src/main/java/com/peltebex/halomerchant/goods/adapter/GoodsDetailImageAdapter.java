/*
 * Binds one detail image per row. createHolder inflates item_goods_detail_image into an
 * ImageViewHolder. bindImage sizes the image view from the item's width and height against the
 * screen width less 30dp, then loads src_url at the BIG size. Taps go to the ImageClickListener
 * given to the constructor, together with the item's own position.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.GoodsDetailImageItem;
import com.peltebex.halomerchant.goods.viewholder.ImageViewHolder;
import com.peltebex.halomerchant.view.LoadingImageView;
import library.ui.util.AspectSizeUtils;

public class GoodsDetailImageAdapter extends me.drakeet.multitype.ItemViewBinder {

    private ImageClickListener listener;

    public GoodsDetailImageAdapter(ImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindImage((ImageViewHolder) holder, (GoodsDetailImageItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ImageViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_goods_detail_image, parent, false);
        return new ImageViewHolder(view);
    }

    protected void bindImage(@NonNull final ImageViewHolder viewHolder, @NonNull final GoodsDetailImageItem item) {
        // The cast needs the image view to sit directly in a FrameLayout in
        // item_goods_detail_image, or it throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        // The target width is the screen width less 30dp in pixels. For example, if 30dp converts
        // to 90px on a 1080px-wide screen, w is 990, and calculateHeight derives the height for
        // that width from item.width and item.height.
        int w = DensityUtil.getScreenWidth(viewHolder.itemView.getContext()) - DensityUtil.dip2px(viewHolder.itemView.getContext(), 30.0F);
        params.height = AspectSizeUtils.calculateHeight(item.width, item.height, w);
        viewHolder.imageView.setLayoutParams(params);
        viewHolder.imageView.loadImage(item.src_url, LoadingImageView.Type.BIG);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports item.position, a value carried on the item, rather than the row's
                // adapter position.
                listener.onImageClick(item.position);
            }
        });
    }

    public interface ImageClickListener {
        void onImageClick(int index);
    }
}
