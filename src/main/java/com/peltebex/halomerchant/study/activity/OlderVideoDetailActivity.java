/*
 * Shows one video's detail screen. It is launched by start or startWithType with a video id and an
 * optional source type in the intent. It requests the video's detail and fills the recycler list
 * with the video info item and any recommended videos. It also wires the share and favorite
 * buttons and puts an overlay on the player that opens a payment dialog when the video's
 * is_use_score is "0". The three network requests send their results to onSuccess2 and
 * onComplete2, which tell them apart by request tag. On pause, the state from StudyState decides
 * the progress written to the watch-history record that recordVideo builds.
 */
package com.peltebex.halomerchant.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.greendao.entity.VideoSeeHistory;
import com.peltebex.halomerchant.greendao.manager.DatabaseManager;
import com.peltebex.halomerchant.personal.dialog.ContinuePayDkpDialog;
import com.peltebex.halomerchant.study.StudyState;
import com.peltebex.halomerchant.study.bean.VideoBean;
import com.peltebex.halomerchant.study.bean.VideoCourseDetailBean;
import com.peltebex.halomerchant.study.bean.VideoTakeOutDkpBean;
import com.peltebex.halomerchant.study.binder.VideoInfoViewBinder;
import com.peltebex.halomerchant.study.binder.VideoRecommendHeadBinder;
import com.peltebex.halomerchant.study.binder.VideoRecommendBinder;
import com.peltebex.halomerchant.study.binder.RecommendHeadItem;
import com.peltebex.halomerchant.study.fragment.binder.VideoData;

import library.base.dialog.DialogHelper;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import com.peltebex.app.util.AppUtil;
import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 视频详情
 */
@Deprecated
public class OlderVideoDetailActivity extends HaloBaseRecyclerActivity {

    // View Type Keys
    public static final String VIDEO_DETAIL_TYPE = "video_detail";
    /**
     * These keys are matched against the type extra in setupAdapter, where a missing extra is
     * treated as VIDEO_DETAIL_TYPE.
     */
    public static final String OPEN_COURSE_TYPE = "open_course";
    public static final String GOLDEN_BEAR_TYPE = "golden_bear";

    // Request tags
    private static final String DETAIL_REQUEST_TAG = "video_detail_data";
    /**
     * Each tag goes out with its request and comes back to onSuccess2 and onComplete2, which
     * switch on it to route the response, so the three tags must stay distinct.
     */
    private static final String ADD_COLLECT_REQUEST_TAG = "request_add_collect";
    private static final String TAKE_OUT_DKP_REQUEST_TAG = "request_video_take_out_dkp";

    // Intent extras
    private static final String EXTRA_VIDEO_ID = "video_id";
    /**
     * Only startWithType sets this extra, so setupAdapter sees null for screens opened through
     * start.
     */
    private static final String EXTRA_VIDEO_TYPE = "video_type";

    private static final int REQUEST_CODE2 = 4097;
    /**
     * Delay in milliseconds that scheduleProgressCheck uses when it posts progressRunnable to
     * progressHandler.
     */
    private static final int PROGRESS_DELAY_MS = 200;

    // ============ Fields ============
    private String videoId;
    /**
     * Set from the detail response in bindVideoDetail, and replaced by the URL from the take-out
     * response once the payment request succeeds.
     */
    private String videoUrl;
    private String videoType;
    private int pendingState = 0;

    private FrameLayout videoTopLayout;
    private FrameLayout videoPlayerLayout;
    private ImageView shareButton;
    private ImageView collectButton;
    /**
     * Created anew each time the player overlay is tapped, and dismissed in the take-out success
     * branch, which can only follow that dialog's onPay callback.
     */
    private ContinuePayDkpDialog dkpDialog;
    /**
     * Stays null until bindVideoDetail finds a non-empty URL and calls recordVideo, and onPause
     * writes a record only when it is non-null.
     */
    private VideoSeeHistory videoRecord;
    private VideoCourseDetailBean videoDetail;

    /**
     * Created in initView and read in onPause, where its current state decides the stored
     * progress.
     */
    private StudyState playerController;
    /**
     * progressRunnable is posted to this handler by scheduleProgressCheck and removed from it in
     * onPause and onDestroy.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    // ============ Static Factory ============
    public static void start(Activity context, String videoId) {
        // Puts only the id into the intent, so the info binder falls back to the video-detail
        // layout. The slide animation is applied right after startActivity.
        Intent intent = new Intent(context, OlderVideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Adds the source type next to the id, and setupAdapter reads it to pick the info binder's
     * layout.
     */
    public static void startWithType(Activity context, String videoId, String videoSourceType) {
        Intent intent = new Intent(context, OlderVideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_VIDEO_TYPE, videoSourceType);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    // ============ BaseActivity Overrides ============

    @Override
    public void initParams(Bundle parms) {
        // Only sets the layout here, and initView later looks up the views from rootView.
        setContentView(R.layout.activity_video_detail);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // barTop becomes the title bar for the status-bar setup, and statusBarDarkFont(false)
        // keeps light status-bar text over the dark video header.
        statusBarConfig.setTitleBar(this, ViewUtil.findView(rootView, R.id.barTop));
        statusBarConfig.statusBarDarkFont(false).init();
    }

    @Override
    public void initView() {
        super.initView();
        // Both pull gestures are switched off, because the whole page comes from a single detail
        // request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        playerController = new StudyState();
        shareButton = ViewUtil.findView(rootView, R.id.iv_video_share);
        videoTopLayout = ViewUtil.findView(rootView, R.id.videoTop);
        collectButton = ViewUtil.findView(rootView, R.id.iv_video_collect);
        videoPlayerLayout = ViewUtil.findView(rootView, R.id.fl_videoPlayer);

        final int screenWidth = DensityUtil.getScreenWidth(this);
        // Gives the header a 16:9 height for the full screen width, so the player area keeps the
        // video's aspect ratio on any screen.
        final int videoHeight = AspectSizeUtils.getScaledHeight(16, 9, screenWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, videoHeight);
        // The params are LinearLayout params, which assumes videoTop sits directly inside a
        // LinearLayout in activity_video_detail.
        videoTopLayout.setLayoutParams(params);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        ViewUtil.findView(rootView, R.id.iv_video_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The back icon closes the screen without any extra cleanup, and onPause and
                // onDestroy still run through the normal lifecycle.
                finish();
            }
        });
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        VideoInfoViewBinder infoBinder = new VideoInfoViewBinder();
        // The type extra is read while the adapter is set up, because the binder's view type has
        // to be fixed before it is registered.
        videoType = getIntent().getStringExtra(EXTRA_VIDEO_TYPE);

        // A null type is mapped to VIDEO_DETAIL_TYPE before the switch, since a switch on a null
        // String throws NullPointerException. Unknown values also end in the video-detail layout
        // through default.
        switch (videoType == null ? VIDEO_DETAIL_TYPE : videoType) {
            case OPEN_COURSE_TYPE:
                infoBinder.setViewType(VideoInfoViewBinder.Type.OPEN_COURSE);
                break;
            case GOLDEN_BEAR_TYPE:
                infoBinder.setViewType(VideoInfoViewBinder.Type.GOLDEN_BEAR);
                break;
            case VIDEO_DETAIL_TYPE:
                infoBinder.setViewType(VideoInfoViewBinder.Type.VIDEO_DETAIL);
                break;
            default:
                infoBinder.setViewType(VideoInfoViewBinder.Type.VIDEO_DETAIL);
                break;
        }

        // Each item class gets one binder: VideoBean items use the info layout, RecommendHeadItem
        // the recommendation header, and VideoData the recommendation rows.
        adapter.register(VideoBean.class, infoBinder);
        adapter.register(RecommendHeadItem.class, new VideoRecommendHeadBinder());

        adapter.register(VideoData.class, new VideoRecommendBinder(new VideoRecommendBinder.OnVideoClickListener() {
            @Override
            public void onVideoClick(String videoId) {
                OlderVideoDetailActivity.this.videoId = videoId;
            }
        }));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // A plain vertical list holds the info item, the header and the recommendation rows one
        // below another.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        return layoutManager;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The id is read from the launch intent on every load; an empty id skips hideLoading and
        // the request.
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        if (!TextUtils.isEmpty(videoId)) {
            hideLoading();
            requestVideoDetail(videoId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The scroll is posted so it runs after the layout work already queued on the view, and
        // the screen returns to the top before the new detail arrives.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
        if (!TextUtils.isEmpty(videoId)) {
            // The transparent loading shown here is closed by hideTransparentLoading in the detail
            // branch of onSuccess2.
            showTransparentLoading();
            requestVideoDetail(videoId);
        }
    }

    // ============ Network Requests ============

    private void requestVideoDetail(String videoId) {
        // An empty id sends nothing, so neither the loading views nor the list change.
        if (TextUtils.isEmpty(videoId)) return;
        // The video id is appended as a path segment of COLLEGE_VIDEO_LIST_URL.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", videoId)
                .build();
        // The response is parsed into VideoCourseDetailBean and comes back to this activity's
        // onSuccess2 or onComplete2 with DETAIL_REQUEST_TAG.
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                DETAIL_REQUEST_TAG,
                entity,
                ApiConfig.COLLEGE_VIDEO_LIST_URL,
                VideoCourseDetailBean.class,
                this
        );
    }

    /**
     * Triggered by collectButton with the id captured in bindVideoDetail, and the button's
     * selected state is flipped only after the server reports success.
     */
    private void addToFavorites(String videoId) {
        if (TextUtils.isEmpty(videoId)) return;
        // The path becomes id/favorite under COLLEGE_VIDEO_DETAIL_URL, with one form field added
        // to the body.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", videoId)
                .addUrlPart("favorite")
                .add("zhb", "zhb")
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2003,
                4001,
                ADD_COLLECT_REQUEST_TAG,
                entity,
                ApiConfig.COLLEGE_VIDEO_DETAIL_URL,
                BaseHaloBean.class,
                this
        );
    }

    /**
     * Sent from the payment dialog's onPay, and its VideoTakeOutDkpBean response carries the URL
     * that replaces videoUrl.
     */
    private void requestVideoTakeOutDkp(String videoId) {
        if (TextUtils.isEmpty(videoId)) return;
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", videoId)
                .addUrlPart("url");
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                5004,
                TAKE_OUT_DKP_REQUEST_TAG,
                entity,
                ApiConfig.COLLEGE_VIDEO_DETAIL_URL,
                VideoTakeOutDkpBean.class,
                this
        );
    }

    // ============ Callbacks ============

    @Override
    public void onSuccess2(String requestTag, int requestCode, String resultMsg, BaseHaloBean response) {
        // The base class handles the response first, and then the tag picks the branch for this
        // screen.
        super.onSuccess2(requestTag, requestCode, resultMsg, response);

        switch (requestTag) {
            case DETAIL_REQUEST_TAG:
                // Whether or not the response reports success, the loading view is shown and the
                // waiting dialog closed.
                showLoading();
                hideTransparentLoading();
                // "1" in iRet marks success. Calling equals on the literal also makes a null iRet
                // count as failure, with no exception.
                if ("1".equals(response.iRet)) {
                    // This cast matches the response class passed with this tag in
                    // requestVideoDetail; the other tags rely on their own request classes in the
                    // same way.
                    videoDetail = (VideoCourseDetailBean) response;
                    bindVideoDetail(videoDetail);
                } else {
                    ToastUtil.show(this, response.info);
                }
                break;

            case ADD_COLLECT_REQUEST_TAG:
                if ("1".equals(response.iRet)) {
                    ToastUtil.show(this, response.info);
                    // The favorite state is flipped locally instead of being reloaded, so the icon
                    // stays right only while each successful request toggles the server state
                    // once.
                    collectButton.setSelected(!collectButton.isSelected());
                } else {
                    ToastUtil.show(this, response.info);
                }
                break;

            case TAKE_OUT_DKP_REQUEST_TAG:
                if ("1".equals(response.iRet)) {
                    VideoTakeOutDkpBean dkpBean = (VideoTakeOutDkpBean) response;
                    // A success without data returns at once, and the dialog stays open with the
                    // overlay still covering the player.
                    if (dkpBean.data == null) return;
                    // dkpDialog is non-null here because this request is only sent from that
                    // dialog's pay callback.
                    dkpDialog.dismiss();
                    // Hiding the overlay uncovers the player now that the payment has gone
                    // through.
                    videoPlayerLayout.setVisibility(View.GONE);
                    videoUrl = dkpBean.data.url;
                    checkVideoUrl();
                    scheduleProgressCheck();
                } else {
                    ToastUtil.show(this, response.info);
                }
                break;
        }
    }

    @Override
    public void onComplete2(String requestTag, int requestCode, String resultMsg, BaseHaloBean response) {
        // Only the detail and favorite tags get completion handling here. The favorite branch
        // closes the transparent loading and shows the no-network message, and the take-out tag is
        // ignored.
        switch (requestTag) {
            case DETAIL_REQUEST_TAG:
                super.onComplete2(requestTag, requestCode, resultMsg, response);
                break;
            case ADD_COLLECT_REQUEST_TAG:
                hideTransparentLoading();
                ToastUtil.show(this, getString(R.string.no_network_please_check));
                break;
        }
    }

    // ============ Video Detail Binding ============

    private void bindVideoDetail(VideoCourseDetailBean bean) {
        // A null bean leaves the list as it was, while bean.data itself is read without a null
        // check.
        if (bean == null) return;

        VideoBean videoData = bean.data.video;
        // The old items are cleared first, so a reload from onNewIntent replaces the list instead
        // of adding to it.
        clearItems();

        if (videoData != null) {
            // These final copies are captured by the click listeners, so each listener keeps the
            // id of the video bound at that moment.
            final String id = videoData.id;
            final String url = videoData.url;
            final String favoriteState = videoData.is_favorite;

            shareExtra = videoData.title;
            if (videoData.guests != null) {
                // shareText is only set when guests are present, otherwise it keeps any value from
                // an earlier bind.
                shareText = videoData.guests.title + "_" + videoData.guests.position;
            }
            weiboImageUrl = videoData.cover_url;
            shareSubtitle = videoData.share_url;

            collectButton.setSelected("1".equals(favoriteState));

            shareButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // All four share values must be non-empty, otherwise the tap does nothing.
                    if (!TextUtils.isEmpty(shareExtra) && !TextUtils.isEmpty(shareText)
                            && !TextUtils.isEmpty(weiboImageUrl) && !TextUtils.isEmpty(shareSubtitle)) {
                        showShareDialog(shareExtra, shareText, weiboImageUrl, shareSubtitle);
                    }
                }
            });

            collectButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    addToFavorites(id);
                }
            });

            // "0" shows the player overlay with the payment dialog and "1" hides it. A null or any
            // other value leaves the overlay's visibility unchanged.
            if (videoData.is_use_score != null) {
                if (videoData.is_use_score.equals("0")) {
                    videoPlayerLayout.setVisibility(View.VISIBLE);
                    videoPlayerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap builds a new dialog, and its onPay sends the take-out
                            // request for the captured video id.
                            dkpDialog = new ContinuePayDkpDialog(OlderVideoDetailActivity.this, new ContinuePayDkpDialog.ContinuePayListener() {
                                @Override
                                public void onPay(DialogHelper dialog) {
                                    requestVideoTakeOutDkp(id);
                                }
                            }, getString(R.string.college_view_video_dkp), videoData.score);
                            dkpDialog.show(false, true, true, R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true);
                        }
                    });
                } else if (videoData.is_use_score.equals("1")) {
                    videoPlayerLayout.setVisibility(View.GONE);
                }
            }

            // With an empty URL no watch-history record is created, so onPause has nothing to save
            // for this video.
            if (!TextUtils.isEmpty(url)) {
                videoUrl = url;
                recordVideo(videoData);
                checkVideoUrl();
            }

            addItem(videoData);
        }

        // Recommendations add a header and then their rows, and the last row is flagged isLast.
        // For example, three recommendations produce the info item, the header and three rows,
        // with index 2 flagged.
        if (ListUtils.sizeOf(bean.data.recommend) > 0) {
            addItem(new RecommendHeadItem());
            bean.data.recommend.get(ListUtils.sizeOf(bean.data.recommend) - 1).isLast = true;
            addItems(bean.data.recommend);
        }

        // A single notify follows all the list changes, so the adapter redraws once per bind.
        notifyDataChanged();
    }

    // ============ Video Player Logic ============

    private void checkVideoUrl() {
        if (TextUtils.isEmpty(videoUrl)) return;
    }

    /**
     * 创建视频观看记录，在 onPause 时保存
     *
     * @param videoBean 视频数据
     */
    public void recordVideo(VideoBean videoBean) {
        // Only the record object is built here, and onPause stamps it and writes it to the
        // database.
        videoRecord = new VideoSeeHistory();
        videoRecord.setKey(videoBean.id);
        videoRecord.setCategory(videoBean.category);
        videoRecord.setUrl(videoBean.url);
        videoRecord.setTitle(videoBean.title);
        videoRecord.setImageUrl(videoBean.cover_url);
        videoRecord.setGuestsId(videoBean.guests_id);
        videoRecord.setViews(videoBean.views);
        videoRecord.setTimes(videoBean.times);
        videoRecord.setTags(videoBean.cate_title);
        if (videoBean.guests != null) {
            videoRecord.setGuestAvatar(videoBean.guests.id);
            videoRecord.setSpeaker(videoBean.guests.title);
            videoRecord.setGuestPosition(videoBean.guests.position);
            videoRecord.setGuestAvatar(videoBean.guests.avatar_url);
        }
    }

    private void scheduleProgressCheck() {
        // The runnable is posted only while AppUtil reports this activity as active.
        if (AppUtil.isActive(this)) {
            progressHandler.postDelayed(progressRunnable, PROGRESS_DELAY_MS);
        }
    }

    // ============ Lifecycle ============

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkVideoUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only StudyState.second maps to 100 percent, and every other state stores 0.
        int state = playerController.getCurrent();
        int progress = (state == StudyState.second) ? 100 : 0;
        // States 0, 1 and 2 get text labels for the log, and any other state is logged as its
        // number.
        String stateDesc = state + "";
        if (state == 0) {
            stateDesc = "开始播放";
        } else if (1 == state) {
            stateDesc = "暂停播放";
        } else if (2 == state) {
            stateDesc = "播放完成";
        }
        if (videoRecord != null) {
            videoRecord.setTimestamp(System.currentTimeMillis());
            videoRecord.setProgress(progress);
            // The saved position is always 0, so only the percentage tells how far the video was
            // watched.
            videoRecord.setPosition(0L);
            // Only a finished video (progress 100) reaches the database, and a record with 0
            // progress is never saved.
            if (progress >= 1) {
                DatabaseManager.getInstance().saveVideoSeeHistory(videoRecord);
            }
        }
        Logger.e(
                "video_duration",
                "播放状态" + stateDesc
                        + "\n总共播放时长：" + 0
                        + "\n当前播放进度:" + 0
                        + "\n当前播放百分比:" + progress
        );
        // The pending progress runnable is removed so it does not run while the screen is paused.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks are removed before the handler reference is dropped, so none run after
        // the activity is destroyed.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler = null;
    }

    private static void updateProgress(long progress) {
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        // Returning false turns off the base class's status-bar view, and initListener instead
        // uses barTop as the title bar.
        return false;
    }

    @Override
    public void onLoadMoreData() {
    }

    @Override
    public void onRefreshData() {

    }
}
