/*
 * Binds recommended videos (VideoData) into multitype RecyclerView rows. newViewHolder inflates
 * item_video_recommend, and onBindViewHolder casts the item and calls bindVideo, which runs the
 * holder's bind. The binder holds one OnVideoClickListener, given at construction and passed to
 * every bind, so all rows report taps to the same listener before the video detail screen opens.
 * For each item, bind shows or hides the duration, play count, guest line and bottom divider.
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
import com.peltebex.halomerchant.study.fragment.binder.VideoData;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.AspectSizeUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 推荐视频列表 item 绑定
 */
public class VideoRecommendBinder extends ItemViewBinder {
    public static final String TYPE_VIDEO_3 = "3";
    public static final String TYPE_VIDEO_4 = "4";
    /**
     * May be null; a tap then only opens the detail screen.
     */
    private OnVideoClickListener listener;
    public VideoRecommendBinder(OnVideoClickListener listener){
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Both casts assume only VideoData items are registered for this binder; any other class
        // throws ClassCastException.
        bindVideo((VideoRecommendViewHolder) viewHolder, (VideoData) o);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @NonNull
    protected VideoRecommendViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_video_recommend, parent, false);
        return new VideoRecommendViewHolder(root);
    }

    protected void bindVideo(@NonNull VideoRecommendViewHolder holder, @NonNull VideoData videoData) {
        // A null item skips binding and leaves the recycled row's earlier content in place.
        if (videoData != null) {
            holder.bind(videoData,listener);
        }
    }

    static class VideoRecommendViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverImage;// 图
        private TextView timeText;// 时间
        private TextView titleText;// 名称
        private TextView introText;// 介绍 总介绍  嘉宾职位
        private TextView playsText;// 播放
        private View bottomLine;
        /**
         * Built once in the constructor; every bind reuses the same cover size.
         */
        private LinearLayout.LayoutParams coverParams;

        VideoRecommendViewHolder(View itemView) {
            super(itemView);
            // The same 240/720 of the screen width as the watch-history row; a 720 px wide screen
            // gives a 240 px wide cover.
            int coverWidth = (int) ((DensityUtil.getScreenWidth(itemView.getContext()) *
                    240 / 720));
            int coverHeight = AspectSizeUtils.getScaledHeight(240, 160, coverWidth);
            coverParams = new LinearLayout.LayoutParams(coverWidth, coverHeight);
            coverImage = ViewUtil.findView(itemView, R.id.iv_person);
            coverImage.setLayoutParams(coverParams);
            timeText = ViewUtil.findView(itemView, R.id.tv_new_time);
            titleText = ViewUtil.findView(itemView, R.id.tv_new_title);
            introText = ViewUtil.findView(itemView, R.id.tv_introduce);
            playsText = ViewUtil.findView(itemView, R.id.tv_plays);
            bottomLine = ViewUtil.findView(itemView, R.id.view_bottom_line);
        }

        public void bind(VideoData bean,final OnVideoClickListener listener) {
            final String views = bean.views;
            final String coverUrl = bean.cover_url;
            final String videoId = bean.id;
            final String category = bean.category;
            // Marks the final row of the list, which gets no divider below it.
            final boolean isLast = bean.isLast;

            // Loads the MIDDLE image size, where the watch-history row loads SMALL.
            coverImage.loadImage(coverUrl, LoadingImageView.Type.MIDDLE);
            // An empty title is cleared explicitly, so a recycled row never shows the previous
            // video's title.
            if (!TextUtils.isEmpty(bean.title)) titleText.setText(bean.title);
            else titleText.setText("");
            // 介绍 短
            if (bean.guests != null) {
                // Shown whenever guests is present, as title and position joined by " | ".
                introText.setVisibility(View.VISIBLE);
                introText.setText(bean.guests.title + " | "+ bean.guests.position);
            } else {
                introText.setVisibility(View.INVISIBLE);
            }
            // 时间
            if (!TextUtils.isEmpty(bean.times)) {
                timeText.setVisibility(View.VISIBLE);
                // Only the first two characters are used and a leading zero is dropped: "05..."
                // gives "5分钟", "12..." gives "12分钟". One character not starting with "0" is
                // shown whole.
                if (bean.times.toString().substring(0, 1).equals("0")) {
                    timeText.setText(bean.times.toString().substring(1, 2) + "分钟");
                } else {
                    timeText.setText(bean.times.toString().substring(0, Math.min(2, bean.times.toString().length())) + "分钟");
                }
            } else {
                // GONE frees the time view's space when the item has no duration.
                timeText.setVisibility(View.GONE);
            }
            // 次数
            if (!TextUtils.isEmpty(views)) playsText.setText(views + "次观看");
            else playsText.setText("");
            // Only the row flagged isLast hides the divider; every other row shows it again, which
            // undoes the hiding on recycled rows.
            bottomLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
            // The listener is told the id first; the detail screen then opens for the same id
            // whether or not a listener was given, and the cast needs an Activity context.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener!=null){
                        listener.onVideoClick(videoId);
                    }
                    VideoDetailActivity.startDetail((Activity) itemView.getContext(), videoId);
                }
            });
        }
    }
    /**
     * Receives the id of the tapped video just before its detail screen opens.
     */
    public interface OnVideoClickListener{
        void onVideoClick(String id);
    }
}
