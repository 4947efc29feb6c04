/*
 * Binds watch-history records (VideoSeeHistory) into rows of a multitype RecyclerView list.
 * onCreateViewHolder goes through newViewHolder to inflate item_all_video_item. onBindViewHolder
 * casts the item and hands it to bindVideo, which passes it on to the holder's bind. The holder
 * sizes the cover image from the screen width once, when it is created. Each bind then fills the
 * cover, title, guest line and watched percentage, and sets a click that opens the detail screen
 * for the record's key.
 */
package com.peltebex.halomerchant.study.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.college.VideoDetailActivity;
import com.peltebex.halomerchant.greendao.entity.VideoSeeHistory;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 全部视频列表 item 绑定
 */
public class AllVideoBinder extends ItemViewBinder {
    public static final String TYPE_VIDEO_3 = "3";
    public static final String TYPE_VIDEO_4 = "4";

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Both casts assume the adapter registered this binder only for VideoSeeHistory items; any
        // other item class throws ClassCastException here.
        bindVideo((AllVideoViewHolder) viewHolder, (VideoSeeHistory) o);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @NonNull
    protected AllVideoViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_all_video_item, parent, false);
        return new AllVideoViewHolder(root);
    }

    /**
     * A null record skips binding, so a recycled row keeps whatever its previous bind set.
     */
    protected void bindVideo(@NonNull AllVideoViewHolder holder, @NonNull VideoSeeHistory videoData) {
        if (videoData != null) {
            holder.bind(videoData);
        }
    }

    /**
     * Holds view references looked up once per inflated row, so bind only sets content and never
     * searches the view tree.
     */
    static class AllVideoViewHolder extends RecyclerView.ViewHolder {
        public LoadingImageView coverImage;// 图
        public TextView watchedText;// 已在手机上观看到
        public TextView titleText;// 名称
        public TextView introText;// 介绍 总介绍  嘉宾职位
        public TextView playsText;// 播放
        public View bottomLine;
        public LinearLayout itemLayout;

        AllVideoViewHolder(View itemView) {
            super(itemView);
            itemLayout = ViewUtil.findView(itemView, R.id.ll_item);
            // The cover takes 240/720 of the screen width, multiplied before dividing; for
            // example, a 1080 px wide screen gives a 360 px wide cover.
            int coverWidth = (int) ((DensityUtil.getScreenWidth(itemView.getContext()) *
                    240 / 720));
            // The height comes from AspectSizeUtils, using the 240 by 160 reference size and the
            // width just computed.
            int coverHeight = AspectSizeUtils.getScaledHeight(240, 160, coverWidth);
            // LinearLayout.LayoutParams is used here, so the cover's parent in the layout is
            // expected to be a LinearLayout.
            LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(coverWidth, coverHeight);
            coverImage = ViewUtil.findView(itemView, R.id.iv_person);
            coverImage.setLayoutParams(coverParams);
            watchedText = ViewUtil.findView(itemView, R.id.tv_new_time);
            titleText = ViewUtil.findView(itemView, R.id.tv_new_title);
            introText = ViewUtil.findView(itemView, R.id.tv_introduce);
            playsText = ViewUtil.findView(itemView, R.id.tv_plays);
            bottomLine = ViewUtil.findView(itemView, R.id.view_bottom_line);
        }

        public void bind(final VideoSeeHistory bean) {
            bean.getTimestamp();
            final String title = bean.getTitle();
            bean.getSpeaker();
            bean.getPosition();
            final String coverUrl = bean.getImageUrl();
            final String introTitle = bean.getSpeaker();//简介
            final String introPosition = bean.getGuestPosition();

            // The cast drops any fractional part of the stored progress before it goes into the
            // percentage label.
            final int watchedInt = (int) bean.getProgress();// 观看总进度
            // The record key is the id handed to the detail screen when the row is tapped.
            final String videoId = bean.getKey();

            coverImage.loadImage(coverUrl, LoadingImageView.Type.SMALL);
            if (!TextUtils.isEmpty(title)) titleText.setText(title);
            TextViewHelper.setTextWithFlag(titleText, title, false);
            // 介绍 短
            if (!TextUtils.isEmpty(introTitle) && !TextUtils.isEmpty(introPosition)) {
                // The guest line needs both speaker and guest position; INVISIBLE keeps its space
                // so the row layout does not shift when it is missing.
                introText.setVisibility(View.VISIBLE);
                TextViewHelper.setText(introText, introTitle + " | " + introPosition);
            } else {
                introText.setVisibility(View.INVISIBLE);
            }
            // 在手机上已经观看到30%
            TextViewHelper.setText(watchedText, "已在手机上观看至" + watchedInt + "%");
            // 播放次数不显示
            playsText.setVisibility(View.GONE);

            // The listener is replaced on every bind so a recycled row opens the video it now
            // shows; the cast requires the row's context to be an Activity.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    VideoDetailActivity.startDetail((Activity) itemView.getContext(), videoId);
                }
            });
        }
    }
}
