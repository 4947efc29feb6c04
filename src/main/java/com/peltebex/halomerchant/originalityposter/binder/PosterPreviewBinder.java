/*
 * Binds PosterItem entries into rounded cover thumbnails and outlines the selected one. Each
 * holder sizes its image once. Each bind sets the border from item.isSelected and loads the cover.
 * It then routes taps, along with the item and its current adapter position, to the
 * PosterItemClickListener given to the binder.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.makeramen.roundedimageview.RoundedImageView;

import library.ui.util.AspectSizeUtils;

public class PosterPreviewBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * May be null, in which case taps do nothing.
     */
    private PosterItemClickListener clickListener;

    public interface PosterItemClickListener {
        void onItemClick(PosterItem posterItem, int position);
    }

    public PosterPreviewBinder(PosterItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected PosterPreviewViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_poster_preview, parent, false);
        return new PosterPreviewViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindPreview((PosterPreviewViewHolder) holder, (PosterItem) item);
    }

    protected void bindPreview(@NonNull PosterPreviewViewHolder holder, @NonNull PosterItem item) {
        if (item != null) {
            holder.bind(item, clickListener);
        }
    }

    static class PosterPreviewViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView previewImage;

        PosterPreviewViewHolder(View itemView) {
            super(itemView);
            previewImage = ViewUtil.findView(itemView, R.id.imageBg);
            // Width is 150/1125 of the screen width, e.g. 1080 px gives 144, and height comes from
            // scaleHeight for the 150 by 267 pair. Margins of 10 dp go on the top, right and
            // bottom, with none on the left.
            int width = (int) (DensityUtil.getScreenWidth(itemView.getContext()) * 150.0F / 1125.0F);
            int height = AspectSizeUtils.scaleHeight(150, 267, width);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            int margin = DensityUtil.dp2px(itemView.getContext(), 10.0F);
            params.setMargins(0, margin, margin, margin);
            previewImage.setLayoutParams(params);

        }

        public void bind(final PosterItem item, PosterItemClickListener clickListener) {
            String coverUrl = item.cover;
            boolean isSelected = item.isSelected;
            // Both branches set the same background and tile modes, so only the border differs.
            // The unselected branch resets the width to 0 so that a recycled holder drops the
            // previous item's outline.
            if (isSelected) {
                previewImage.setBorderWidth(4.0F);
                previewImage.mutateBackground(true);
                previewImage.setTileModeX(Shader.TileMode.REPEAT);
                previewImage.setTileModeY(Shader.TileMode.REPEAT);
                previewImage.setBorderColor(itemView.getContext().getResources().getColor(R.color.app_theme_main_color));
            } else {
                previewImage.setBorderWidth(0.0F);
                previewImage.mutateBackground(true);
                previewImage.setTileModeX(Shader.TileMode.REPEAT);
                previewImage.setTileModeY(Shader.TileMode.REPEAT);
            }

            ImageLoader2.loadBitmap(itemView.getContext(), coverUrl, previewImage);

            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The position is read at tap time, so it reflects moves since bind. It is
                    // RecyclerView.NO_POSITION (-1) while the holder has no adapter position.
                    if (clickListener != null) clickListener.onItemClick(item, getAdapterPosition());
                }
            });
        }
    }
}
