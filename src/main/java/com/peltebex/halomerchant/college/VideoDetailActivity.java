/*
 * Shows one course video, with a 16:9 player on top and a list holding the video's info item
 * followed by recommended videos. loadData fetches the detail by id, and onSuccess2 routes the
 * response by its request tag to bindDetail. bindDetail fills the share fields, favorite state and
 * list, decides whether a points-payment overlay covers the player, and configures the player
 * through setupPlayer. Paying through the overlay dialog fetches a playable URL, rebuilds the
 * player and starts it. Progress is written to the local history database on pause and on
 * completion, and read back in onPrepared to resume at the saved position.
 */
package com.peltebex.halomerchant.college;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.college.video.LandLayoutVideo;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.greendao.entity.VideoSeeHistory;
import com.peltebex.halomerchant.greendao.manager.DatabaseManager;
import com.peltebex.halomerchant.personal.dialog.ContinuePayDkpDialog;
import com.peltebex.halomerchant.study.bean.VideoBean;
import com.peltebex.halomerchant.study.bean.VideoCourseDetailBean;
import com.peltebex.halomerchant.study.bean.VideoTakeOutDkpBean;
import com.peltebex.halomerchant.study.binder.RecommendHeadItem;
import com.peltebex.halomerchant.study.binder.VideoInfoViewBinder;
import com.peltebex.halomerchant.study.binder.VideoRecommendBinder;
import com.peltebex.halomerchant.study.binder.VideoRecommendHeadBinder;
import com.peltebex.halomerchant.study.fragment.binder.VideoData;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import library.base.bean.BaseHaloBean;
import library.base.dialog.DialogHelper;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 课程详情
 */
public class VideoDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * Values meant for the EXTRA_VIDEO_TYPE extra that startDetailWithType puts on the intent.
     */
    public static final String TYPE_GOLDEN_BEAR = "golden_bear";
    public static final String TYPE_OPEN_COURSE = "open_course";
    public static final String TYPE_VIDEO_DETAIL = "video_detail";
    private static final String EXTRA_VIDEO_ID = "video_id";
    private static final String EXTRA_VIDEO_TYPE = "video_type";//设置打开课程的类型

    /**
     * Tags sent with each request; onSuccess2 and onComplete2 switch on them to tell the responses
     * apart.
     */
    private static final String REQUEST_VIDEO_DETAIL = "video_detail_data";
    private static final String REQUEST_ADD_COLLECT = "request_add_collect";
    private static final String REQUEST_VIDEO_TAKE_OUT_DKP = "request_video_take_out_dkp";

    /**
     * Id of the video on screen. loadData sets it from the launch intent, a tap on a
     * recommendation replaces it, and onNewIntent re-requests whatever it holds.
     */
    private String videoId;
    private String videoCover;
    private FrameLayout playerContainer;

    private FrameLayout videoTopLayout;
    private LandLayoutVideo detailPlayer;
    private OrientationUtils orientationUtils;

    private ImageView shareButton;
    private ImageView collectButton;

    /**
     * Set by the player's onPrepared callback; onDestroy releases the player and
     * onConfigurationChanged forwards rotation only when this is true.
     */
    private boolean prepared;//视频是否准备完成
    /**
     * Set in onPause and cleared in onResume; onConfigurationChanged skips the player's rotation
     * handling while it is true.
     */
    private boolean paused;//是否暂停

    /**
     * Rebuilt by fillPlayRecord on every setupPlayer call and keyed by the video id. onPrepared
     * reads its key to look up saved progress, and savePlayRecord fills in progress and writes it
     * back.
     */
    private VideoSeeHistory playRecord;//播放记录

    /**
     * Created anew on each tap of the pay overlay and dismissed when the points request succeeds
     * with data.
     */
    private ContinuePayDkpDialog scoreDialog;//dkp支付对话框
    /**
     * Last successful detail response. It is stored before bindDetail can show the pay overlay,
     * and the payment branch of onSuccess2 writes the fetched URL into it and rebuilds the player
     * from it.
     */
    private VideoCourseDetailBean courseDetail;

    /**
     * Launches the detail for one video id with a slide-in-from-right transition;
     * overridePendingTransition follows startActivity so the animation applies to this launch.
     */
    public static void startDetail(Activity activity, String videoId) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startDetailWithType(Activity activity, String videoId, String type) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_VIDEO_TYPE, type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_college_video_detail);
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        statusBarConfig.setTitleBar(this, ViewUtil.findView(rootView, R.id.barTop));
        // Registers barTop as the title bar in the status bar setup and turns the dark status bar
        // font off.
        statusBarConfig.statusBarDarkFont(false).init();
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        shareButton = ViewUtil.findView(rootView, R.id.iv_video_share);
        videoTopLayout = ViewUtil.findView(rootView, R.id.videoTop);
        collectButton = ViewUtil.findView(rootView, R.id.iv_video_collect);

        // Must be looked up before initPlayer, which hides its title and back button and attaches
        // OrientationUtils to it.
        detailPlayer = ViewUtil.findView(rootView, R.id.detail_player);
        //配置视频播放器
        initPlayer();
        // The overlay container that bindDetail shows over an unpaid video and hides for a paid
        // one.
        playerContainer = ViewUtil.findView(rootView, R.id.fl_videoPlayer);

        // The top area spans the full screen width, with a height that AspectSizeUtils derives
        // from a 16:9 ratio, so the player box keeps that shape on any width.
        int screenWidth = DensityUtil.getScreenWidth(this);
        int videoTopHeight = AspectSizeUtils.getHeight(16, 9, screenWidth);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, videoTopHeight);
        videoTopLayout.setLayoutParams(layoutParams);
    }

    /**
     * Title and back button are hidden; auto-rotation stays off until the player's onPrepared
     * callback enables it.
     */
    private void initPlayer() {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);

        //播放器自动旋转
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //初始化设置不横竖屏自动切换播放器
        orientationUtils.setEnable(false);

    }

    @Override
    public void afterInit() {
        super.afterInit();
        ViewUtil.findView(rootView, R.id.iv_video_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(VideoBean.class, new VideoInfoViewBinder());
        adapter.register(RecommendHeadItem.class, new VideoRecommendHeadBinder());
        // A tap on a recommendation only stores its id here; onNewIntent later requests the detail
        // for this stored id rather than reading the new intent's extras.
        adapter.register(VideoData.class, new VideoRecommendBinder(new VideoRecommendBinder.OnVideoClickListener() {
            @Override
            public void onVideoClick(String clickedVideoId) {
                videoId = clickedVideoId;
            }
        }));
    }

    @Override
    public void onLoadMoreData() {
    }

    @Override
    public void loadData() {
        super.loadData();
        // An empty or missing id sends no request and shows no loading view.
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        if(!TextUtils.isEmpty(videoId)){
            showLoading();
            requestVideoDetail(videoId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //回到顶部
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
        if (!TextUtils.isEmpty(videoId)) {
            // Uses the transparent loading variant; onSuccess2 hides both variants when the detail
            // response comes in.
            showTransparentLoading();
            requestVideoDetail(videoId);
        }
    }

    /**
     * An empty id returns without sending. The reply reaches onSuccess2 under REQUEST_VIDEO_DETAIL
     * as a VideoCourseDetailBean.
     */
    private void requestVideoDetail(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        //根据视频id获取数据
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", videoId)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2001, 4001,
                REQUEST_VIDEO_DETAIL,
                entity,
                ApiConfig.COLLEGE_VIDEO_LIST_URL, VideoCourseDetailBean.class,
                this);

    }

    /**
     * The same request is sent whether or not the video is already a favorite; on success
     * onSuccess2 flips the button's selected state.
     */
    private void requestAddCollect(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        //加入收藏/取消收藏
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", videoId)
                .addUrlPart("favorite")
                .add("zhb","zhb")
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2003, 4001,
                REQUEST_ADD_COLLECT,
                entity,
                ApiConfig.COLLEGE_VIDEO_DETAIL_URL, BaseHaloBean.class,
                this);

    }

    /**
     * Called from the pay dialog's confirm callback; the reply is a VideoTakeOutDkpBean whose data
     * carries the playable URL, handled in onSuccess2.
     */
    private void requestTakeOutDkp(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        //使用dkp
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", videoId)
                .addUrlPart("url");
        HaloHttpClient.getInstance(this).sendRequest(
                2001, 4001,
                5004,
                REQUEST_VIDEO_TAKE_OUT_DKP,
                entity,
                ApiConfig.COLLEGE_VIDEO_DETAIL_URL, VideoTakeOutDkpBean.class,
                this);

    }

    @Override
    public void onSuccess2(String s, int what, String message, BaseHaloBean baseHaloBean) {
        super.onSuccess2(s, what, message, baseHaloBean);
        // An iRet of "1" marks success in every branch; any other value shows the server's info
        // text as a toast.
        switch (s) {
            case REQUEST_VIDEO_DETAIL:
                hideLoading();
                hideTransparentLoading();
                if ("1".equals(baseHaloBean.iRet)) {
                    courseDetail = (VideoCourseDetailBean) baseHaloBean;
                    bindDetail(courseDetail);
                } else {
                    ToastUtil.show(VideoDetailActivity.this, baseHaloBean.info);

                }

                break;

            case REQUEST_ADD_COLLECT:
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(VideoDetailActivity.this, baseHaloBean.info);
                    // Flips the local selected state rather than re-reading the favorite flag from
                    // the server.
                    collectButton.setSelected(!collectButton.isSelected());
                } else {
                    ToastUtil.show(VideoDetailActivity.this, baseHaloBean.info);
                }

                break;
            case REQUEST_VIDEO_TAKE_OUT_DKP:
                if ("1".equals(baseHaloBean.iRet)) {
                    VideoTakeOutDkpBean bean = (VideoTakeOutDkpBean) baseHaloBean;
                    // A success without data returns silently, leaving the dialog open and the
                    // overlay in place.
                    if (bean.data == null) {
                        return;
                    } else {
                        //关闭对话框
                        scoreDialog.dismiss();
                        //隐藏遮挡层，播放视频
                        playerContainer.setVisibility(View.GONE);
                        // Writes the paid URL into the cached detail, refreshes the list, and
                        // rebuilds the player with isClick true, so playback starts through the
                        // Wi-Fi check.
                        courseDetail.data.video.url = bean.data.url;
                        notifyDataChanged();
                        setupPlayer(courseDetail, true);
                    }
                } else {
                    ToastUtil.show(VideoDetailActivity.this, baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onComplete2(String s, int what, String message, BaseHaloBean baseHaloBean) {
        // Only the detail and favorite requests are handled here. The detail request defers to the
        // base class; the favorite request hides the transparent loading view and shows the
        // no-network message.
        switch (s) {
            case REQUEST_VIDEO_DETAIL:
                super.onComplete2(s, what, message, baseHaloBean);
                break;
            case REQUEST_ADD_COLLECT:
                hideTransparentLoading();
                ToastUtil.show(VideoDetailActivity.this, getString(R.string.no_network_please_check));

                break;
        }
    }

    private void bindDetail(VideoCourseDetailBean bean) {

        // Returns without touching the screen when the response lacks the video object.
        if (bean == null || bean.data == null || bean.data.video == null) {
            return;
        }
        final VideoBean video = bean.data.video;
        // Clears the old items first, so a rebind after onNewIntent replaces the list instead of
        // appending to it.
        clearItems();
        final String id = video.id;
        String isCollect = video.is_favorite;
        shareExtra = video.title;
        // shareText is set only when guests is present, otherwise it keeps its prior value. The
        // share button does nothing while any of the four share fields is empty.
        if (video.guests != null) {
            shareText = video.guests.title + "_" + video.guests.position;
        }
        weiboImageUrl = video.cover_url;

        shareSubtitle = video.share_url;

        // A favorite flag of "1" shows the button selected; any other value, including null, shows
        // it unselected.
        collectButton.setSelected("1".equals(isCollect));

        shareButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if(!TextUtils.isEmpty(shareExtra)&&!TextUtils.isEmpty(shareText)&&!TextUtils.isEmpty(weiboImageUrl)&&!TextUtils.isEmpty(shareSubtitle)){
                    showShareDialog(shareExtra, shareText, weiboImageUrl, shareSubtitle);
                }
            }
        });
        collectButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                requestAddCollect(id);

            }
        });
        // An is_use_score of "0" shows the overlay, and tapping it opens the points dialog; "1"
        // hides the overlay; an empty or other value leaves it as it was. Either way, setupPlayer
        // is then called with isClick false, so this bind never starts playback.
        if (!TextUtils.isEmpty(video.is_use_score)) {//dkp支付
            if (video.is_use_score.equals("0")) {//未支付
                playerContainer.setVisibility(View.VISIBLE);
                //点击后进行dkp消耗
                playerContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //进入dkp支付
                        scoreDialog = new ContinuePayDkpDialog(VideoDetailActivity.this, new ContinuePayDkpDialog.ContinuePayListener() {
                            @Override
                            public void onPay(DialogHelper dialogHelper) {
                                //获取视频的URL地址
                                requestTakeOutDkp(id);
                            }
                        }, getString(R.string.college_view_video_dkp), video.score);

                        scoreDialog.show(false, true, true,
                                R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true);
                    }
                });

            } else if (video.is_use_score.equals("1")) {//已支付
                //隐藏遮挡层
                playerContainer.setVisibility(View.GONE);
            }
        }
        //配置播放器
        setupPlayer(bean, false);

        addItem(video);
        // When recommendations exist, a header item precedes them and the last one is flagged
        // isLast. For example, three recommendations give the items video, header, r0, r1, r2,
        // with r2 flagged.
        if (ListUtils.sizeOf(bean.data.recommend) > 0) {
            addItem(new RecommendHeadItem());
            bean.data.recommend.get(ListUtils.sizeOf(bean.data.recommend) - 1).isLast = true;
            addItems(bean.data.recommend);
        }
        finishRefreshing();
        notifyDataChanged();
    }

    /**
     * Rebuilds the player options from the bean on every call: once per detail bind, and again
     * after payment with the new URL. The thumbnail falls back to the theme loading colour when
     * there is no cover URL.
     */
    private void setupPlayer(VideoCourseDetailBean bean, boolean isClick) {
        String coverUrl = bean.data.video.cover_url;

        String videoUrl = bean.data.video.url;

        LoadingImageView imageView = new LoadingImageView(this);
        if (TextUtils.isEmpty(coverUrl)) {
            imageView.loadImageRes(R.color.app_theme_img_loading_bg, LoadingImageView.Type.BIG);
        } else {
            imageView.loadImage(coverUrl, LoadingImageView.Type.BIG);
        }


        // Builder auto-rotation is off; rotation is driven by OrientationUtils instead, which
        // onPrepared enables and the lock button toggles.
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setNeedShowWifiTip(true)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoTitle("")//设置播放器的标题
                .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        orientationUtils.setEnable(true);
                        prepared = true;

                        //获取播放进度
                        long progress = DatabaseManager.getInstance().getVideoProgress(playRecord.getKey());
                        // Sets the progress that was looked up through playRecord's key as the
                        // start seek, so playback resumes where savePlayRecord last stored it.
                        if (detailPlayer != null) {
                            detailPlayer.getCurrentPlayer().setSeekOnStart(progress);
                        }

                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);

                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        //记录最近播放的视频
                        savePlayRecord();
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        // Leaving fullscreen returns the screen to portrait.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // While the screen lock is on, the player stops following device
                        // orientation; unlocking turns it back on.
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                })
                .build(detailPlayer);

        // Replaces the player's fullscreen handling: the screen is rotated to landscape first,
        // then the player enters window fullscreen.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(VideoDetailActivity.this, true, true);
            }
        });

        // Only the payment path passes true. It starts playback directly on Wi-Fi, or asks first
        // when only mobile data is available.
        if(isClick){
            playWithWifiCheck(detailPlayer, VideoDetailActivity.this);
        }
        //生成播放记录
        fillPlayRecord(bean.data.video);

    }

    /**
     * Starts a fresh history record on every call by copying the video's fields; timestamp,
     * progress and position are filled in later by savePlayRecord. Lecturer fields are copied only
     * when guests is present.
     */
    public void fillPlayRecord(VideoBean video) {
        playRecord = new VideoSeeHistory();
        playRecord.setKey(video.id);
        playRecord.setCategory(video.category);//视频的种类【虚拟类、现场录播等】
        playRecord.setUrl(video.url);//视频的URL
        playRecord.setTitle(video.title);//视频的名字,比如：如何开展婚礼业务第一课
        playRecord.setImageUrl(video.cover_url);//视频的图片URL
        playRecord.setGuestsId(video.guests_id);//讲师id
        playRecord.setViews(video.views);//视频浏览次数
        playRecord.setTimes(video.times);//视频时长
        playRecord.setTags(video.cate_title);//视频所属课程/标签
        if(video.guests !=null){
            playRecord.setGuestAvatar(video.guests.id);
            playRecord.setSpeaker(video.guests.title);//讲师名
            playRecord.setGuestPosition(video.guests.position);//讲师职位
            playRecord.setGuestAvatar(video.guests.avatar_url);//讲师头像
        }
    }

    @Override
    public void onBackPressed() {
        // Portrait is restored first; if GSYVideoManager.backFromWindowFull(this) returns true the press is consumed and the
        // activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Resumes whichever player is active, which is the fullscreen one while it is shown.
        getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only after onPrepared has run.
        if (prepared) {
            getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (prepared && !paused) {
            // Lets the player enter or leave fullscreen on rotation, but only once it is prepared
            // and not paused.
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * While fullscreen, the library shows a separate window player, so lifecycle calls target that
     * player instead of the embedded one.
     */
    private GSYVideoPlayer getCurrentPlayer() {
        //全屏时返回全屏播放器
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    @Override
    protected void onPause() {
        // Pauses the active player before saving, so savePlayRecord records the paused position.
        getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
        //记录最近播放的视频
        savePlayRecord();
    }

    /**
     * 记录播放进度
     */
    private void savePlayRecord() {
        // Reads state, duration and position from the embedded player's current player. Status 6,
        // which this code labels as auto-play ended, skips those reads and keeps Progress at 100
        // and position at 0.
        if (detailPlayer != null) {
            int status = detailPlayer.getCurrentPlayer().getCurrentState();
            long duration = 0;//总时长
            long position = 0;//已播放时长
            int Progress = 100;//已播放百分比
            String videoState = status + "";
            if (status != 6) {
                duration = detailPlayer.getCurrentPlayer().getDuration();
                long currentPosition = detailPlayer.getCurrentPlayer().getCurrentPositionWhenPlaying();
                // Position is capped at the duration; for example, 130000 against a duration of
                // 120000 records 120000.
                if (currentPosition <= duration) {
                    position = currentPosition;
                }else if(currentPosition>duration){
                    position = (duration);
                }
                // Percent watched is computed from the uncapped position. For example, 30000 of
                // 120000 gives 25, while 130000 of 120000 gives 108, which is clamped to 100.
                Progress = (int) ((currentPosition * 100.0f) / duration);
                if (Progress >= 100) {
                    Progress = 100;
                }
            }
            if (1 == status) {
                videoState = "准备中";
            } else if (5 == status) {
                videoState = "暂停播放";
            } else if (6 == status) {
                videoState = "自动播放结束";
            }
            if(playRecord != null){
                playRecord.setTimestamp(System.currentTimeMillis());//创建时间
                playRecord.setProgress(Progress);//观看百分比
                playRecord.setPosition(position);//观看时长
                // Records under 1 percent are not stored; for example, 500 of 120000 gives 0, so
                // nothing is saved.
                if(Progress>=1){
                    DatabaseManager.getInstance().saveVideoSeeHistory(playRecord);
                }
            }
            // Logs the state label, duration, position and percent on every save attempt, whether
            // or not a record was written.
            com.common.log.Logger.e("video_duration","播放状态"+videoState+"\n总共播放时长："+duration+"\n当前播放进度:"+position+"\n当前播放百分比:"+Progress);
        }
    }

    /**
     * 播放逻辑
     */
    private void playWithWifiCheck(final LandLayoutVideo detailPlayer, Context context) {
        // On Wi-Fi, playback starts at once; otherwise the mobile-data dialog decides.
        if (CommonUtil.isWifiConnected(context)) {
            detailPlayer.startPlayLogic();
        } else {
            showMobileDataDialog(detailPlayer, context);
        }
    }


    /**
     * 显示移动网络对话框
     */
    private void showMobileDataDialog(final LandLayoutVideo detailPlayer, Context context) {
        // With no network at all, only a toast is shown and playback does not start.
        if (!NetworkUtils.isAvailable(context)) {
            String noNetworkStr = context.getResources().getString(R.string.no_network_please_check);
            ToastUtil.show(context, noNetworkStr);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(context.getResources().getString
                (R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Confirming starts playback over mobile data; cancelling only closes the dialog.
                detailPlayer.startPlayLogic();
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.tips_not_wifi_cancel), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        // This screen adds no status bar view.
        return false;
    }
}
