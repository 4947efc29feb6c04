/*
 * Binds a VideoData item to one course row of a RecyclerView list. onCreateViewHolder inflates the
 * row and sizes its cover frame once per holder. onBindViewHolder casts the item and passes it,
 * with the course type given to the constructor, to CourseViewHolder.bindData. bindData fills the
 * cover, score, guest, title, tag, price, note, duration and view count, then sets or hides the
 * status icon by type. It also installs a click listener that opens the video detail screen for
 * the item's id.
 */
package com.peltebex.halomerchant.college.binder;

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
import com.peltebex.halomerchant.study.fragment.binder.VideoData;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

import me.drakeet.multitype.ItemViewBinder;

public class CourseViewBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {
    /**
     * TYPE_LIVE and TYPE_NORMAL are the case labels that bindData matches against courseType to
     * decide the status icon.
     */
    public static final String TYPE_LIVE="type_live";

    public static final String TYPE_CODE_3="3";
    public static final String TYPE_CODE_4="4";
    public static final String TYPE_NORMAL="type_normal";
    /**
     * Set once by the constructor and passed unchanged to bindData for every row this binder
     * binds; it must not be null, because a switch on a null String throws NullPointerException.
     */
    private String courseType;

    @Override protected void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts require holders made by this binder and items that are VideoData; any other
        // item type throws ClassCastException here.
        bindHolder((CourseViewHolder) holder, (VideoData) item);
    }

    @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    public CourseViewBinder(String courseType){
        this.courseType=courseType;
    }

    @NonNull protected CourseViewHolder inflateHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params for the row's root.
        View view=inflater.inflate(R.layout.item_college_course, parent, false);

        return new CourseViewHolder(view);
    }

    protected void bindHolder(@NonNull CourseViewHolder holder, @NonNull VideoData item) {
        if (item != null) {
            holder.bindData(item,courseType);
        }
    }


    static class CourseViewHolder extends RecyclerView.ViewHolder {
        public LoadingImageView coverImage;
        public View overlayView;
        public TextView tagView;
        public TextView durationView;
        public TextView viewCountView;
        public TextView guestNameView;
        public TextView titleView;
        public ImageView statusIcon;
        public TextView priceView;
        public TextView tipsView;
        public TextView scoreView;

        CourseViewHolder(View view) {
            super(view);
            // Cover spans the screen width minus both horizontal margins, keeping a 1035:499.5 ratio
            float wi = DensityUtil.getScreenWidth(view.getContext()) -
                    view.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin) * 2f;
            // The int casts below drop any fraction, so a computed height of 499.5 becomes 499
            // pixels.
            float hi = AspectSizeUtils.getScaledHeight(1035f, 499.5f, wi);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) wi, (int) hi);
            // These params replace the frame's own, so the cover's width and height come from this
            // calculation rather than from the layout XML.
            FrameLayout fl = ViewUtil.findView(view, R.id.fl_cover);
            fl.setLayoutParams(params);

            coverImage = ViewUtil.findView(view, R.id.iv_hot_course_img);
            overlayView = ViewUtil.findView(view, R.id.view_tran);
            tagView = ViewUtil.findView(view, R.id.tv_hot_course_tag);
            durationView = ViewUtil.findView(view, R.id.tv_hot_course_duration);
            viewCountView = ViewUtil.findView(view, R.id.tv_hot_course_view_count);
            guestNameView = ViewUtil.findView(view, R.id.tv_img_name);
            titleView = ViewUtil.findView(view, R.id.tv_hot_course_title);
            priceView= ViewUtil.findView(view, R.id.tv_video_price);
            tipsView= ViewUtil.findView(view, R.id.tv_tips);
            scoreView= ViewUtil.findView(view, R.id.tvDkp);
            statusIcon = ViewUtil.findView(view, R.id.iv_status);
        }

        public void bindData(VideoData data,String type) {
            String coverImageUrl = data.cover_url;
            String category = data.category;
            // Kept final so the click listener below opens the id of the item bound at this
            // moment.
            final String id = data.id;
            String score=data.score;

            // An empty or null score hides the view; otherwise the suffix is appended.
            TextViewHelper.setTextOrHide(scoreView, TextUtils.isEmpty(score) ? "" : score + " DKP");
            coverImage.loadImage(coverImageUrl, LoadingImageView.Type.BIG);
            // Guest name, title and tag are cleared when empty, so a recycled row keeps no
            // previous item's text.
            if (data.guests!=null&&!TextUtils.isEmpty(data.guests.title))
                guestNameView.setText(data.guests.title);
            else
                guestNameView.setText("");

            if (!TextUtils.isEmpty(data.title))
                titleView.setText(data.title);
            else
                titleView.setText("");
            if(!TextUtils.isEmpty(data.course_title))
                tagView.setText(data.course_title);
            else
                tagView.setText("");

            if(!ListUtils.isEmpty(data.standard)){
                // Only the first entry of standard is shown; for example price "99" gives "99元"
                // and note "members" gives "(members)".
                if(!TextUtils.isEmpty(data.standard.get(0).price))
                priceView.setText(data.standard.get(0).price+"元");
                else
                    priceView.setText("");
                if(!TextUtils.isEmpty(data.standard.get(0).note))
                    tipsView.setText("("+data.standard.get(0).note+")");
                else
                    tipsView.setText("");
            }else{
                // With a null or empty standard list, both price and note are cleared.
                priceView.setText("");
                tipsView.setText("");
            }
            if(!TextUtils.isEmpty(data.times)) {
                // A value starting with "0" is shown whole, e.g. "05:10" gives "05:10分钟". Any
                // other value keeps its first two characters, e.g. "45:30" gives "45分钟". A value
                // of one character not starting with "0" is shown whole.
                if (data.times.toString().substring(0, 1).equals("0")) {
                    durationView.setText(data.times.toString().substring(0, data.times.length()) + "分钟");
                } else {
                    durationView.setText(data.times.toString().substring(0, Math.min(2, data.times.toString().length())) + "分钟");
                }
            } else {
                durationView.setText("");
            }
            // TYPE_LIVE shows the coming-soon image for has_video "0" and the tag image for "1",
            // and TYPE_NORMAL hides the icon; any other type or has_video value leaves the icon as
            // this holder last had it.
            switch (type){
                case TYPE_LIVE:
                    if("0".equals(data.has_video)){
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.img_coming_soon);
                    }else if("1".equals(data.has_video)){
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.bg_tag);
                    }


                    break;
                case TYPE_NORMAL:
                        statusIcon.setVisibility(View.GONE);
                    break;
            }
            // For example views "120" gives "120次观看"; a null or empty value clears the text.
            viewCountView.setText(TextUtils.isEmpty(data.views) ? "" : data.views + "次观看");

            // Each bind replaces the previous listener; the row's context is cast to Activity, so
            // the list must be hosted in an Activity or the click throws ClassCastException.
            itemView.setOnClickListener(new ClickListener() {
                @Override public void onViewClick(View v) {
                    VideoDetailActivity.startDetail((Activity) itemView.getContext(),id);
                }
            });
        }
    }

}
