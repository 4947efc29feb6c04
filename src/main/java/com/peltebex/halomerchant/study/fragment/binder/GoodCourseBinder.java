/*
 * Binds one VideoData into a featured-course card in a RecyclerView list. The card shows a cover,
 * guest title, course title, tag, price with note, duration, view count and a status icon. The
 * binder is built with a type code that every holder it binds receives, and that code decides the
 * status icon. GoodCourseHolder sizes the cover frame once from the screen width. Each bind then
 * rewrites every text, so recycled cards never show the previous item, and points the card's click
 * at that item's video detail.
 */
package com.peltebex.halomerchant.study.fragment.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.college.VideoDetailActivity;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 精品课程
 */

public class GoodCourseBinder extends ItemViewBinder {
    public static final String TYPE_LIVE = "type_live";
    public static final String TYPE_CODE_3 = "3";
    public static final String TYPE_CODE_4 = "4";
    public static final String TYPE_NORMAL = "type_normal";
    /**
     * Passed unchanged to every bind. A value matching neither TYPE_LIVE nor TYPE_NORMAL leaves
     * the status icon as it was.
     */
    private String type;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindHolder((GoodCourseHolder) holder, (VideoData) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public GoodCourseBinder(String type) {
        this.type = type;
    }

    @NonNull
    protected GoodCourseHolder createHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_good_course, parent, false);
        return new GoodCourseHolder(root);
    }

    protected void bindHolder(@NonNull GoodCourseHolder holder,
                              @NonNull VideoData data) {
        if (data != null)
            holder.bind(data, type);
    }

    static class GoodCourseHolder extends RecyclerView.ViewHolder {

        public LoadingImageView coverImage;
        public View overlayView;
        public TextView tagView;
        public TextView durationView;
        public TextView viewCountView;
        public TextView guestView;
        public TextView titleView;
        public TextView priceView;
        public TextView tipsView;
        public ImageView statusIcon;


        GoodCourseHolder(final View view) {
            super(view);
            //封面宽度
            float imgWidth = DensityUtil.getScreenWidth(view.getContext()) - view.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin) * 2;
            // Cover width is the screen width less the horizontal margin on both sides, in pixels:
            // 1080 minus 2 × 48 gives 984. The height comes from the 1035 by 499.5 pair, and both
            // values are truncated to int for the frame.
            float imgHeight = AspectSizeUtils.calculateHeight(1035, 499.5f, imgWidth);
            FrameLayout imgLayout = ViewUtil.findView(view, R.id.fl_cover);
            // These are FrameLayout params, so fl_cover is expected to sit in a FrameLayout.
            imgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) imgWidth, (int) imgHeight));
            //封面
            this.coverImage = ViewUtil.findView(view, R.id.iv_hot_course_img);
            //蒙版遮罩
            this.overlayView = ViewUtil.findView(view, R.id.view_tran);
            //课程标签
            this.tagView = ViewUtil.findView(view, R.id.tv_hot_course_tag);
            //视频时长
            this.durationView = ViewUtil.findView(view, R.id.tv_hot_course_duration);
            //观看人数
            this.viewCountView = ViewUtil.findView(view, R.id.tv_hot_course_view_count);
            //嘉宾名字
            this.guestView = ViewUtil.findView(view, R.id.tv_img_name);
            //课程标题
            this.titleView = ViewUtil.findView(view, R.id.tv_hot_course_title);
            //课程价格
            this.priceView = ViewUtil.findView(view, R.id.tv_video_price);
            //价格提示
            this.tipsView = ViewUtil.findView(view, R.id.tv_tips);
            //即将开播标识
            this.statusIcon = ViewUtil.findView(view, R.id.iv_status);
        }

        public void bind(VideoData data, String typeCode) {
            String coverUrl = data.cover_url;
            String tag = data.category;
            final String videoId = data.id;

            //封面
            this.coverImage.loadImage(coverUrl, LoadingImageView.Type.BIG);
            //嘉宾名字
            if (data.guests != null && !TextUtils.isEmpty(data.guests.title))
                this.guestView.setText(data.guests.title);
            else
                this.guestView.setText("");
            //课程标题
            this.titleView.setText(TextUtils.isEmpty(data.title) ? "" : data.title);
            //课程标签
            this.tagView.setText(TextUtils.isEmpty(data.course_title) ? "" : data.course_title);
            //课程价格
            if (!ListUtils.isEmpty(data.standard)) {
                // Only the first charge standard is shown: price "99" reads "99元" and note
                // "members" reads "(members)". An empty field clears its line.
                if (!TextUtils.isEmpty(data.standard.get(0).price)) {
                    this.priceView.setText(data.standard.get(0).price + "元");
                } else {
                    this.priceView.setText("");
                }
                if (!TextUtils.isEmpty(data.standard.get(0).note)) {
                    this.tipsView.setText("(" + data.standard.get(0).note + ")");
                } else {
                    this.tipsView.setText("");
                }

            } else {
                // With no standards at all, both the price and the note are cleared.
                this.priceView.setText("");
                this.tipsView.setText("");
            }
            //视频时长
            if (!TextUtils.isEmpty(data.times)) {
                //以0开头时显示整个字符串，否则取前两位
                if ((data.times.toString().substring(0, 1).equals("0"))) {
                    // "05" shows "05分钟", while "125" in the branch below shows only "12分钟".
                    this.durationView.setText(data.times.toString().substring(0, data.times.length()) + "分钟");
                } else {
                    // One character is shown whole.
                    this.durationView.setText(data.times.toString().substring(0, Math.min(2, data.times.toString().length())) + "分钟");
                }
            } else {
                this.durationView.setText("");
            }
            switch (typeCode) {
                case TYPE_LIVE:
                    // Live cards show the coming-soon icon when has_video is "0" and hide it when
                    // it is "1". Any other value keeps the icon's visibility and image from the
                    // recycled card.
                    if ("0".equals(data.has_video)) {
                        this.statusIcon.setVisibility(View.VISIBLE);
                        this.statusIcon.setImageResource(R.drawable.img_coming_soon);
                    } else if ("1".equals(data.has_video)) {
                        this.statusIcon.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_NORMAL:
                    this.statusIcon.setVisibility(View.GONE);
                    break;
                default:

                    break;
            }
            //观看人数
            this.viewCountView.setText(TextUtils.isEmpty(data.views) ? "" : data.views + "次观看");
            View.OnClickListener clickListener = new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // videoId is captured at bind time and the listener is replaced on each bind,
                    // so a recycled card opens the item it currently shows. The context must be an
                    // Activity for the cast.
                    VideoDetailActivity.startDetail(((Activity) GoodCourseHolder.this.itemView.getContext()), videoId);
                }
            };

            //点击跳转视频详情
            this.itemView.setOnClickListener(clickListener);
        }

    }

}
