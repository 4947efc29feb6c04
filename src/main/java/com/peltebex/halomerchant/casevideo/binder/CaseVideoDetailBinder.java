/*
 * Binds a BaseCaseVideoItem into a recycler row that plays it in a JZ player sized to a 1035 by
 * 582 frame. The holder constructor sizes the player and hides its back controls once. Each bind
 * passes the item and the binder's listener to the holder, which sets the video source, the
 * thumbnail and a thumbnail click handler.
 */
package com.peltebex.halomerchant.casevideo.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.halomerchant.util.ImageLoader2;

import library.ui.util.AspectSizeUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 类描述：横版视频详情item
 */
public class CaseVideoDetailBinder extends ItemViewBinder<BaseCaseVideoItem, CaseVideoDetailBinder.CaseVideoDetailViewHolder> {

    /**
     * Shared by every holder, but read only when a row binds, so rows bound before a change keep
     * the old listener until rebound.
     */
    private CaseVideoDetailClickListener clickListener;

    @Override
    protected void onBindViewHolder(@NonNull CaseVideoDetailViewHolder holder, @NonNull BaseCaseVideoItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected CaseVideoDetailViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    /**
     * Returns this for chaining; set it before rows bind, because each click handler keeps the
     * listener it was given at bind time.
     */
    public CaseVideoDetailBinder setClickListener(CaseVideoDetailClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }


    @NonNull
    protected CaseVideoDetailViewHolder inflateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_case_video_detail, viewGroup, false);
        return new CaseVideoDetailViewHolder(view);
    }

    /**
     * Skips a null item, leaving the holder showing whatever it was last bound to.
     */
    protected void bindItem(@NonNull CaseVideoDetailViewHolder holder, @NonNull BaseCaseVideoItem baseCaseVideoItem) {
        if (baseCaseVideoItem != null) {
            holder.bind(baseCaseVideoItem, clickListener);
        }
    }

    static class CaseVideoDetailViewHolder extends RecyclerView.ViewHolder {
        private JZVideoPlayerStandard videoPlayer;


        CaseVideoDetailViewHolder(View v) {
            super(v);
            videoPlayer = ViewUtil.findView(v, R.id.videoPlayer);

            // Width is 1035/1125 of the screen width in float math, then truncated; on a 1080 px
            // screen that is 993.6, stored as 993.
            int video_width = (int) (DensityUtil.getScreenWidth(v.getContext()) * 1035.0f / 1125.0f);
            // Height is derived by AspectSizeUtils from the width above and the 1035 by 582
            // proportion.
            int video_height = AspectSizeUtils.calculateHeight(1035, 582, video_width);
            Logger.e("widthVideo", "width:" + video_width + "*height:" + video_height);
            // These are FrameLayout params, so the player's parent in item_case_video_detail must
            // be a FrameLayout for them to apply.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(video_width, video_height);
            videoPlayer.setLayoutParams(layoutParams);

            // Done once per holder because bind never touches these views again.
            videoPlayer.backButton.setVisibility(View.GONE);
            videoPlayer.tinyBackImageView.setVisibility(View.GONE);
            videoPlayer.topContainer.setBackgroundColor(v.getContext().getResources().getColor(R.color.transparent));
        }


        public void bind(final BaseCaseVideoItem item, final CaseVideoDetailClickListener listener) {
            final String previewCover = item.preview_cover;
            final String video_src = item.video_src;

            loadVideo(videoPlayer, video_src);
            // An empty or null preview_cover shows the loading background color instead, so a
            // recycled row never keeps an earlier cover.
            if (TextUtils.isEmpty(previewCover)) {
                videoPlayer.thumbImageView.setImageResource(R.color.app_theme_img_loading_bg);
            } else {
                ImageLoader2.loadImageWithLoadingBg(itemView.getContext(), previewCover, videoPlayer.thumbImageView);
            }
            // Reports the player, the item captured at bind time and getAdapterPosition read at
            // tap time, which is NO_POSITION (-1) if the row has since been removed.
            videoPlayer.thumbImageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(videoPlayer, item, getAdapterPosition());
                    }
                }
            });
        }


        private void loadVideo(JZVideoPlayerStandard videoController, String videoUrl) {
            // With an empty or null URL, the player is given an empty source, so a recycled
            // holder never keeps an old video.
            if (!TextUtils.isEmpty(videoUrl)) {
                videoController.setUp(videoUrl, 1, "");
            } else {
                videoController.setUp("", 1, "");
            }

        }
    }

    /**
     * Callback for a thumbnail tap; it receives the row's own player along with the item and its
     * position.
     */
    public interface CaseVideoDetailClickListener {
        void onItemClick(JZVideoPlayerStandard view, BaseCaseVideoItem item, int position);
    }
}
