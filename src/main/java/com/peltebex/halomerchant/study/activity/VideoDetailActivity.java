/*
 * Shows one course video: the video id and an optional type come from the launch intent, the
 * detail request fills a 16:9 player area, and the list holds the video info, a recommendation
 * header and the recommended videos. A video whose is_use_score is "0" gets an overlay over the
 * player. Clicking it opens a score dialog, and confirming requests a play URL; when the URL
 * arrives, the overlay goes away and playback starts. After setup, a handler-posted runnable polls
 * the shared media player until it reports playing, then seeks to the position stored for this
 * video. onPause stores progress and releases all players, and onResume sets the player up again.
 */
package com.peltebex.halomerchant.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.util.barutil.StatusBar;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.api.ApiPaths;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.greendao.entity.PlayRecord;
import com.peltebex.halomerchant.greendao.manager.PlayRecordManager;
import com.peltebex.halomerchant.image.ImageLoader;
import com.peltebex.halomerchant.personal.view.ScoreDialog;
import com.peltebex.halomerchant.study.StudyBuriedPoint;
import com.peltebex.halomerchant.study.bean.VideoBean;
import com.peltebex.halomerchant.study.bean.VideoCourseDetailBean;
import com.peltebex.halomerchant.study.bean.VideoTakeOutDkpBean;
import com.peltebex.halomerchant.study.binder.RecommendHeader;
import com.peltebex.halomerchant.study.binder.RecommendHeaderBinder;
import com.peltebex.halomerchant.study.binder.VideoDataBinder;
import com.peltebex.halomerchant.study.binder.VideoInfoViewBinder;
import com.peltebex.halomerchant.study.fragment.binder.VideoData;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import library.base.bean.BaseHaloBean;
import library.base.dialog.DialogHelper;
import library.http.HLRequestParamsEntity;
import library.http.RequestManager;
import library.ui.util.ListUtils;
import library.ui.util.AspectSizeUtils;
import library.ui.net.NetworkUtil;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 课堂详情页面页面
 */
public class VideoDetailActivity extends HaloBaseRecyclerActivity {
    private static final int REQUEST_CODE = 4097;
    /**
     * Delay in milliseconds before the first progress poll after setup.
     */
    private static final int PROGRESS_CHECK_DELAY = 200;
    /**
     * Accepted values of the type extra; registerBinders maps each to a VideoInfoViewBinder type.
     */
    public static final String TYPE_VIDEO_DETAIL = "video_detail";
    public static final String TYPE_OPEN_COURSE = "open_course";
    public static final String TYPE_GOLDEN_BEAR = "golden_bear";
    /**
     * Tags passed with each request and used by onSuccess2 and onComplete2 to route the response.
     */
    private static final String TAG_VIDEO_DETAIL_DATA = "video_detail_data";
    private static final String TAG_ADD_COLLECT = "request_add_collect";
    private static final String TAG_VIDEO_TAKE_OUT_DKP = "request_video_take_out_dkp";
    private static final String EXTRA_VIDEO_ID = "video_id";
    private static final String EXTRA_VIDEO_TYPE = "video_type";
    /**
     * Created anew on each overlay click and dismissed when the play URL response succeeds.
     */
    private ScoreDialog scoreDialog;
    /**
     * Starts as the intent extra, but the recommendation binder's listener overwrites it, so
     * onNewIntent reloads the last video picked there.
     */
    private String videoId;
    private String videoType;
    private VideoCourseDetailBean courseDetail;
    private FrameLayout videoTop;
    private FrameLayout videoPlayerLayout;
    private JCVideoPlayerStandard videoPlayer;
    private ImageView shareView;
    private ImageView collectView;
    private StudyBuriedPoint buriedPoint;
    /**
     * Comes either from the detail response or from the play-URL response; playVideo does nothing
     * while it is empty.
     */
    private String videoUrl;
    /**
     * Stays null unless the detail carried a URL; while null, onPause saves nothing and the poller
     * does not seek.
     */
    private PlayRecord playRecord;
    private int checkCount = 0;


    // 启动这个Activity的Helper
    public static void startVideoDetail(Activity aty, String videoId) {
        // No type extra is set here, so registerBinders falls back to the video detail type.
        Intent intent = new Intent(aty, VideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        aty.startActivity(intent);
        aty.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    // 启动这个Activity的Helper
    public static void startVideoDetailWithType(Activity aty, String videoId, String type) {
        // The type string should be one of the TYPE_ constants; any other value is treated as
        // video detail.
        Intent intent = new Intent(aty, VideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_VIDEO_TYPE, type);
        aty.startActivity(intent);
        aty.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_detail);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the custom top bar for the status bar, since the default toolbar is disabled.
        StatusBar.setTitleBar(this, ViewUtil.findView(rootView, R.id.barTop));
        statusBar.setDarkFont(false).apply();
    }

    @Override
    public void initView() {
        super.initView();
        buriedPoint = new StudyBuriedPoint();
        // The list shows one detail at a time, so pull-to-refresh and paging are both turned off.
        titleBar.setEnableRefresh(false);
        titleBar.setEnableLoadMore(false);
        shareView = ViewUtil.findView(rootView, R.id.iv_video_share);
        videoTop = ViewUtil.findView(rootView, R.id.videoTop);
        collectView = ViewUtil.findView(rootView, R.id.iv_video_collect);
        videoPlayer = ViewUtil.findView(rootView, R.id.videoPlayer);
        // The activity draws its own back button, so the player's back button and title are
        // hidden.
        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.titleTextView.setVisibility(View.GONE);
        videoPlayerLayout = ViewUtil.findView(rootView, R.id.fl_videoPlayer);
        //宽高
        int width = DensityUtil.getScreenWidth(this);
        // The player area spans the full screen width, and its height comes from the 16:9 ratio
        // for that width.
        int height = AspectSizeUtils.getHeight(16, 9, width);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                width, height);
        videoTop.setLayoutParams(parms);
    }

    @Override
    public void initListener() {
        super.initListener();
        ViewUtil.findView(rootView, R.id.iv_video_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void registerBinders(MultiTypeAdapter adapter) {
        VideoInfoViewBinder infoViewBinder = new VideoInfoViewBinder();
        // The type is read here because it decides how the info binder is set up, before any data
        // is loaded.
        videoType = getIntent().getStringExtra(EXTRA_VIDEO_TYPE);
        // 未传类型时按视频课堂详情处理
        switch (videoType == null ? "" : videoType) {
            case TYPE_VIDEO_DETAIL://视频课堂详情
                infoViewBinder.setType(VideoInfoViewBinder.Type.VIDEO_DETAIL);
                break;
            case TYPE_OPEN_COURSE://公开课
                infoViewBinder.setType(VideoInfoViewBinder.Type.OPEN_COURSE);
                break;
            case TYPE_GOLDEN_BEAR://金熊奖
                infoViewBinder.setType(VideoInfoViewBinder.Type.GOLDEN_BEAR);
                break;
            default:
                infoViewBinder.setType(VideoInfoViewBinder.Type.VIDEO_DETAIL);
                break;
        }
        adapter.register(VideoBean.class, infoViewBinder);//视频信息
        adapter.register(RecommendHeader.class, new RecommendHeaderBinder());//推荐信息
        // Picking a recommended video only records its id in videoId; no request is made here.
        adapter.register(VideoData.class, new VideoDataBinder(new VideoDataBinder.OnDataChangeListener() {
            @Override
            public void onVideoChanged(String id) {
                videoId = id;
            }
        }));//推荐视频
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * Left empty, so an empty result triggers no extra view.
     */
    @Override
    public void onEmptyData() {

    }

    @Override
    public void onReload() {
        refreshData();
    }

    @Override
    public void loadInitialData() {
        super.loadInitialData();
        // When the extra is missing or empty, no loading view is shown and no request is made, so
        // the list stays empty.
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        if (!TextUtils.isEmpty(videoId)) {
            showLoadingView();
            requestVideoDetail(videoId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The scroll is posted so that it runs after any pending layout and the new detail starts
        // at the top.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
        // The reload uses the videoId field, that is, the id last set by a recommendation click,
        // rather than the new intent's extras.
        if (!TextUtils.isEmpty(videoId)) {
            requestVideoDetail(videoId);
        }
    }

    /**
     * 课堂详情接口
     *
     * @param id
     */
    private void requestVideoDetail(String id) {
        if (!TextUtils.isEmpty(id)) {
            // The id is added as a URL path part; the response returns to this activity under
            // TAG_VIDEO_DETAIL_DATA.
            HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).build();
            // url添加参数
            RequestManager.with(this).request(2001, 4001, TAG_VIDEO_DETAIL_DATA,
                    entity,
                    ApiPaths.VIDEO_DETAIL, VideoCourseDetailBean.class, this);


        }
    }

    /**
     * 收藏与取消收藏
     *
     * @param id
     */
    private void requestAddCollect(String id) {
        if (!TextUtils.isEmpty(id)) {
            // The path is the id followed by "favorite". A success flips the star locally instead
            // of reading the state back from the server.
            HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).
                    addUrlPart("favorite").add("zhb", "zhb").build();
            RequestManager.with(this).request(2003, 4001, TAG_ADD_COLLECT,
                    entity,
                    ApiPaths.VIDEO, BaseHaloBean.class, this);
        }
    }

    /**
     * 请求视频播放路径
     *
     * @param id
     */
    private void requestTakeOutDkp(String id) {
        if (!TextUtils.isEmpty(id)) {
            // The path is the id followed by "url"; a success supplies the playable address for a
            // video that needs score.
            HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id)
                    .addUrlPart("url");
            RequestManager.with(this).request(2001, 4001, 5004, TAG_VIDEO_TAKE_OUT_DKP,
                    entity,
                    ApiPaths.VIDEO, VideoTakeOutDkpBean.class, this);
        }
    }


    @Override
    public void onSuccess2(String tag, int requestCode, String url, BaseHaloBean result) {
        super.onSuccess2(tag, requestCode, url, result);
        // Responses are routed by the tag given when each request was made.
        switch (tag) {
            case TAG_VIDEO_DETAIL_DATA://课堂详情
                showContentView();
                // An iRet of "1" marks success; for any other value the server's info text is
                // shown instead.
                if ("1".equals(result.iRet)) {
                    // The cast matches the class passed with this tag in requestVideoDetail.
                    courseDetail = (VideoCourseDetailBean) result;
                    bindCourseDetail(courseDetail);
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case TAG_ADD_COLLECT://收藏
                if ("1".equals(result.iRet)) {
                    ToastUtil.show(this, result.info);
                    // The selected state is toggled from its current value, so each successful
                    // call alternates between collected and not collected.
                    collectView.setSelected(!collectView.isSelected());
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case TAG_VIDEO_TAKE_OUT_DKP:
                if ("1".equals(result.iRet)) {
                    VideoTakeOutDkpBean bean1 = (VideoTakeOutDkpBean) result;
                    // When data is null, the dialog and the overlay stay as they are and nothing
                    // plays.
                    if (bean1.data != null) {
                        // scoreDialog exists here because this request is only sent from that
                        // dialog's confirm listener.
                        scoreDialog.dismiss();
                        videoPlayerLayout.setVisibility(View.GONE);
                        videoUrl = bean1.data.url;
                        playVideo();
                        startProgressPolling();
                        // playVideo has already called setUp with the new URL, so simulating a tap
                        // on the start button begins playback.
                        videoPlayer.startButton.performClick();
                    }

                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
        }
    }

    @Override
    public void onComplete2(String tag, int requestCode, String url, BaseHaloBean result) {
        // The detail tag gets the base handling and the collect tag gets a no-network message; the
        // play-URL tag falls to default and shows nothing.
        switch (tag) {
            case TAG_VIDEO_DETAIL_DATA:
                super.onComplete2(tag, requestCode, url, result);
                break;
            case TAG_ADD_COLLECT:
                dismissLoadingDialog();
                ToastUtil.show(this, getString(R.string.no_network_please_check));
                break;
            default:
                break;
        }
    }

    /**
     * Acts on the single shared JCMediaManager player, whichever video it holds; when no player
     * exists, the call does nothing.
     */
    private static void seekPlayer(long position) {
        if (JCMediaManager.instance().mediaPlayer != null) {
            JCMediaManager.instance().mediaPlayer.seekTo(position);
        }
    }


    //绑定视频信息
    private void bindCourseDetail(VideoCourseDetailBean bean) {
        if (bean != null) {
            final VideoBean videoBean = bean.data.video;
            // Clearing first makes a reload, for example from onNewIntent, replace the list
            // instead of appending to it.
            clearItems();
            if (videoBean != null) {
                final String id = videoBean.id;
                String url = videoBean.url;
                final String isFavorite = videoBean.is_favorite;
                // These values are kept for the share listener below, which reads them when the
                // share button is clicked.
                videoTitle = videoBean.title;
                if (videoBean.guests != null) {
                    guestInfo = videoBean.guests.title + "_" + videoBean.guests.position;
                }
                coverUrl = videoBean.cover_url;
                shareUrl = videoBean.share_url;
                // An is_favorite of "1" shows the collect icon as selected.
                collectView.setSelected("1".equals(isFavorite));
                //分享
                shareView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        // Sharing happens only when title, guest info, cover and share URL are all
                        // non-empty; otherwise the click does nothing.
                        if (!TextUtils.isEmpty(videoTitle) &&
                                !TextUtils.isEmpty(guestInfo) &&
                                !TextUtils.isEmpty(coverUrl) &&
                                !TextUtils.isEmpty(shareUrl)) {
                            share(videoTitle, guestInfo, coverUrl, shareUrl);
                        }
                    }
                });
                //收藏
                collectView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        requestAddCollect(id);
                    }
                });

                // With no cover URL, the thumbnail shows a theme placeholder colour.
                if (TextUtils.isEmpty(coverUrl)) {
                    videoPlayer.thumbImageView.setImageResource(R.color.app_theme_img_loading_bg);
                } else {
                    ImageLoader.load(this, coverUrl, videoPlayer.thumbImageView);//视频面
                }
                //是否是dkp兑换
                if (videoBean.is_use_score != null) {
                    if (videoBean.is_use_score.equals("0")) {
                        videoPlayerLayout.setVisibility(View.VISIBLE);
                        videoPlayerLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming asks for the play URL of this video's id. The score
                                // shown comes from the bean.
                                scoreDialog = new ScoreDialog(VideoDetailActivity.this, new ScoreDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(DialogHelper dialog) {
                                        requestTakeOutDkp(id);
                                    }
                                }, getString(R.string.college_view_video_dkp), videoBean.score);
                                scoreDialog.show(false, true, true, R.style.dialog_slide_in_from_bottom, false, false, Gravity.CENTER, true);
                            }
                        });
                    } else if (videoBean.is_use_score.equals("1")) {
                        videoPlayerLayout.setVisibility(View.GONE);
                    }
                }

                //播放url不为空,播放视频
                if (!TextUtils.isEmpty(url)) {
                    videoUrl = url;
                    // The record must exist before playVideo starts polling, so that the poller
                    // knows which stored position to seek to.
                    savePlayRecord(videoBean);//保存播放记录
                    playVideo();
                }
                // 添加视频信息条目
                addItem(videoBean);
            }
            //绑定推荐头部

            if (ListUtils.getSize(bean.data.recommend) > 0) {//推荐视频更多
                addItem(new RecommendHeader());
                // Only the final recommendation gets isLast; with three items, index 2 is flagged.
                bean.data.recommend.get(ListUtils.getSize(bean.data.recommend) - 1).isLast = true;
                addItems(bean.data.recommend);
            }
            // 更新当前显示的数据
            refreshList();
            // Paging is disabled in initView, so the list is marked as having no more data right
            // away.
            showNoMoreData();
        }

    }

    /**
     * 执行视频播放
     */
    private void playVideo() {
        if (!TextUtils.isEmpty(videoUrl)) {
            // The second and third arguments are 0 and an empty title for the player.
            videoPlayer.setUp(videoUrl, 0, "");
            // The buried point is set statically for the player library; onPause reads its play
            // state back.
            JCVideoPlayer.setJcBuriedPoint(buriedPoint);//视频播放过程事件
            startProgressPolling();
        }
    }

    /**
     * 保存视频回看记录
     */
    public void savePlayRecord(VideoBean bean) {
        // The record is built in memory only; onPause fills in progress and stores it through
        // PlayRecordManager.
        playRecord = new PlayRecord();
        playRecord.setVideoId(bean.id);
        playRecord.setCategory(bean.category);
        playRecord.setUrl(bean.url);
        playRecord.setTitle(bean.title);
        playRecord.setCoverUrl(bean.cover_url);
        playRecord.setGuestsId(bean.guests_id);
        playRecord.setViews(bean.views);
        playRecord.setTimes(bean.times);
        playRecord.setCateTitle(bean.cate_title);
        if (bean.guests != null) {//导师信息
            playRecord.setGuestAvatarUrl(bean.guests.id);
            playRecord.setGuestTitle(bean.guests.title);
            playRecord.setGuestPosition(bean.guests.position);
            playRecord.setGuestAvatarUrl(bean.guests.avatar_url);
        }
    }

    /**
     * No message types are handled; the handler only runs progressChecker through postDelayed and
     * removeCallbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    private void startProgressPolling() {
        // Without a network connection, no poll is scheduled, so playback is not moved to the
        // saved position.
        if (NetworkUtil.isConnected(this)) {
            handler.postDelayed(progressChecker, PROGRESS_CHECK_DELAY);
        }
    }

    // 播放开始后跳到上次记录的播放位置，未播放时继续轮询
    private Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            // When the shared player is null, the checker stops without rescheduling itself.
            IjkMediaPlayer ijkMediaPlayer = JCMediaManager.instance().mediaPlayer;
            if (ijkMediaPlayer != null) {
                boolean isPlaying = ijkMediaPlayer.isPlaying();
                com.common.log.Logger.e("videoStatus", "videoStatus:" + isPlaying + checkCount);
                if (isPlaying) {
                    if (playRecord != null) {
                        // The position is looked up by this record's video id. After this single
                        // seek, polling stops.
                        seekPlayer(PlayRecordManager.getInstance().getPosition(playRecord.getVideoId()));
                    }
                } else {
                    if (null != handler) {
                        // While the player is not yet playing, the check repeats every 200 ms
                        // until playback starts or onPause removes it.
                        handler.postDelayed(progressChecker, 200);
                    }
                }
            }

        }
    };

    @Override
    public void onBackPressed() {
        // When the player library handles the back press itself, the activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This sets the player up again after onPause released it. On the first resume, videoUrl
        // is still empty, so nothing happens.
        playVideo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        int playState = buriedPoint.getPlayState();//播放状态
        long watchPosition;//当前播放进度
        long totalDuration = 0;//总时长
        int percent = 0;
        if (playState == StudyBuriedPoint.STATE_INITIAL) {//播放初始状态
            watchPosition = 0;
        } else {
            if (videoPlayer != null) {
                totalDuration = videoPlayer.getDuration();//总时长
                long currentPosition = videoPlayer.getCurrentPositionWhenPlaying();//当前播放时长
                watchPosition = currentPosition;
                // The stored position is capped at the duration, but the percent below still uses
                // the raw current position.
                if (currentPosition > totalDuration) {
                    watchPosition = totalDuration;
                }
                // For example, 30000 ms of 120000 ms gives 25; an overshoot such as 130000 gives
                // 108, which is capped to 100.
                percent = (int) ((currentPosition * 100f / totalDuration));
                if (percent >= 100) {
                    percent = 100;
                }
            } else {
                watchPosition = 0;
                percent = 0;
            }
        }
        // The status text only feeds the log below; states 0, 1 and 2 get readable names.
        String status = "" + playState;
        if (playState == 0) {
            status = "开始播放";
        } else if (1 == playState) {
            status = "暂停播放";
        } else if (2 == playState) {
            status = "播放完成";
        }

        if (playRecord != null) {
            //  如果播放进度都为0,则不保存
            playRecord.setUpdateTime(System.currentTimeMillis());
            playRecord.setPercent(percent);
            // 这里保存的记录是播放进度不小于1才保存的
            playRecord.setPosition(watchPosition);
            // Progress under 1 percent is not stored: 1000 of 120000 ms gives 0.83, and the int
            // cast makes that 0.
            if (percent >= 1) {
                PlayRecordManager.getInstance().save(playRecord);
            }
        }

        com.common.log.Logger.e("video_duration", "播放状态" + status + "\n总共播放时长：" + totalDuration + "\n当前播放进度:" + watchPosition + "\n当前播放百分比:" + percent);
        // Polling is removed before the players are released, so that the checker stops
        // rescheduling itself on a released player.
        handler.removeCallbacks(progressChecker);

        // All players are released here, which is why onResume calls playVideo again.
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(progressChecker);
        // progressChecker checks the handler for null before rescheduling, so a run already in
        // progress stops here.
        handler = null;
    }
}
