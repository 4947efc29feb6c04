/*
 * Shows a category's case videos as a horizontally scaled, snapping carousel over a blurred copy
 * of the centred video's cover. The launcher passes a category, type and starting index. loadData
 * sends one list request, and onSuccess2 fills the shared items list, scrolls to the starting
 * index and sets the background. Page changes update currentPosition, stop playback and swap the
 * blur. The preview and edit buttons act on the item at currentPosition. Lifecycle and back-press
 * hooks stop or hand off video playback so it does not outlive the page.
 */
package com.peltebex.halomerchant.casevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseShareActivity;
import com.peltebex.halomerchant.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.halomerchant.casevideo.bean.CaseVideoVerticalListBean;
import com.peltebex.halomerchant.casevideo.binder.VerticalVideoBinder;
import com.peltebex.halomerchant.common.ApiConfig;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.leochuan.CenterSnapHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 案例视频 - 竖版详情页
 */
public class CaseVideoVerticalDetailActivity extends HaloBaseShareActivity {
    /**
     * Sent with the list request and matched in onSuccess2's switch, so only that response fills
     * the carousel.
     */
    private static final String listRequestTag = "request_case_video_list_data";
    /**
     * Intent extra keys shared by start, which writes them, and setupContent, which reads them
     * back.
     */
    private static final String cateIdKey = "cate_id";
    private static final String typeIdKey = "type_id";
    private static final String positionKey = "position";
    private FrameLayout titleLayout;
    private RecyclerView recyclerView;

    /**
     * The same instance is handed to the adapter, so clearing and refilling it and then calling
     * notifyDataSetChanged is enough to redraw the carousel.
     */
    public Items items = new Items();
    private MultiTypeAdapter multiTypeAdapter;

    /**
     * Never incremented here, so a non-refresh request always asks for page "1" (0 + 1).
     */
    private int page = 0;
    /**
     * Asks for up to 999 items in one call, so the whole category fits on one page.
     */
    private int perPage = 999;
    private ScaleLayoutManager layoutManager;
    /**
     * Index of the centred card, first taken from the intent and then kept in step by
     * onPageSelected; the click handlers and button actions compare against it.
     */
    private int currentPosition = 0;
    private String cateId;
    private String typeId;
    private LinearLayout contentLayout;
    private ImageView blurImage;
    boolean loaded = false;

    /**
     * Builds the intent with the category, type and starting index, then plays a right-to-left
     * slide transition.
     */
    public static void start(Activity activity, String cate_id, String type_id, int position) {
        Intent intent = new Intent(activity, CaseVideoVerticalDetailActivity.class);
        intent.putExtra(cateIdKey, cate_id);
        intent.putExtra(typeIdKey, type_id);
        intent.putExtra(positionKey, position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void initListener() {
        // Sets up the immersive status bar and offsets the title layout below it;
        // isStatusBarViewEnabled returns false for the same reason.
        statusBarConfig.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        ImmersionBar.setTitleBar(this, titleLayout);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_case_video_vertical_detail);
    }

    @Override
    public void initView() {
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        titleLayout = ViewUtil.findView(rootView, R.id.frameTitle);
        contentLayout = ViewUtil.findView(rootView, R.id.llContent);
        blurImage = ViewUtil.findView(rootView, R.id.blurView);
        recyclerView = ViewUtil.findView(rootView, R.id.recyclerCaseVideo);
        // Lays cards out in a horizontal pager with 25 dp spacing and faster scrolling; the snap
        // helper attached at the end of initView centres the nearest card after a fling.
        layoutManager = new ScaleLayoutManager(this, DensityUtil.dp2px(25.0f));
        layoutManager.setMoveSpeed(3.0f);
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Stops any playing video before the blur changes, so audio from the previous card
                // does not continue. The size check skips this while the list is still empty.
                if (ListUtils.sizeOf(items) > 0) {
                    JZVideoPlayer.releaseAllVideos();
                    updateBlurBackground((BaseCaseVideoItem) items.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        multiTypeAdapter = new MultiTypeAdapter();
        // One binder renders every BaseCaseVideoItem; its click callback reports which card was
        // tapped and that card's player.
        multiTypeAdapter.register(BaseCaseVideoItem.class, new VerticalVideoBinder().setClickListener(new VerticalVideoBinder.VerticalVideoClickListener() {
            @Override
            public void onItemClick(JZVideoPlayerStandard jzVideoPlayerStandard, BaseCaseVideoItem item, int position) {
                // Tapping a side card only scrolls it to the centre; only a tap on the already
                // centred card starts playback.
                if (currentPosition != position) {
                    recyclerView.smoothScrollToPosition(position);
                } else {
                    jzVideoPlayerStandard.startVideo();
                }
            }
        }));
        multiTypeAdapter.setItems(items);
        recyclerView.setAdapter(multiTypeAdapter);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * 更新模糊背景
     */
    private void updateBlurBackground(BaseCaseVideoItem item) {
        // isDestroyed needs API 17, which the KitKat check already covers. Glide is only called
        // while the activity is alive; otherwise, and on older devices, a static background image
        // is used and the content layout's background is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String imageUrl = item.preview_cover;
            if (!isDestroyed()) {
                Glide.with(this).load(imageUrl).dontAnimate().error(R.drawable.img_default_bg)
                        .bitmapTransform(new BlurTransformation(this, 14, 8)).into(blurImage);
            } else {
                contentLayout.setBackground(null);
                blurImage.setImageResource(R.drawable.case_video_bg);
            }
        } else {
            contentLayout.setBackground(null);
            blurImage.setImageResource(R.drawable.case_video_bg);
        }
    }

    @Override
    public void afterInit() {
        // When a card scrolls off and is detached, all playback is released only if that card's
        // player holds the source that is playing now, so leaving a card that is not playing does
        // not interrupt anything.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayer videoPlayer = ViewUtil.findView(view, R.id.videoPlayer);
                if (videoPlayer != null && cn.jzvd.JZUtils.dataSourceObjectsContainsUri(videoPlayer.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
        //预览
        ViewUtil.findView(rootView, R.id.imagePreview).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Guards against a tap before the list has loaded or when the start index was past
                // the end of the list.
                if (currentPosition >= ListUtils.sizeOf(items)) {
                    return;
                }
                BaseCaseVideoItem item = (BaseCaseVideoItem) items.get(currentPosition);
                // Clears these fields on the list's own item object, so the change remains on that
                // item after the preview closes.
                item.dynamaic_id = "";
                item.is_cro = "0";
                CaseVideoPreviewActivity.start(CaseVideoVerticalDetailActivity.this, item, false);
            }
        });
        //修改
        ViewUtil.findView(rootView, R.id.imageModification).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (currentPosition >= ListUtils.sizeOf(items)) {
                    return;
                }
                CaseVideoEditActivity.launch(CaseVideoVerticalDetailActivity.this, (BaseCaseVideoItem) items.get(currentPosition));
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.case_video));
        cateId = getIntent().getStringExtra(cateIdKey);
        typeId = getIntent().getStringExtra(typeIdKey);
        // Defaults to 0 when the launcher passed no index.
        currentPosition = getIntent().getIntExtra(positionKey, 0);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading view is shown before the request.
        showLoading();
        requestList(false);
    }

    private void requestList(boolean isRefresh) {
        // isRefresh chooses between page "0" and page + 1; cate_id and type_id come from the
        // intent values read in setupContent.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(perPage))
                .add("cate_id", cateId)
                .add("type_id", typeId)
                .build();
        // The response is parsed into CaseVideoVerticalListBean and delivered to onSuccess2 with
        // listRequestTag.
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001, isRefresh ? 3001 : 3002,
                5004, listRequestTag, requestParamsEntity, ApiConfig.CASE_VIDEO_URL,
                CaseVideoVerticalListBean.class, this);
    }

    @Override
    public void onBackPressed() {
        // If the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground, including when the preview
        // or edit screen opens.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onSuccess2(String tag, int requestCode, String message, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, requestCode, message, baseHaloBean);
        switch (tag) {
            case listRequestTag:
                hideLoading();
                // An iRet of "1" marks success; any other value shows the server's info message
                // and keeps the current items.
                if ("1".equals(baseHaloBean.iRet)) {
                    CaseVideoVerticalListBean bean = (CaseVideoVerticalListBean) baseHaloBean;
                    // The list is replaced rather than appended, so a repeated response does not
                    // duplicate cards.
                    items.clear();
                    items.addAll(bean.data.list);
                    multiTypeAdapter.notifyDataSetChanged();
                    // The starting index is applied only if it fits the returned list; for
                    // example, index 5 with 3 items leaves the carousel at index 0 and the blur
                    // unset.
                    if (currentPosition < ListUtils.sizeOf(items)) {
                        recyclerView.scrollToPosition(currentPosition);
                        updateBlurBackground((BaseCaseVideoItem) items.get(currentPosition));
                    }
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        return false;
    }

}
