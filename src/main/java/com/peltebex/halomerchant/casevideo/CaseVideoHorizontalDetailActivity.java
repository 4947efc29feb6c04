/*
 * Shows a category's case videos as a vertical, center-snapping carousel of cards, with a blurred
 * cover of the centered item behind them. One list request, built from the category and type ids
 * passed to start, fills the shared items list on success. It then scrolls to the starting
 * position from the intent and fits the carousel's visible count and wrapping to the item count.
 * Page changes update currentPosition, which the blur background, the card tap handler and the
 * preview and edit buttons all read. Playback is released on page change, when the playing card
 * detaches from the window, and on pause.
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
import com.peltebex.halomerchant.casevideo.bean.CaseVideoHorizontalListBean;
import com.peltebex.halomerchant.casevideo.binder.CaseVideoDetailBinder;
import com.peltebex.halomerchant.common.ApiConfig;
import com.leochuan.CarouselLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.leochuan.CenterSnapHelper;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 案例视频横向看
 */
public class CaseVideoHorizontalDetailActivity extends HaloBaseShareActivity {


    /**
     * Passed with the list request and matched as the url argument in onSuccess2 to pick out this
     * screen's list response.
     */
    private final static String REQUEST_TAG = "request_case_video_horizontal_list_data";

    private static final String CATE_ID_KEY = "cate_id";
    private static final String TYPE_ID_KEY = "type_id";
    private static final String POSITION_KEY = "position";

    /**
     * Read from the intent in setupContent and sent as the cate_id and type_id request parameters;
     * null when the launcher passed no such extra.
     */
    private String cateId;
    private String typeId;


    private FrameLayout titleFrame;
    private LinearLayout contentLayout;
    private ImageView blurView;
    private RecyclerView recyclerView;
    private CarouselLayoutManager layoutManager;
    private MultiTypeAdapter adapter;
    /**
     * One list shared by the adapter (set in initView) and the page logic; onSuccess2 refills it
     * in place, so the adapter keeps the same instance.
     */
    public Items items = new Items();
    /**
     * Not changed anywhere here, so a non-refresh request sends page 0 + 1 = "1".
     */
    private int page = 0;
    /**
     * 999 per page lets one request return up to 999 items; no further page is requested.
     */
    private int perPage = 999;
    /**
     * Index of the centered card: starts from the intent's position and is updated by
     * onPageSelected; the button handlers bounds-check it against items before use.
     */
    private int currentPosition = 0;

    /**
     * Passes the ids and start position as extras and slides the new screen in from the right.
     */
    public static void start(Activity activity, String cateId, String typeId, int position) {
        Intent intent = new Intent(activity, CaseVideoHorizontalDetailActivity.class);
        intent.putExtra(CATE_ID_KEY, cateId);
        intent.putExtra(TYPE_ID_KEY, typeId);
        intent.putExtra(POSITION_KEY, position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        return false;
    }

    @Override
    protected void initListener() {
        statusBarConfig.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        ImmersionBar.setTitleBar(this, titleFrame);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_case_video_horizontal_detail);
    }

    @Override
    public void initView() {
        // These are static fields, so the values apply to every JZVideoPlayer in the process, not
        // only this screen; the preview screen sets the same pair.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;

        titleFrame = ViewUtil.findView(rootView, R.id.frameTitle);
        contentLayout = ViewUtil.findView(rootView, R.id.llContent);
        blurView = ViewUtil.findView(rootView, R.id.blurView);
        recyclerView = ViewUtil.findView(rootView, R.id.recyclerView);
        // Item space of 100dp; side cards shrink down to 0.6 scale, with up to five cards shown
        // and infinite wrapping, until onSuccess2 adjusts the count and wrapping to the data.
        layoutManager = new CarouselLayoutManager(this, DensityUtil.dp2px(100.0f));
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setInfinite(true);
        layoutManager.setMinScale(0.6f);
        layoutManager.setDistanceToBottom(340);
        layoutManager.setMaxVisibleItemCount(5);
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The size check skips selection events fired before data arrives; otherwise any
                // playing video is released first, then the blur is redrawn from the newly
                // centered item.
                if (ListUtils.sizeOf(items) > 0) {
                    JZVideoPlayer.releaseAllVideos();
                    BaseCaseVideoItem item = (BaseCaseVideoItem) items.get(position);
                    showBlurCover(item);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        adapter.register(BaseCaseVideoItem.class, new CaseVideoDetailBinder().setClickListener(new CaseVideoDetailBinder.CaseVideoDetailClickListener() {
            @Override
            public void onItemClick(JZVideoPlayerStandard video, BaseCaseVideoItem item, int position) {
                // A tap on an off-center card only scrolls it to the center, which fires
                // onPageSelected; only a tap on the centered card starts its video.
                if (currentPosition != position) {
                    recyclerView.smoothScrollToPosition(position);
                } else {
                    video.startVideo();
                }
            }
        }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Blurs the item's preview_cover into blurView (radius 14, sampling 8), showing img_default_bg
     * if loading fails. On API below 19, or once the activity is destroyed, where Glide would
     * refuse to load, it clears contentLayout's background and shows the static horizontal_bg
     * instead.
     */
    private void showBlurCover(BaseCaseVideoItem item) {
        if (Build.VERSION.SDK_INT >= 19) {
            String blurCover = item.preview_cover;
            if (!isDestroyed()) {
                Glide.with(this).load(blurCover).dontAnimate().error(R.drawable.img_default_bg).bitmapTransform(new com.bumptech.glide.load.Transformation[]{new BlurTransformation(this, 14, 8)}).into(blurView);
            } else {
                contentLayout.setBackground(null);
                blurView.setImageResource(R.drawable.horizontal_bg);
            }
        } else {
            contentLayout.setBackground(null);
            blurView.setImageResource(R.drawable.horizontal_bg);
        }
    }

    @Override
    public void afterInit() {

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A detaching card releases playback only if its player's sources include the one
                // JZMediaManager is currently playing, so cards that merely scroll out leave the
                // active video alone.
                JZVideoPlayer player = ViewUtil.findView(view, R.id.videoPlayer);
                if (player != null) {
                    if (cn.jzvd.JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer.releaseAllVideos();
                    }

                }
            }
        });

        ViewUtil.findView(rootView, R.id.imagePreview).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (currentPosition < 0 || currentPosition >= ListUtils.sizeOf(items)) {
                    return;
                }
                // The item is changed in place before opening the preview: dynamaic_id is cleared
                // and is_cro set to "1", so the preview uses its crop size, and isEdit false
                // selects the plain preview binding; the change stays on the item in items.
                BaseCaseVideoItem item = (BaseCaseVideoItem) items.get(currentPosition);
                item.dynamaic_id = "";
                item.is_cro = "1";
                CaseVideoPreviewActivity.start(CaseVideoHorizontalDetailActivity.this, item, false);
            }
        });

        //编辑
        ViewUtil.findView(rootView, R.id.imageModification).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (currentPosition < 0 || currentPosition >= ListUtils.sizeOf(items)) {
                    return;
                }
                // Opens the editor for the centered item; out-of-range positions are ignored just
                // as for the preview button.
                CaseVideoEditActivity.launch(CaseVideoHorizontalDetailActivity.this, (BaseCaseVideoItem) items.get(currentPosition));
            }
        });

    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.case_video));
        cateId = getIntent().getStringExtra(CATE_ID_KEY);
        typeId = getIntent().getStringExtra(TYPE_ID_KEY);
        // currentPosition defaults to 0 when the intent carries no position extra.
        currentPosition = getIntent().getIntExtra(POSITION_KEY, 0);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // false selects the next-page form: page + 1 and the 3002 argument instead of 3001.
        requestList(false);
    }

    private void requestList(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(perPage))
                .add("cate_id", cateId)
                .add("type_id", typeId)
                .build();
        // This activity is passed as the listener; onSuccess2 picks the response out by
        // REQUEST_TAG.
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_TAG, entity, ApiConfig.CASE_VIDEO_URL, CaseVideoHorizontalListBean.class, this);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed whenever JZVideoPlayer.backPress() returns true; only otherwise does the
        // activity close.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video once the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onSuccess2(String url, int code, String message, BaseHaloBean result) {
        super.onSuccess2(url, code, message, result);
        switch (url) {
            case REQUEST_TAG:
                hideLoading();
                // "1" in iRet marks success; any other value shows result.info as a toast and
                // leaves the current list untouched.
                if ("1".equals(result.iRet)) {
                    CaseVideoHorizontalListBean b = (CaseVideoHorizontalListBean) result;
                    // Clearing and refilling keeps the same Items instance the adapter holds,
                    // followed by a full refresh.
                    items.clear();
                    items.addAll(b.data.list);
                    adapter.notifyDataSetChanged();
                    // Restores the start position from the intent; for example, position 3 brings
                    // the fourth item to the center.
                    recyclerView.scrollToPosition(currentPosition);
                    // At most 5 items sets the visible count to the item count and turns infinite
                    // off; for example, 3 items give 3 and false. Longer lists keep infinite on and
                    // the 5 set in initView.
                    if (ListUtils.sizeOf(items) <= 5) {
                        layoutManager.setMaxVisibleItemCount(ListUtils.sizeOf(items));
                        layoutManager.setInfinite(false);
                    } else {
                        layoutManager.setInfinite(true);
                    }
                    // The blur for the starting item is drawn here as well as in onPageSelected; a
                    // start position at or past the list size, e.g. 7 with 5 items, skips it.
                    if (currentPosition < ListUtils.sizeOf(items)) {
                        BaseCaseVideoItem item = (BaseCaseVideoItem) items.get(currentPosition);
                        showBlurCover(item);
                    }
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;

        }
    }
}
