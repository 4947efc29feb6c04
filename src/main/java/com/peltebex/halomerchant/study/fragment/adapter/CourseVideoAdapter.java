/*
 * Turns a list of VideoData into course cards for a grid. Each card shows a cover, the guest's
 * title and position, a minute count and a view count. The constructor works out one cover height
 * from the screen width and shares a single LayoutParams across all cards. getView inflates a card
 * only when no recycled view is given and caches its child views in a CourseVideoHolder stored as
 * the view's tag. It then refills every field from the item at that position.
 */
package com.peltebex.halomerchant.study.fragment.adapter;

import android.content.Context;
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
 * 全部课程 视频列表
 */

public class CourseVideoAdapter extends BaseAdapter {
    private Context context;
    private List<VideoData> videos;
    private LayoutInflater inflater;
    /**
     * Shared by every inflated cover, so all covers get the one height computed in the
     * constructor.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    public CourseVideoAdapter(Context context, List<VideoData> videos) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.videos = videos;
        // 根据宽度 计算高度
        float itemWidth = (DensityUtil.getScreenWidth(this.context) - DensityUtil.dp2px(this.context, 47.0f)) * 1.0f / 2;
        // itemWidth is half of the screen width after 47dp is taken off. On a 1080px screen where
        // 47dp is 141px it is 469.5, truncated to 469 before calculateHeight derives the height
        // from the 321 and 215 pair.
        int itemHeight = AspectSizeUtils.calculateHeight(321, 215, (int) itemWidth);
        // Width matches the parent and only the height is fixed. These are LinearLayout params, so
        // the cover's parent is expected to be a LinearLayout.
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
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
        // The position doubles as the id, so ids stay tied to the same item only while the list is
        // not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CourseVideoHolder holder;
        if (convertView == null) {
            holder = new CourseVideoHolder();
            // Inflated without a parent, so the layout root's own params are not applied; the
            // cover takes its size from itemLayoutParams below.
            view = inflater.inflate(R.layout.item_all_course_of_video, null);
            // 课程封面
            holder.cover = ViewUtil.findView(view, R.id.iv_all_course_img);
            holder.cover.setBackgroundResource(R.color.app_theme_img_loading_bg);
            holder.cover.setLayoutParams(itemLayoutParams);
            // 主讲老师姓名
            holder.nameView = ViewUtil.findView(view, R.id.tv_all_course_name);
            // 主讲老师公司
            holder.companyView = ViewUtil.findView(view, R.id.tv_all_course_company);
            // 视频时长
            holder.durationView = ViewUtil.findView(view, R.id.tv_all_course_duration);
            // 视频观看次数
            holder.viewCountView = ViewUtil.findView(view, R.id.tv_all_course_view_count);
            view.setTag(holder);
        } else {
            holder = (CourseVideoHolder) convertView.getTag();
        }
        VideoData videoData = videos.get(position);
        //封面
        holder.cover.loadImage(videoData.cover_url, LoadingImageView.Type.SMALL);
        // All four texts are cleared before the conditional fills below, because a recycled view
        // would otherwise keep the previous item's name, company, duration or count.
        holder.nameView.setText("");
        holder.companyView.setText("");
        holder.durationView.setText("");
        holder.viewCountView.setText("");

        // With no guest, the name and company lines stay blank; title fills the name line and
        // position fills the company line.
        if (videoData.guests != null) {
            //主讲老师姓名
            if (!TextUtils.isEmpty(videoData.guests.title))
                holder.nameView.setText(videoData.guests.title);
            //主讲老师公司
            if (!TextUtils.isEmpty(videoData.guests.position))
                holder.companyView.setText(videoData.guests.position);
        }
        //视频时长
        if (!TextUtils.isEmpty(videoData.times)) {
            // A leading zero is dropped: "05..." shows "5分钟" and "12..." shows "12分钟". Only the
            // first two characters are read; one character not starting with "0" is shown whole.
            if ((videoData.times.toString().substring(0, 1).equals("0"))) {
                holder.durationView.setText(videoData.times.toString().substring(1, 2) + "分钟");
            } else {
                holder.durationView.setText(videoData.times.toString().substring(0, Math.min(2, videoData.times.toString().length())) + "分钟");
            }
        }
        // A null or empty views string leaves the count line blank; otherwise "120" shows as
        // "120次观看".
        if (!TextUtils.isEmpty(videoData.views))
            //视频观看次数
            holder.viewCountView.setText(videoData.views + "次观看");
        return view;
    }

    static class CourseVideoHolder {
        LoadingImageView cover;
        TextView nameView;
        TextView companyView;
        TextView durationView;
        TextView viewCountView;
    }

}
