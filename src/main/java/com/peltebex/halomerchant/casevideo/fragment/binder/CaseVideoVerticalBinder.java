/*
 * Binds vertical case-video rows. Covers span the full screen width, and the vertical play icon is
 * drawn over them. Ids set on the binder reach each bind, where the holder captures them in a
 * VerticalCoverCallback. When the cover loads, that callback makes the row open the vertical
 * detail screen, so a row with a failed cover gets no click handler from here.
 */
package com.peltebex.halomerchant.casevideo.fragment.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.view.LoadingRoundImageView;

import library.ui.util.AspectSizeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CaseVideoVerticalBinder extends ItemViewBinder<CaseVideoVerticalItem, CaseVideoVerticalBinder.VerticalHolder> {

    /**
     * Null until setCaseInfo runs. Clicks open nothing while the category id is null or empty.
     */
    private String cateId;
    private String typeId;

    public CaseVideoVerticalBinder() {
        super();
    }

    /**
     * Every row this binder binds shares one category id and type id. Each row's callback
     * captures them at bind time, so set them before binding.
     */
    public CaseVideoVerticalBinder setCaseInfo(final String cateId, final String typeId) {
        this.cateId = cateId;
        this.typeId = typeId;
        return this;
    }

    @NonNull
    @Override
    protected VerticalHolder onCreateViewHolder(@NonNull final LayoutInflater inflater,
                               @NonNull final ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_video_item, parent, false);
        return new VerticalHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final VerticalHolder holder, @NonNull final CaseVideoVerticalItem item) {
        // A null item skips the bind entirely.
        if(item!=null) holder.bind(item, cateId, typeId);
    }

    static class VerticalHolder extends RecyclerView.ViewHolder {

        private FrameLayout contentLayout;

        private ImageView newImage;
        private LoadingRoundImageView coverImage;
        private ImageView playImage;

        private FrameLayout.LayoutParams coverParams;

        VerticalHolder(final View root) {
            super(root);
            contentLayout = ViewUtil.findView(root, R.id.content);

            coverImage = ViewUtil.findView(root, R.id.cover);
            newImage = ViewUtil.findView(root, R.id.imageNew);
            // The 6.0F radius gives rounded corners and turns off oval cropping.
            coverImage.setOval(false).setCornerRadius(6.0F);
            playImage = ViewUtil.findView(root, R.id.imagePlay);

            /**
             * 初始化 ImageView View 的尺寸
             * 垂直重叠 ，  1125 x 882
             */
            int height = AspectSizeUtils.getScaledHeight(1125, 882, DensityUtil.getScreenWidth(root.getContext()));
            // The height uses the 1125 by 882 pair with the whole screen width as the target
            // width, unlike the horizontal rows' 495/1125 fraction.
            coverParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // Uses the same item_video_item layout as the horizontal rows, but a different play
            // drawable.
            playImage.setImageResource(R.drawable.service_btn_play_shu);

            contentLayout.setLayoutParams(coverParams);

        }

        public void bind(final CaseVideoVerticalItem item, final String cateId, final String typeId) {

            String url = item.preview_cover;
            String isNew = item.is_new;
            // The badge is visible only for the string "1". Null or anything else leaves it
            // INVISIBLE.
            newImage.setVisibility("1".equals(isNew) ? View.VISIBLE : View.INVISIBLE);
            // Each bind builds a new callback with the ids current now, and the click listener is
            // set only if the load succeeds.
            coverImage.loadImageWithCallback(url, LoadingRoundImageView.Type.MIDDLE, new VerticalCoverCallback(VerticalHolder.this, cateId, typeId));
        }
    }
}
