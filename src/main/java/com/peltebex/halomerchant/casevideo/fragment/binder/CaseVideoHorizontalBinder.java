/*
 * Binds horizontal case-video rows for a multitype adapter. Each row shows a rounded cover of
 * fixed height, a play icon and a "new" badge. On every bind the binder's ids go to the holder,
 * which wraps them in a HorizontalCoverCallback for the cover load. That callback then installs
 * the click handler, so a row is clickable only after its cover loads.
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

public class CaseVideoHorizontalBinder extends ItemViewBinder<CaseVideoHorizontalItem, CaseVideoHorizontalBinder.HorizontalHolder> {

    /**
     * Shared by all rows and null until setCaseInfo runs. A null or empty category id makes clicks
     * open nothing.
     */
    private String cateId;
    private String typeId;

    public CaseVideoHorizontalBinder() {
        super();
    }

    /**
     * Every row this binder binds shares one category id and type id. Set them before rows bind,
     * because each row's callback captures the values current at its own bind time. Returns this
     * for chaining.
     */
    public CaseVideoHorizontalBinder setCaseInfo(final String cateId, final String typeId) {
        this.cateId = cateId;
        this.typeId = typeId;
        return this;
    }

    @NonNull
    @Override
    protected HorizontalHolder onCreateViewHolder(@NonNull final LayoutInflater inflater,
                                 @NonNull final ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_video_item, parent, false);
        return new HorizontalHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final HorizontalHolder holder, @NonNull final CaseVideoHorizontalItem item) {
        if (item != null) holder.bind(item, cateId, typeId);
    }

    static class HorizontalHolder extends RecyclerView.ViewHolder {

        private FrameLayout contentLayout;
        private ImageView newImage;
        private LoadingRoundImageView coverImage;
        private ImageView playImage;
        private FrameLayout.LayoutParams coverParams;

        HorizontalHolder(final View root) {
            super(root);
            contentLayout = ViewUtil.findView(root, R.id.content);
            coverImage = ViewUtil.findView(root, R.id.cover);
            newImage = ViewUtil.findView(root, R.id.imageNew);
            // Uses square-cornered rounding with radius 6, not an oval crop. It is set once
            // because holders are reused across binds.
            coverImage.setOval(false).setCornerRadius(6.0F);
            playImage = ViewUtil.findView(root, R.id.imagePlay);

            /**
             * 初始化 ImageView View 的尺寸
             * 水平重叠 ，   495 x 279
             */
            int height = AspectSizeUtils.getScaledHeight(495, 279, 495 * DensityUtil.getScreenWidth(root.getContext()) / 1125);
            // The target width is 495/1125 of the screen width. Multiplying before dividing keeps
            // integer math from truncating 495/1125 to 0. On a 1080-pixel screen this gives
            // 495*1080/1125 = 475. The frame itself stays MATCH_PARENT wide.
            coverParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            contentLayout.setLayoutParams(coverParams);
            playImage.setImageResource(R.drawable.service_btn_play);

        }

        public void bind(final CaseVideoHorizontalItem item, final String cateId, final String typeId) {

            String url = item.preview_cover;
            String isNew = item.is_new;

            // Only the exact string "1" shows the badge, and "1".equals tolerates null. Any other
            // value hides the badge with INVISIBLE, so it keeps its space.
            newImage.setVisibility("1".equals(isNew) ? View.VISIBLE : View.INVISIBLE);
            // Each bind makes a new callback holding this holder and the ids read now.
            coverImage.loadImageWithCallback(url, LoadingRoundImageView.Type.MIDDLE, new HorizontalCoverCallback(HorizontalHolder.this, cateId, typeId));
        }
    }
}
