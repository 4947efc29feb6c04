/*
 * Renders one VideoDynamicList entry as a feed row: a video cover sized by orientation, the
 * poster's name and avatar, sub-title text, forward count, time and who shared it. The holder
 * precomputes two layout params from the screen width, a tall one and a wide one, and bind picks
 * between them from video.is_cro. When a video is present, tapping the cover plays video_src
 * fullscreen and tapping share opens CaseVideoPreviewActivity; without one, both listeners are
 * cleared. Every view is written on each bind, so recycled rows keep no leftover data.
 */
package com.peltebex.halomerchant.casevideo.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casevideo.CaseVideoPreviewActivity;
import com.peltebex.halomerchant.casevideo.bean.VideoDynamicList;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.peltebex.halomerchant.view.LoadingRoundImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 类描述：视频动态的item
 */
public class VideoDynamicBinder extends ItemViewBinder<VideoDynamicList, VideoDynamicBinder.VideoDynamicViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull VideoDynamicViewHolder holder, @NonNull VideoDynamicList item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected VideoDynamicViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }


    @NonNull
    protected VideoDynamicViewHolder inflateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_new_video_poster, viewGroup, false);
        return new VideoDynamicViewHolder(view);
    }

    /**
     * Null items are skipped, leaving the row as last bound.
     */
    protected void bindItem(@NonNull VideoDynamicViewHolder holder, @NonNull VideoDynamicList item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    static class VideoDynamicViewHolder extends RecyclerView.ViewHolder {

        private TextView usernameText;
        private TextView subTitleText;
        private TextView shareCountText;
        private TextView sharePersonText;
        private LoadingImageView avatarImage;
        private LoadingRoundImageView videoImage;
        private android.widget.ImageView shareButton;

        private TextView formatTimeText;

        /**
         * Built once per holder: normal is the tall frame and cro the wide one, chosen per item in
         * bind.
         */
        private android.widget.FrameLayout.LayoutParams normalLayoutParams;
        private android.widget.FrameLayout.LayoutParams croLayoutParams;

        VideoDynamicViewHolder(View v) {
            super(v);

            avatarImage = (LoadingImageView) v.findViewById(R.id.imageAvatar);
            usernameText = (TextView) v.findViewById(R.id.tvUsername);
            subTitleText = (TextView) v.findViewById(R.id.tvSubTitle);
            shareCountText = (TextView) v.findViewById(R.id.tvShareNum);
            formatTimeText = (TextView) v.findViewById(R.id.tvFormAt);
            sharePersonText = (TextView) v.findViewById(R.id.tvSharePerson);
            videoImage = (LoadingRoundImageView) v.findViewById(R.id.imageVideo);
            // Rounded rectangle with corner radius 4 rather than an oval crop.
            videoImage.setOval(false).setCornerRadius(4);

            shareButton = (ImageView) v.findViewById(R.id.btnShare);

            // Multiplying before dividing keeps int precision, since 345 / 1125 alone is 0; on a
            // 1080 px screen, 345 * 1080 / 1125 = 331.
            int normal_width = 345 * DensityUtil.getScreenWidth(v.getContext()) / 1125;
            // Height is derived by AspectSizeUtils from the 345 by 612 proportion.
            int normal_height = AspectSizeUtils.calculateHeight(345, 612, normal_width);
            //正常的是345像素
            normalLayoutParams = new android.widget.FrameLayout.LayoutParams(normal_width, normal_height);

            // The wide frame swaps the proportion; on a 1080 px screen, 612 * 1080 / 1125 = 587.
            int cro_width = 612 * DensityUtil.getScreenWidth(v.getContext()) / 1125;
            int cro_height = AspectSizeUtils.calculateHeight(612, 345, cro_width);
            croLayoutParams = new android.widget.FrameLayout.LayoutParams(cro_width, cro_height);

        }


        /**
         * Sets or clears every view and listener in both branches, so a recycled holder never
         * keeps a previous item's clicks or text.
         */
        void bind(final VideoDynamicList item) {


            if (item.video != null) {
                String cover = item.cover;
                //如果封面为空，则取视频的封面
                if (TextUtils.isEmpty(cover)) {
                        cover = item.video.cover;
                }
                videoImage.loadImage(cover, LoadingRoundImageView.Type.MIDDLE);

                String is_cro = item.video.is_cro;
                final String video_src = item.video.video_src;

                //1表示横屏 0表示竖屏，
                if ("1".equals(is_cro)) {
                    videoImage.setLayoutParams(croLayoutParams);

                } else {
                    videoImage.setLayoutParams(normalLayoutParams);
                }
                // Both branches install the same handler: it writes item.id into the video's
                // dynamaic_id, then opens CaseVideoPreviewActivity with that video and false.
                if ("1".equals(is_cro)) {
                    shareButton.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View view) {
                            if (item.video != null) {
                                // This changes the shared BaseCaseVideoItem before it is passed
                                // on, so the item keeps the id after the tap.
                                item.video.dynamaic_id = item.id;

                                // The cast requires the row's context to be an Activity; any other
                                // context makes the tap throw ClassCastException.
                                CaseVideoPreviewActivity.start((Activity) itemView.getContext(), item.video, false);
                            }

                        }
                    });
                } else {
                    shareButton.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View view) {
                            if (item.video != null) {
                                item.video.dynamaic_id = item.id;

                                CaseVideoPreviewActivity.start((Activity) itemView.getContext(),item.video, false);

                            }
                        }
                    });
                }


                // Plays the video_src captured at this bind in a fullscreen JZVideoPlayerStandard
                // with an empty title.
                videoImage.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        JZVideoPlayerStandard.startFullscreen(VideoDynamicViewHolder.this.itemView.getContext(),
                                JZVideoPlayerStandard.class, video_src, "");
                    }
                });
            } else {
                // With no video, the row shows item.cover in the tall layout and both listeners
                // are cleared, so taps do nothing.
                videoImage.loadImage(item.cover, LoadingRoundImageView.Type.MIDDLE);
                videoImage.setLayoutParams(normalLayoutParams);
                videoImage.setOnClickListener(null);
                shareButton.setOnClickListener(null);
            }


            //已转发数字

            String num = item.num;
            String text = item.text;

            String formatAtTime = item.format_at;

            // The count text is built even when num is null, so this view always receives a
            // non-null string.
            TextViewHelper.setTextWithFallbackVisibility(shareCountText, "已转发" + num + "次", false);
            TextViewHelper.setTextWithFallbackVisibility(subTitleText, text, false);

            TextViewHelper.setTextOrHide(formatTimeText, formatAtTime);
            // Without an account, null is passed for both avatar and name, so the row does not
            // show an earlier item's poster.
            if (item.account != null) {
                String name = item.account.username;
                String avatar = item.account.avatar_url;
                avatarImage.loadImage(avatar, LoadingImageView.Type.SMALL);
                TextViewHelper.setTextWithFallbackVisibility(usernameText, name, false);
            } else {
                avatarImage.loadImage(null, LoadingImageView.Type.SMALL);
                TextViewHelper.setTextWithFallbackVisibility(usernameText, null, false);
            }


            // The share line is filled only when forward exists; because the username is
            // concatenated with 分享, a present forward always gives a non-null string.
            if (item.forward != null) {
                String sharePerson = item.forward.username;
                TextViewHelper.setTextOrHide(sharePersonText, sharePerson + "分享");
            } else {
                TextViewHelper.setTextOrHide(sharePersonText, null);
            }

        }
    }
}
