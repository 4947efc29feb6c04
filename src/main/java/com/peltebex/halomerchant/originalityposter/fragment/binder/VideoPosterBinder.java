/*
 * Binds VideoDynamicList entries into cards with a cover sized from the screen width, share count,
 * title, time, publisher and sharer. The share button opens PosterSinglePreviewActivity with the
 * dynamic's embedded poster, after tagging that poster with the dynamic's id. User info is set
 * once through setUserInfo and passed into every bind. The play icon is hidden when the holder is
 * built and never shown again.
 */
package com.peltebex.halomerchant.originalityposter.fragment.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casevideo.bean.VideoDynamicList;
import com.peltebex.halomerchant.originalityposter.PosterSinglePreviewActivity;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.peltebex.halomerchant.view.LoadingRoundImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 视频海报列表item
 */
public class VideoPosterBinder extends ItemViewBinder<VideoDynamicList, RecyclerView.ViewHolder> {

    /**
     * Null until setUserInfo; it is passed to the preview as is, with no null check here.
     */
    private GetUserInfoBean userInfo;

    /**
     * Returns this for chained construction.
     */
    public VideoPosterBinder setUserInfo(GetUserInfoBean userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull VideoDynamicList item) {
        bindItem((VideoPosterViewHolder) holder, item);
    }

    @NonNull
    protected VideoPosterViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_new_video_poster, parent, false);
        return new VideoPosterViewHolder(root);
    }

    protected void bindItem(@NonNull VideoPosterViewHolder holder, @NonNull VideoDynamicList item) {
        // A null item leaves the previous card contents in place.
        if (item != null) {
            holder.bind(item, userInfo);
        }
    }

    static class VideoPosterViewHolder extends RecyclerView.ViewHolder {
        // 头像
        private LoadingImageView avatarImage;
        // 发布者
        private TextView titleText;
        // 海报标题
        private TextView subTitleText;
        // 分享次数
        private TextView shareNumText;
        // 时间
        private TextView formAtText;
        // 分享人
        private TextView sharePersonText;
        // 盒子布局
        private FrameLayout contentFrame;
        // 播放按钮
        private ImageView playIcon;
        // 图片
        private LoadingRoundImageView coverImage;
        // 分享按钮
        private ImageView shareButton;

        /**
         * Built once per holder and reused for every item it shows.
         */
        private FrameLayout.LayoutParams coverLayoutParams;

        VideoPosterViewHolder(View itemView) {
            super(itemView);
            avatarImage = (LoadingImageView) itemView.findViewById(R.id.imageAvatar);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            subTitleText = (TextView) itemView.findViewById(R.id.tvSubTitle);
            shareNumText = (TextView) itemView.findViewById(R.id.tvShareNum);
            formAtText = (TextView) itemView.findViewById(R.id.tvFormAt);
            sharePersonText = (TextView) itemView.findViewById(R.id.tvSharePerson);
            contentFrame = (FrameLayout) itemView.findViewById(R.id.content);
            playIcon = (ImageView) itemView.findViewById(R.id.imagePlay);
            // Hidden here only; bind never changes its visibility.
            playIcon.setVisibility(View.GONE);
            coverImage = (LoadingRoundImageView) itemView.findViewById(R.id.imageVideo);
            coverImage.setOval(false).setCornerRadius(4.0f);
            shareButton = (ImageView) itemView.findViewById(R.id.btnShare);
            // 1080 px gives 1080 * 345 / 1125 = 331 after integer truncation. Both width and
            // height are then applied, unlike the poster binders.
            int width = DensityUtil.getScreenWidth(itemView.getContext()) * 345 / 1125;      // 适配的宽度
            int height = AspectSizeUtils.calculateHeight(345, 612, width);
            coverLayoutParams = new FrameLayout.LayoutParams(width, height);
            coverImage.setLayoutParams(coverLayoutParams);
        }

        void bind(final VideoDynamicList item, final GetUserInfoBean userInfo) {
            String coverUrl = item.cover_url;
            String recordId = item.record_id;
            // Loaded without a callback, because the share listener does not depend on the image.
            coverImage.loadImage(coverUrl, LoadingRoundImageView.Type.MIDDLE);
            String num = item.num;              // 分享次数
            String shareTitle = item.text;      // 海报标题
            String formAt = item.format_at;     // 发布时间
            // The text is 已转发 + num + 次, so "12" yields 已转发12次, and a null num appears as "null".
            TextViewHelper.setTextWithFallbackVisibility(shareNumText, "已转发" + num + "次", false);
            TextViewHelper.setTextOrHide(subTitleText, shareTitle);
            TextViewHelper.setTextOrHide(formAtText, formAt);
            // Avatar, title and sharer are filled from account or forward when present.
            // Otherwise those views are cleared.
            if (item.account != null) {
                String avatarUrl = item.account.avatar_url;
                String title = item.account.username;
                avatarImage.loadImage(avatarUrl, LoadingImageView.Type.SMALL);
                TextViewHelper.setTextWithFallbackVisibility(titleText, title, false);
            } else {
                avatarImage.loadImage(null, LoadingImageView.Type.SMALL);
                titleText.setText(null);
            }
            if (item.forward != null) {
                String sharePersonStr = item.forward.username;
                // Two tab characters separate the name from 分享; a null username prints as "null".
                TextViewHelper.setTextOrHide(sharePersonText, sharePersonStr + "\t\t分享");
            } else {
                TextViewHelper.setTextOrHide(sharePersonText, null);
            }
            // 分享
            shareButton.setOnClickListener(new ClickListener() {
                // A new listener is set on every bind, so it always refers to the current item.
                @Override
                public void onViewClick(View view) {
                    // Clicks on dynamics without a poster do nothing.
                    if (item.poster != null) {
                        PosterItem p = item.poster;
                        // Writes into the shared PosterItem object so the preview receives the
                        // dynamic's id.
                        p.dynamic_id = item.id;
                        // The cast requires the item view's context to be an Activity.
                        PosterSinglePreviewActivity.start((Activity) itemView.getContext(), p, userInfo);
                    }
                }
            });
        }
    }

}
