/*
 * Renders the header block of a video detail page from a VideoBean: title, course-type tags with
 * icons, city, date, guest line and avatar, intro text and view count. One binder instance holds a
 * Type that picks which variant block is shown. bind reads that Type each time it runs, so
 * setViewType must be called before binding for a non-default variant, and the Type applies to
 * every item this binder binds. Course tags are split from a comma list, and each tag's icon is
 * resolved through CourseTipMapper.
 */
package com.peltebex.halomerchant.study.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.app.extextview.ExpandTextView;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.study.bean.Guest;
import com.peltebex.halomerchant.study.bean.VideoBean;
import com.peltebex.halomerchant.study.util.CourseTipMapper;

import de.hdodenhof.circleimageview.CircleImageView;

import library.ui.util.TextViewHelper;

import me.drakeet.multitype.ItemViewBinder;

public class VideoInfoViewBinder extends ItemViewBinder<VideoBean, VideoInfoViewBinder.VideoInfoViewHolder> {

    /**
     * One value is shared by all rows of this binder through viewType.
     */
    public enum Type {
        VIDEO_DETAIL, OPEN_COURSE, GOLDEN_BEAR
    }

    /**
     * Defaults to VIDEO_DETAIL, so without setViewType both variant blocks are hidden.
     */
    private Type viewType = Type.VIDEO_DETAIL;


    @Override
    @NonNull
    protected VideoInfoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_video_info_head, parent, false);
        return new VideoInfoViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoInfoViewHolder holder, @NonNull VideoBean item) {
        // A null item leaves the recycled row as it was.
        if (item != null) {
            holder.bind(item, viewType);
        }
    }

    public void setViewType(Type viewType) {
        this.viewType = viewType;
    }

    static class VideoInfoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout videoDetailLayout, openCourseLayout, goldenVideoLayout;
        private ImageView typeIcon1, typeIcon2, typeIcon3, locationIcon;
        private TextView typeText1, typeText2, typeText3, locationText;
        private TextView videoTime, guestTitle;
        private ImageView videoTypeLogo;
        private TextView titleText;
        private TextView viewNumber;
        private TextView guestName;

        private ExpandTextView expandText; //文字介绍
        private CircleImageView guestAvatar; //嘉宾头像

        VideoInfoViewHolder(View itemView) {
            super(itemView);
            videoDetailLayout = ViewUtil.findView(itemView, R.id.llVideoDetail);
            openCourseLayout = ViewUtil.findView(itemView, R.id.llOpenCourse);
            goldenVideoLayout = ViewUtil.findView(itemView, R.id.llGoldenVideo);
            typeIcon1 = ViewUtil.findView(itemView, R.id.iv_gbg_type1);
            typeIcon2 = ViewUtil.findView(itemView, R.id.iv_gbg_type2);
            typeIcon3 = ViewUtil.findView(itemView, R.id.iv_gbg_type3);
            locationIcon = ViewUtil.findView(itemView, R.id.iv_gbg_location);
            typeText1 = ViewUtil.findView(itemView, R.id.tv_gbg_type1);
            typeText2 = ViewUtil.findView(itemView, R.id.tv_gbg_type2);
            typeText3 = ViewUtil.findView(itemView, R.id.tv_gbg_type3);
            locationText = ViewUtil.findView(itemView, R.id.tv_gbg_location);
            videoTime = ViewUtil.findView(itemView, R.id.tv_video_time);
            guestTitle = ViewUtil.findView(itemView, R.id.tvGuestTitle);
            videoTypeLogo = ViewUtil.findView(itemView, R.id.iv_video_type_logo);
            titleText = ViewUtil.findView(itemView, R.id.tvTitle);
            viewNumber = ViewUtil.findView(itemView, R.id.tvViewNumber);
            guestName = ViewUtil.findView(itemView, R.id.tvGuestName);
            guestAvatar = ViewUtil.findView(itemView, R.id.civHead);
            expandText = ViewUtil.findView(itemView, R.id.exPantTextView);

        }

        /**
         * Fills the title, type layout, course tags, city, date, guest line, avatar, intro text
         * and view count. Guest views are touched
         * only when bean.guests is present.
         */
        public void bind(VideoBean bean, Type viewType) {
            final String title = bean.title;
            final String courseType = bean.cate_title;
            final String courseLocation = bean.course_city;
            final String courseDate = bean.course_date;
            final String play_times = bean.views;
            TextViewHelper.setTextOrHide(titleText, title);
            // At most one of the two variant blocks is visible: OPEN_COURSE shows llOpenCourse,
            // GOLDEN_BEAR shows llGoldenVideo, and VIDEO_DETAIL hides both.
            openCourseLayout.setVisibility(viewType == Type.OPEN_COURSE ? View.VISIBLE : View.GONE);
            goldenVideoLayout.setVisibility(viewType == Type.GOLDEN_BEAR ? View.VISIBLE : View.GONE);
            setTypeTags(courseType);
            TextViewHelper.setTextOrHide(locationText, courseLocation);
            TextViewHelper.setTextOrHide(videoTime, courseDate);
            final Guest guests = bean.guests;
            if (bean.guests != null) {
                final String guestName = bean.guests.title;
                final String position = bean.guests.position;
                final String guestAvatar = bean.guests.avatar_url;
                String content = bean.guests.content;
                // The guest line joins name and company, for example title "A" and position "B"
                // gives "A | B".
                TextViewHelper.setTextOrHide(guestTitle, guestName + " | " + position);
                TextViewHelper.setTextWithFallbackVisibility(this.guestName, guestName, false);
                // Glide caches the avatar on disk, center-crops it into the circle view,
                // cross-fades it in, and shows the default avatar if loading fails.
                Glide.with(itemView.getContext()).load(guestAvatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                        .crossFade().error(R.drawable.img_default_avatar).into(this.guestAvatar);
                // Empty intro text is skipped, so the ExpandTextView keeps its current content.
                if (!TextUtils.isEmpty(content)) {
                    expandText.setText(content);
                }
            }

            // For example, views "120" shows "120次观看", and null or empty views shows "0次观看".
            if (!TextUtils.isEmpty(play_times)) {
                viewNumber.setText(play_times + "次观看");
            } else {
                viewNumber.setText("0次观看");
            }
        }

        /**
         * Fills up to three tag slots from a comma-separated type string; tags past the third are
         * ignored, and a null or empty string leaves all slots unchanged.
         */
        private void setTypeTags(String type) {
            if (!TextUtils.isEmpty(type)) {
                // For example, "A,B" gives two tags: slot 1 shows A, slot 2 shows B, and slot 3
                // stays hidden.
                String[] split = type.split(",");
                for (int i = 0; i < split.length; i++) {
                    switch (i) {
                        // The first tag always resets slots 2 and 3 to hidden, so a row recycled
                        // from a longer tag list does not keep stale tags; later iterations show
                        // those slots again as needed.
                        case 0: {
                            typeText1.setText(split[0]);
                            // A zero id from CourseTipMapper means no icon is known for the tag,
                            // so the icon is hidden but the text stays.
                            if (CourseTipMapper.getCourseTipIcon(itemView.getContext(), split[0]) != 0) {
                                typeIcon1.setVisibility(View.VISIBLE);
                                typeIcon1.setImageResource(CourseTipMapper.getCourseTipIcon(itemView.getContext(), split[0]));
                            } else {
                                typeIcon1.setVisibility(View.GONE);
                            }
                            typeText2.setVisibility(View.GONE);
                            typeIcon2.setVisibility(View.GONE);
                            typeText3.setVisibility(View.GONE);
                            typeIcon3.setVisibility(View.GONE);
                            break;
                        }
                        // The second tag shows slot 2 and keeps slot 3 hidden; the icon is then
                        // hidden again if the tag has no known icon.
                        case 1: {
                            typeText2.setVisibility(View.VISIBLE);
                            typeIcon2.setVisibility(View.VISIBLE);
                            typeText3.setVisibility(View.GONE);
                            typeIcon3.setVisibility(View.GONE);
                            typeText2.setText(split[1]);
                            if (CourseTipMapper.getCourseTipIcon(itemView.getContext(), split[1]) != 0) {
                                typeIcon2.setVisibility(View.VISIBLE);
                                typeIcon2.setImageResource(CourseTipMapper.getCourseTipIcon(itemView.getContext(), split[1]));
                            } else {
                                typeIcon2.setVisibility(View.GONE);
                            }
                            break;
                        }
                        // The third tag shows slots 2 and 3; slot 2's text was already filled by
                        // the previous iteration.
                        case 2: {
                            typeText2.setVisibility(View.VISIBLE);
                            typeIcon2.setVisibility(View.VISIBLE);
                            typeText3.setVisibility(View.VISIBLE);
                            typeIcon3.setVisibility(View.VISIBLE);
                            typeText3.setText(split[2]);
                            if (CourseTipMapper.getCourseTipIcon(itemView.getContext(), split[2]) != 0) {
                                typeIcon3.setVisibility(View.VISIBLE);
                                typeIcon3.setImageResource(CourseTipMapper.getCourseTipIcon(itemView.getContext(), split[2]));
                            } else {
                                typeIcon3.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
