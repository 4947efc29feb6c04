/*
 * Binds a BaseCaseVideoItem into a recycler row whose JZ player is sized from the screen height
 * into a tall 802 by 1428 frame. Creation and binding work as in CaseVideoDetailBinder: the holder
 * constructor sizes the player and hides its back controls once, and each bind sets the source,
 * the thumbnail and a thumbnail click handler that reports to the binder's listener. Each holder
 * also keeps a GSYVideoOptionBuilder for bindLandscapeVideo, which configures a separate
 * LandLayoutVideo from a CaseVideoVerticalItem and wires its fullscreen button.
 */
package com.peltebex.halomerchant.casevideo.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.halomerchant.casevideo.fragment.binder.CaseVideoVerticalItem;
import com.peltebex.halomerchant.college.video.LandLayoutVideo;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import library.ui.util.AspectSizeUtils;
import library.ui.util.StatusBarUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 类描述：视频详情的角度现实问题
 */
public class VerticalVideoBinder extends ItemViewBinder<BaseCaseVideoItem, VerticalVideoBinder.VerticalVideoViewHolder> {

    /**
     * Read at bind time and captured by each row's click handler, so a later change reaches only
     * rows bound afterward.
     */
    private VerticalVideoClickListener clickListener;


    /**
     * Passed to setPlayTag in bindLandscapeVideo, so every GSY player configured there carries
     * this tag.
     */
    public static final String PLAY_TAG = "VerticalViewList";

    @Override
    protected void onBindViewHolder(@NonNull VerticalVideoViewHolder holder, @NonNull BaseCaseVideoItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected VerticalVideoViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    /**
     * Returns this for chaining; call it before rows bind.
     */
    public VerticalVideoBinder setClickListener(VerticalVideoClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }


    @NonNull
    protected VerticalVideoViewHolder inflateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Uses the same item_case_video_detail layout as CaseVideoDetailBinder; only the sizing in
        // the holder differs.
        View view = layoutInflater.inflate(R.layout.item_case_video_detail, viewGroup, false);
        return new VerticalVideoViewHolder(view);
    }

    /**
     * A null item is skipped and the holder keeps its previous content.
     */
    protected void bindItem(@NonNull VerticalVideoViewHolder holder, @NonNull BaseCaseVideoItem baseCaseVideoItem) {
        if (baseCaseVideoItem != null) {
            holder.bind(baseCaseVideoItem, clickListener);
        }
    }

    static class VerticalVideoViewHolder extends RecyclerView.ViewHolder {
        private JZVideoPlayerStandard videoPlayer;

        /**
         * One builder per holder, reused across bindLandscapeVideo calls, each of which sets all
         * of its options again.
         */
        GSYVideoOptionBuilder optionBuilder;

        VerticalVideoViewHolder(View v) {
            super(v);
            videoPlayer = ViewUtil.findView(v, R.id.videoPlayer);

            // Height is what remains of the screen after 258 dp and the status bar; for example,
            // if 258 dp is 774 px and the status bar is 72 px, a 1920 px screen leaves 1074 px.
            int video_height = DensityUtil.getScreenHeight(v.getContext()) - DensityUtil.dip2px(v.getContext(), 258) - StatusBarUtils.getStatusBarHeight(v.getContext());

            // Width is derived by AspectSizeUtils from that height and the 802 by 1428 proportion.
            int video_width = AspectSizeUtils.calculateWidth(802, 1428, video_height);

            // FrameLayout params, so the player's parent in the layout must be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(video_width, video_height);
            videoPlayer.setLayoutParams(layoutParams);
            optionBuilder = new GSYVideoOptionBuilder();

            // Done once here because bind never resets these views.
            videoPlayer.backButton.setVisibility(View.GONE);
            videoPlayer.tinyBackImageView.setVisibility(View.GONE);
            videoPlayer.topContainer.setBackgroundColor(v.getContext().getResources().getColor(R.color.transparent));
        }


        public void bind(final BaseCaseVideoItem item, final VerticalVideoClickListener listener) {
            final String previewCover = item.preview_cover;
            final String video_src = item.video_src;

            loadVideo(videoPlayer, video_src);
            // An empty or null preview_cover falls back to the loading background color, which
            // also clears a cover left by a previous item.
            if (TextUtils.isEmpty(previewCover)) {
                videoPlayer.thumbImageView.setImageResource(R.color.app_theme_img_loading_bg);
            } else {
                ImageLoader2.loadImageWithLoadingBg(itemView.getContext(), previewCover, videoPlayer.thumbImageView);
            }
            // getAdapterPosition is read when the tap happens, so it is current then, or
            // NO_POSITION (-1) for a removed row.
            videoPlayer.thumbImageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(videoPlayer, item, getAdapterPosition());
                    }
                }
            });

        }


        private void loadVideo(JZVideoPlayerStandard videoController, String videoUrl) {
            // With an empty or null URL, the player is given an empty source, so a reused holder drops
            // the previous video.
            if (!TextUtils.isEmpty(videoUrl)) {
                videoController.setUp(videoUrl, 1, "");
            } else {
                videoController.setUp("", 1, "");
            }
        }

        /**
         * Configures landVideo in order: a fresh LoadingImageView thumbnail, the holder's
         * optionBuilder with fixed playback options and logging callbacks, build(landVideo), then
         * a fullscreen button handler. The context argument only creates the thumbnail; fullscreen
         * uses the holder's itemView context.
         */
        private void bindLandscapeVideo(Context context, final LandLayoutVideo landVideo, CaseVideoVerticalItem item) {
            String previewCover = item.preview_cover;
            String video_src = item.video_src;
            // A new thumbnail view is created on each call and handed to the builder below.
            LoadingImageView imageView = new LoadingImageView(context);
            // An empty or null cover shows the loading background color at the BIG size instead of
            // a remote image.
            if (TextUtils.isEmpty(previewCover)) {
                imageView.loadImageRes(R.color.app_theme_img_loading_bg, LoadingImageView.Type.BIG);
            } else {
                imageView.loadImage(previewCover, LoadingImageView.Type.BIG);
            }
            // Every option is set again on each call, so the shared builder's values for these
            // setters always come from the current item.
            optionBuilder.setThumbImageView(imageView)
                    .setIsTouchWiget(false)
                    //默认需要弹出dialog
                    .setNeedShowWifiTip(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setPlayTag(PLAY_TAG)
                    .setSeekRatio(1)
                    .setUrl(video_src)
                    .setCacheWithPlay(false)
                    .setStartAfterPrepared(true)
                    .setVideoTitle("")
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        // These callbacks only log and defer to the base class; those that log
                        // read objects[0] and objects[1], so they rely on the library passing at
                        // least two values.
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            Debuger.printfError("***** " + "onPrepared" + " **** " + objects[0]);//title
                            Debuger.printfError("***** " + "onPrepared" + " **** " + objects[1]);//当前非全屏player
                            super.onPrepared(url, objects);

                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            Debuger.printfError("***** " + "onEnterFullscreen" + " **** " + objects[0]);//title
                            Debuger.printfError("***** " + "onEnterFullscreen" + " **** " + objects[1]);//当前全屏player

                        }

                        // Passes straight through to the base class with no extra handling.
                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                        }

                        @Override
                        public void onClickStartError(String url, Object... objects) {
                            super.onClickStartError(url, objects);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            Debuger.printfError("***** " + "onQuitFullscreen" + " **** " + objects[0]);//title
                            Debuger.printfError("***** " + "onQuitFullscreen" + " **** " + objects[1]);//当前全屏player
                        }
                    })
                    .setLockClickListener(new LockClickListener() {
                        // The body is empty, so lock taps run no app code.
                        @Override
                        public void onClick(View view, boolean lock) {
                        }
                    }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                }
            }).build(landVideo);

            // Attached after build(landVideo), and it replaces any earlier click listener on the
            // button, so the button calls startWindowFullscreen with true, true.
            landVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    landVideo.startWindowFullscreen(VerticalVideoViewHolder.this.itemView.getContext(), true, true);
                }
            });

        }
    }

    /**
     * Same shape as CaseVideoDetailClickListener: a thumbnail tap reports the row's player, item
     * and position.
     */
    public interface VerticalVideoClickListener {
        void onItemClick(JZVideoPlayerStandard view, BaseCaseVideoItem item, int position);
    }
}
