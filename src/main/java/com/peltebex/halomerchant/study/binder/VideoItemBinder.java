/*
 * Renders one video list row from a VideoData: a cover sized to the screen, a shortened duration
 * label, title, guest line and play count, and it opens the video detail screen on tap. Each
 * ViewHolder computes its cover size once, when it is created. bind then fills the text and sets
 * the click target for the current item.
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
import library.ui.util.TextViewHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 视频条目实例
 */
public class VideoItemBinder extends ItemViewBinder<VideoData, VideoItemBinder.VideoItemViewHolder> {
    public static final String TYPE_THREE = "3";
    public static final String TYPE_FOUR = "4";

    @Override
    @NonNull
    protected VideoItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_all_video_item, parent, false);
        return new VideoItemViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoItemViewHolder holder, @NonNull VideoData item) {
        if (item != null) {
            holder.bind(item);
        }
    }


    static class VideoItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView timeText;
        public TextView titleText;
        public TextView introText;
        public TextView playsText;
        public LoadingImageView cover;
        public View bottomLine;

        VideoItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = ViewUtil.findView(itemView, R.id.ll_item);
            // Cover width is 240/720 of the screen width, so a 1080px screen gives 1080*240/720 =
            // 360px; multiplying before dividing keeps integer precision.
            int w = DensityUtil.getScreenWidth(itemView.getContext())
                    * 240 / 720;//图片的宽
            // Height comes from AspectSizeUtils, given the 240 by 160 reference size and the
            // computed width.
            int h = AspectSizeUtils.calculateHeight(240, 160, w);//图片的高
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            cover = ViewUtil.findView(itemView, R.id.iv_person);
            cover.setLayoutParams(lp);
            timeText = ViewUtil.findView(itemView, R.id.tv_new_time);
            titleText = ViewUtil.findView(itemView, R.id.tv_new_title);
            introText = ViewUtil.findView(itemView, R.id.tv_introduce);
            playsText = ViewUtil.findView(itemView, R.id.tv_plays);
            bottomLine = ViewUtil.findView(itemView, R.id.view_bottom_line);

        }

        public void bind(final VideoData bean) {
            final String timeStr = bean.times;
            final String titleStr = bean.title;
            final String playTimes = bean.views;
            String category = bean.category;
            String cover_url = bean.cover_url;
            final String id = bean.id;

            this.cover.loadImage(cover_url, LoadingImageView.Type.SMALL);

            // The duration label keeps at most the first two characters as minutes and drops a
            // leading zero: "05:30" gives "5分钟" and "12:40" gives "12分钟"; null or empty times
            // hides the label.
            if (!TextUtils.isEmpty(timeStr)) {
                timeText.setVisibility(View.VISIBLE);
                if (timeStr.toString().substring(0, 1).equals("0")) {
                    timeText.setText(timeStr.toString().substring(1, 2) + "分钟");
                } else {
                    timeText.setText(timeStr.toString().substring(0, Math.min(2, timeStr.toString().length())) + "分钟");
                }
            } else {
                timeText.setVisibility(View.GONE);
            }
            TextViewHelper.setTextWithFallbackVisibility(titleText, titleStr, false);

            // The guest line uses the same "title | position" form as the detail header.
            if (bean.guests != null) {
                introText.setVisibility(View.VISIBLE);
                introText.setText(bean.guests.title + " | " + bean.guests.position);
            } else {
                // INVISIBLE rather than GONE keeps the guest line's space in the row.
                introText.setVisibility(View.INVISIBLE);
            }
            // Null or empty views hides the play count rather than showing zero.
            if (TextUtils.isEmpty(playTimes)) {
                playsText.setVisibility(View.GONE);
            } else {
                TextViewHelper.setTextOrHide(playsText, playTimes + "次观看");
            }


            // Tapping opens VideoDetailActivity for the captured id. The cast requires the row's
            // context to be an Activity, and each bind replaces the previous listener.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    VideoDetailActivity.startDetail((Activity) itemView.getContext(), id);
                }
            });
        }
    }
}
