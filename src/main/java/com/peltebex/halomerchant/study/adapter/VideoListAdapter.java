/*
 * Binds VideoData entries to video rows with a cover image, duration, title, guest line, view
 * count and bottom line. The constructor fixes one cover size from the screen width, and every new
 * row's cover takes those same LayoutParams. getView then fills each field, clearing or hiding
 * fields that have no value so a recycled row shows nothing from its previous video.
 */
package com.peltebex.halomerchant.study.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.study.fragment.binder.VideoData;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.List;

import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;

/**
 * 视频列表adapter
 *
 */
public class VideoListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<VideoData> videos;
    private LinearLayout.LayoutParams itemParams;

    public VideoListAdapter(Activity activity, List<VideoData> videos) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.videos = videos;

        // The cover is 240/720, a third, of the screen width; on a 1080-pixel screen that is 1080
        // * 240 / 720 = 360.
        int coverWidth = (int) (float) (DensityUtil.getScreenWidth(activity) * 240 / 720);
        int coverHeight = AspectSizeUtils.getScaledHeight(240, 160, coverWidth);
        itemParams = new LinearLayout.LayoutParams(coverWidth, coverHeight);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(videos);
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (convertView == null) {
            holder = new VideoViewHolder();

            convertView = inflater.inflate(R.layout.item_all_video_item, parent, false);

            holder.cover = ViewUtil.findView(convertView, R.id.iv_person);
            // One LayoutParams instance is set on every inflated cover, so all rows use the size
            // computed in the constructor.
            holder.cover.setLayoutParams(itemParams);
            holder.duration = ViewUtil.findView(convertView, R.id.tv_new_time);
            holder.title = ViewUtil.findView(convertView, R.id.tv_new_title);
            holder.introduce = ViewUtil.findView(convertView, R.id.tv_introduce);
            holder.plays = ViewUtil.findView(convertView, R.id.tv_plays);
            holder.bottomLine = ViewUtil.findView(convertView, R.id.view_bottom_line);

            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        VideoData video = videos.get(position);
        String category = video.category;
        String video_id = video.id;

        holder.cover.loadImage(video.cover_url, LoadingImageView.Type.MIDDLE);
        if (!TextUtils.isEmpty(video.times)) {
            holder.duration.setVisibility(View.VISIBLE);
            // The duration label keeps at most two leading characters: "05:30" drops its leading
            // zero to "5分钟", "12:30" gives "12分钟" and "7" gives "7分钟".
            if (video.times.toString().substring(0, 1).equals("0")) {
                holder.duration.setText(video.times.toString().substring(1, 2) + "分钟");
            } else {
                holder.duration.setText(video.times.toString().substring(0, Math.min(2, video.times.toString().length())) + "分钟");
            }

        } else {
            holder.duration.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(video.title)) {
            holder.title.setText(video.title);
        }
        // The title is set in both branches so an empty title clears text left by a recycled row.
        if (!TextUtils.isEmpty(video.title)) {
            holder.title.setText(video.title);
        } else {
            holder.title.setText("");
        }

        // Without guests the introduce line turns INVISIBLE, not GONE, so it still takes its space
        // in the row.
        if (video.guests != null) {
            holder.introduce.setVisibility(View.VISIBLE);
            holder.introduce.setText(video.guests.title + " | " + video.guests.position);
        } else {
            holder.introduce.setVisibility(View.INVISIBLE);
        }
        // An empty view count leaves the play count blank rather than showing "次观看" alone.
        if (!TextUtils.isEmpty(video.views)) {
            holder.plays.setText(video.views + "次观看");

        } else {
            holder.plays.setText("");
        }
        // The bottom line is dropped under the last video only; e.g. with 5 videos, position 4
        // hides it.
        if (position == videos.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);

        }


        return convertView;
    }

    static class VideoViewHolder {
        LoadingImageView cover;
        TextView duration;
        TextView title;
        TextView introduce;
        TextView plays;
        View bottomLine;
    }
}
