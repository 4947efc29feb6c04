/*
 * Renders one post row on the personal page. The binder inflates item_personal_work into a
 * WorkHolder and passes each V3DynamicBeanDataList item, with the binder's WorkItemListener, to
 * the holder's bind. The holder fills in the date, the text, a like button and a counter. It then
 * uses the cate field to choose between a video cover that plays full screen on tap and a grid of
 * at most nine images that opens a photo browser. The thumbnail and original URL lists belong to
 * the holder; on each image bind they are refilled in place before the grid adapter is notified.
 */
package com.peltebex.halomerchant.personal.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.personal.adapter.ImageAdapter;
import com.peltebex.halomerchant.personal.bean.PhotoBrowseInfo;
import com.peltebex.halomerchant.personal.bean.V3DynamicBeanDataList;
import com.peltebex.halomerchant.personal.view.ClickLikeButton;
import com.peltebex.halomerchant.pickture.PhotoBrowseActivity;
import com.peltebex.halomerchant.view.LoadingRoundImageView;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;
import library.view.halobearview.HalobearTextView;

import razerdp.github.com.widget.PhotoContents;

/**
 * 个人页面 作品视图绑定类
 */
public class PersonWorkBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Set through setListener and handed to each holder's bind as it stands at that moment.
     */
    public WorkItemListener listener;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createWorkHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object v3DynamicBeanDataList) {
        // The casts require this binder to be registered for V3DynamicBeanDataList items; another
        // item class throws ClassCastException.
        bindWork((WorkHolder) holder, (V3DynamicBeanDataList) v3DynamicBeanDataList);
    }

    public PersonWorkBinder setListener(WorkItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 创建 作品内容Holder
     */
    @NonNull
    protected WorkHolder createWorkHolder(@NonNull LayoutInflater inflater,
                                          @NonNull ViewGroup parent) {
        View workView = inflater.inflate(R.layout.item_personal_work, parent, false);
        return new WorkHolder(workView);
    }

    /**
     * 绑定业务数据
     */
    protected void bindWork(@NonNull WorkHolder holder, @NonNull V3DynamicBeanDataList v3DynamicBeanDataList) {
        // A null item skips bind, so a recycled holder keeps the previous post's content.
        if (v3DynamicBeanDataList != null) {
            holder.bind(v3DynamicBeanDataList, listener);
        }
    }


    static class WorkHolder extends RecyclerView.ViewHolder {

        public TextView tvMonth;
        public TextView tvDay;
        //内容
        public TextView tvContent;
        //动态列表
        public LinearLayout llDynamic;

        /**
         * Built once per holder over the thumbnails list and attached to photoContents; later
         * binds only refill that list and call notifyDataChanged.
         */
        private ImageAdapter photoAdapter;

        public PhotoContents photoContents;

        //首次加载图集
        private List<String> thumbnails = new ArrayList<>();
        //原始图集
        private List<String> originalUrls = new ArrayList<>();
        public ClickLikeButton btnPraise;

        public TextView tvTime;
        public TextView tvBrowse;
        public TextView tvComment;

        //专门为了处理内容特殊场景
        public HalobearTextView contentView;

        private FrameLayout videoContainer;
        private LoadingRoundImageView ivImage;

        WorkHolder(View itemView) {
            super(itemView);

            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvBrowse = itemView.findViewById(R.id.tvSee);
            tvComment = itemView.findViewById(R.id.tv_write_comment);

            btnPraise = itemView.findViewById(R.id.btn_praise);
            photoContents = itemView.findViewById(R.id.photos);
            // The content helper is created per holder rather than found in the layout; on bind it
            // renders the post text into tvContent.
            contentView = new HalobearTextView();
            llDynamic = itemView.findViewById(R.id.ll_dynamic);
            // The adapter receives the same thumbnails list instance that the image branch of bind
            // later clears and refills.
            photoAdapter = new ImageAdapter(itemView.getContext(), thumbnails, true);
            photoContents.setAdapter(photoAdapter);

            //如果是视频的话
            videoContainer = (FrameLayout) itemView.findViewById(R.id.videoContainer);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivImage = itemView.findViewById(R.id.ivImage);
            // The video cover uses a corner radius of 6 instead of an oval shape.
            ivImage.setOval(false).setCornerRadius(6);

            // The reference width is 906/1125 of the screen width; for 1080 px that is 1080 * 906
            // / 1125 = 869.76, cast to 869, and the height comes from
            // AspectSizeUtils.calculateHeight with the 906 and 540 pair at that width.
            int horizontalVideoHeight = AspectSizeUtils.calculateHeight(906, 540, (int) (DensityUtil.getScreenWidth(itemView.getContext()) * 906f / 1125f));

            // Only the height uses that figure, since the width is set to MATCH_PARENT. The cast
            // needs ivImage's parent to be a FrameLayout, and the params are edited in place once,
            // at construction.
            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) ivImage.getLayoutParams();
            videoParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            videoParams.height = horizontalVideoHeight;
        }

        public void bind(final V3DynamicBeanDataList v3DynamicBeanDataList, WorkItemListener listener) {
            String month = v3DynamicBeanDataList.month;
            String day = v3DynamicBeanDataList.day;
            String content = v3DynamicBeanDataList.content; //内容
            String time = v3DynamicBeanDataList.time; //时间

            // The counts become strings through concatenation with an empty string; for example 12
            // becomes "12".
            String comment = v3DynamicBeanDataList.comment_num + ""; //评论数量
            String like = v3DynamicBeanDataList.like_num + ""; //点赞数量

            String key = v3DynamicBeanDataList.cate; //种类 1是图片 0是视频

            String isHasLike = v3DynamicBeanDataList.is_like; //是否点赞


            // The counter text wraps like_num; for example like_num 12 shows "浏览12次".
            TextViewHelper.setTextOrHide(tvBrowse, "浏览" + like + "次");
            TextViewHelper.setTextOrHide(tvMonth, month);
            TextViewHelper.setTextOrHide(tvDay, day);


            // Null or empty content hides tvContent. Otherwise contentView renders the text into
            // it, with callbacks for user, topic and URL clicks that only show toasts here, while
            // plain text taps do nothing.
            if (!TextUtils.isEmpty(content)) {
                tvContent.setVisibility(View.VISIBLE);
                contentView.showContent(itemView.getContext(), content, tvContent, false, new HalobearTextView.TextClickListener() {
                    @Override
                    public void onTextClick(String content) {

                    }

                    @Override
                    public void onUserClick() {
                        ToastUtil.show(itemView.getContext(), "点击了用户");
                    }

                    @Override
                    public void onTopicClick() {
                        ToastUtil.show(itemView.getContext(), "点击了话题：" + time);
                    }

                    @Override
                    public void onUrlClick() {
                        ToastUtil.show(itemView.getContext(), "点击了网址：");
                    }
                });
            } else {
                tvContent.setVisibility(View.GONE);
            }

            //点赞事件
            btnPraise.bindData((Activity) itemView.getContext(), v3DynamicBeanDataList, new ClickLikeButton.LikeListener() {
                @Override
                public void onLike(V3DynamicBeanDataList v3PersonalPageDataList) {
                }
            });

            // cate "0" selects the video layout and "1" the image grid; each branch sets the
            // visibility of both areas because the holder may have shown the other kind of post
            // before.
            if (!TextUtils.isEmpty(key)) {
                switch (key) {
                    case "0": //视频
                        photoContents.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.VISIBLE);

                        // A video post with no source entries also hides the video area, leaving
                        // neither media area visible.
                        if (v3DynamicBeanDataList.src == null || v3DynamicBeanDataList.src.isEmpty()) {
                            videoContainer.setVisibility(View.GONE);
                            break;
                        }
                        // Only the first src entry is used for a video: its cover_url, path and
                        // time.
                        String cover = v3DynamicBeanDataList.src.get(0).cover_url;
                        final String videoUrl = v3DynamicBeanDataList.src.get(0).path;
                        String videoTime = v3DynamicBeanDataList.src.get(0).time; //视频时长

                        ivImage.loadImage(cover, LoadingRoundImageView.Type.BIG);
                        TextViewHelper.setTextOrHide(tvTime, videoTime);

                        // The click handler captures this bind's videoUrl and opens the
                        // JZVideoPlayerStandard player full screen, passing an empty string as the
                        // last argument.
                        ivImage.setOnClickListener(new ClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                Logger.e("videoUrl", "videoUrl:" + videoUrl);
                                JZVideoPlayerStandard.startFullscreen(itemView.getContext(),
                                        JZVideoPlayerStandard.class,
                                        videoUrl,
                                        "");
                            }
                        });
                        break;
                    case "1": //图片
                        videoContainer.setVisibility(View.GONE);
                        photoContents.setVisibility(View.VISIBLE);
                        // A null src hides the grid, while an empty src list leaves the grid
                        // visible with no thumbnails.
                        if (v3DynamicBeanDataList.src != null) {
                            // Both lists are cleared first because they live on the holder and
                            // still hold the previous post's URLs.
                            thumbnails.clear();
                            originalUrls.clear();

                            // originalUrls keeps every path, while thumbnails below takes at most
                            // nine.
                            for (int i = 0; i < v3DynamicBeanDataList.src.size(); i++) {
                                originalUrls.add(v3DynamicBeanDataList.src.get(i).path);
                            }

                            // thumbnails gets min(size, 9) paths; for example 4 entries give 4
                            // thumbnails, and 12 entries give the first 9.
                            if (v3DynamicBeanDataList.src.size() < 9) {
                                for (int j = 0; j < v3DynamicBeanDataList.src.size(); j++) {
                                    thumbnails.add(v3DynamicBeanDataList.src.get(j).path);
                                }
                            } else {
                                for (int k = 0; k < 9; k++) {
                                    thumbnails.add(v3DynamicBeanDataList.src.get(k).path);
                                }
                            }
                            // The adapter is notified only after both lists are complete.
                            photoAdapter.notifyDataChanged();

                            // A new item click listener is set on each image bind, and it reads
                            // originalUrls at tap time, so it sees the lists as last filled.
                            photoContents.setmOnItemClickListener(new PhotoContents.OnItemClickListener() {
                                @Override
                                public void onItemClick(ImageView imageView, int positionSee) {
                                    //点击查看大图
                                    PhotoBrowseInfo info = PhotoBrowseInfo.create(originalUrls, photoContents.getContentViewsGlobalVisibleRects(), positionSee);
                                    // The browser receives all full-size URLs, the on-screen
                                    // rectangles of the grid's image views and the tapped
                                    // position. Because thumbnails is the first nine entries of
                                    // originalUrls in the same order, the position points at the
                                    // same image in both lists. The cast requires the row's
                                    // context to be an Activity.
                                    PhotoBrowseActivity.start((Activity) itemView.getContext(), info);
                                }
                            });
                        } else {
                            photoContents.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    //点击动态视图的监听事件
    public interface WorkItemListener {
        /**
         * Callback type for an action on a post, carrying the item and its position.
         */
        void onWorkAction(V3DynamicBeanDataList v3DynamicBeanDataList, int position);
    }
}
