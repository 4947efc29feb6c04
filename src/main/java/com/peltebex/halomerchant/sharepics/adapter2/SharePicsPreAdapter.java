/*
 * Binds ImageBean items into square thumbnails and reports the tapped image to an
 * ImageSelectListener given at construction. The holder fixes the thumbnail size once, at a third
 * of the screen width minus 115 dp. On every bind, the adapter loads src_small and sets a click
 * listener on the picture view.
 */
package com.peltebex.halomerchant.sharepics.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.basebean.ImageBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class SharePicsPreAdapter extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    public interface ImageSelectListener {
        void onImageSelected(ImageBean item);
    }

    private ImageSelectListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((SharePicsPreHolder) holder, (ImageBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * A null listener is allowed; taps are then ignored.
     */
    public SharePicsPreAdapter(ImageSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected SharePicsPreHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_share_pics_pre, parent, false);
        return new SharePicsPreHolder(root);
    }

    protected void bind(@NonNull SharePicsPreHolder holder, @NonNull ImageBean item) {
        holder.picture.loadImage(item.src_small, LoadingImageView.Type.SMALL);
        // The listener sits on the picture rather than the row, so only taps on the image count.
        // It is replaced on each bind and captures the current item.
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageSelected(item);
                }
            }
        });
    }

    static class SharePicsPreHolder extends RecyclerView.ViewHolder {

        public LoadingImageView picture;

        SharePicsPreHolder(View itemView) {
            super(itemView);
            picture = (LoadingImageView) itemView.findViewById(R.id.iv_main);
            ViewGroup.LayoutParams layoutParams = picture.getLayoutParams();
            // Width and height are both set to this value, so the cell is square. Example: on a
            // 1080 px screen where 115 dp is 345 px, the side is (1080 - 345) / 3 = 245 px.
            int width = (DensityUtil.getScreenWidth(itemView.getContext()) - DensityUtil.dpToPx(itemView.getContext(), 115f)) / 3;
            layoutParams.width = layoutParams.height = width;
            picture.setLayoutParams(layoutParams);
        }

    }
}
