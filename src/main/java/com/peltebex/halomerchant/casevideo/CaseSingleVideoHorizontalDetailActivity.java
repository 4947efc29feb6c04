/*
 * Shows one case video as a card in a vertical carousel over a blurred copy of its cover, with
 * buttons that pass the item on to a preview page or an edit page. start() carries a category id
 * and a dynamic id in the intent, and setupContent reads them. loadData shows a loading view and
 * requests preview data keyed by the category id. onSuccess2 replaces the list with the single
 * returned item, refreshes the adapter and loads that item's blurred cover. The field position is
 * shared by the page listener, the card click listener and both button handlers, so it decides
 * whether a tap plays or scrolls and which item the buttons forward.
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
import com.peltebex.halomerchant.casevideo.bean.CaseVideoPreviewBean;
import com.peltebex.halomerchant.casevideo.binder.CaseVideoDetailBinder;
import com.peltebex.halomerchant.common.ApiConfig;
import com.leochuan.CarouselLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.leochuan.CenterSnapHelper;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.http.HaloHttpClient;
import library.ui.util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 单个横版视频详情页
 */

public class CaseSingleVideoHorizontalDetailActivity extends HaloBaseShareActivity {

    /**
     * Sent along with the request and matched in onSuccess2, so this response is told apart from
     * others that reach the same callback.
     */
    private static final String REQUEST_PREVIEW_TAG = "request_case_video_preview_data";

    /**
     * Intent extra keys shared by start() and setupContent. start() never puts KEY_POSITION, so a
     * launch through start() leaves position at its default of 0.
     */
    private static final String KEY_CATE_ID = "cate_id";
    private static final String KEY_DYNAMIC_ID = "dynamic_id";
    private static final String KEY_POSITION = "position";

    /**
     * cateId becomes the "id" URL part of the request and is also written into the item's id
     * before editing; dynamicId is copied into the item before preview or edit.
     */
    private String cateId;
    private String dynamicId;

    private FrameLayout frameTitle;
    private LinearLayout contentLayout;
    private ImageView blurView;

    private RecyclerView recyclerView;
    private CarouselLayoutManager layoutManager;

    private MultiTypeAdapter adapter;

    /**
     * Handed to the adapter by setItems, so clearing and refilling this list in onSuccess2 and
     * then calling notifyDataSetChanged updates the carousel.
     */
    public Items items = new Items();

    /**
     * Index of the card most recently reported by onPageSelected. Click handlers compare against
     * it, and the buttons use it to index items.
     */
    private int position = 0;

    /**
     * overridePendingTransition is called right after startActivity so the slide animation applies
     * to this launch.
     */
    public static void start(Activity activity, String cateId, String dynamicId) {
        Intent intent = new Intent(activity, CaseSingleVideoHorizontalDetailActivity.class);
        intent.putExtra(KEY_CATE_ID, cateId);
        intent.putExtra(KEY_DYNAMIC_ID, dynamicId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void initImmersionBar() {
        statusBarConfig.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        ImmersionBar.setTitleBar(this, frameTitle);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_case_video_horizontal_detail);
    }

    @Override
    public void initView() {
        // These are static fields of the player class, so the values hold for every player in the
        // process, not only on this page.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        frameTitle = ViewUtil.findView(rootView, R.id.frameTitle);
        contentLayout = ViewUtil.findView(rootView, R.id.llContent);
        blurView = ViewUtil.findView(rootView, R.id.blurView);
        recyclerView = ViewUtil.findView(rootView, R.id.recyclerView);
        // The 100dp value is converted to pixels before being passed in. Together with the
        // settings below, the carousel is vertical and not looping, scales side cards down to 0.6
        // and keeps at most one card visible.
        layoutManager = new CarouselLayoutManager(this, DensityUtil.dp(100.0F));
        layoutManager.setOrientation(CarouselLayoutManager.VERTICAL);
        layoutManager.setInfinite(false);
        layoutManager.setMinScale(0.6f);
        layoutManager.setDistanceToBottom(340);
        layoutManager.setMaxVisibleItemCount(1);

        // Each page change records the new index, stops any playback so the previous card does not
        // keep playing, and swaps the blurred background. The size check keeps items.get from
        // running on an empty list before onSuccess2 has filled it.
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CaseSingleVideoHorizontalDetailActivity.this.position = position;
                if (ListUtils.sizeOf(items) > 0) {
                    JZVideoPlayer.releaseAllVideos();
                    loadBlurCover((BaseCaseVideoItem) items.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Attached last, after the adapter is set, so drags and flings settle on a single centred
        // card.
        final CenterSnapHelper snapHelper = new CenterSnapHelper();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new MultiTypeAdapter();
        CaseVideoDetailBinder caseVideoDetailBinder = new CaseVideoDetailBinder();
        caseVideoDetailBinder.setClickListener(new CaseVideoDetailBinder.CaseVideoDetailClickListener() {
            @Override
            public void onItemClick(JZVideoPlayerStandard videoPlayerStandard, final BaseCaseVideoItem item, int position) {
                // Tapping a card other than the current one only scrolls to it. Only the current
                // card's player gets startVideo().
                if (CaseSingleVideoHorizontalDetailActivity.this.position != position) {
                    recyclerView.smoothScrollToPosition(position );
                } else {
                    videoPlayerStandard.startVideo();
                }
            }
        });
        // Binds BaseCaseVideoItem entries to this binder. onSuccess2 adds caseVideoBean.data, and
        // every reader casts entries back to BaseCaseVideoItem.
        adapter.register(BaseCaseVideoItem.class, caseVideoDetailBinder);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * On API 19 and above, while the activity is alive, Glide loads the cover into blurView with a
     * blur transform and shows a default drawable on error. Otherwise the content background is
     * cleared and a fixed drawable is shown. The isDestroyed check keeps Glide from being asked to
     * load for a destroyed activity, which Glide rejects.
     */
    private void loadBlurCover(BaseCaseVideoItem item) {
        if (Build.VERSION.SDK_INT >= 19) {
            String cover = item.preview_cover;
            if (!isDestroyed()) {
                Glide.with(this)
                        .load(cover)
                        .dontAnimate()
                        .error(R.drawable.img_default_bg)
                        .bitmapTransform(new BlurTransformation(this, 14, 8))
                        .into(blurView);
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
                JZVideoPlayer player = ViewUtil.findView(view, R.id.videoPlayer);
                if (player != null) {
                    // releaseAllVideos runs only if the detached player holds the source now playing.
                    // Detaching any other card calls nothing.
                    if (cn.jzvd.JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
        ViewUtil.findView(rootView, R.id.imagePreview).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // A tap before the list arrives does nothing. onSuccess2 stores exactly one entry,
                // so only position 0 is valid.
                if (position >= ListUtils.sizeOf(items)) return;
                // The edits are made on the object held in items, so dynamaic_id and is_cro stay
                // set on it after the preview page opens. This page sets is_cro to "1".
                BaseCaseVideoItem item = (BaseCaseVideoItem) items.get(position);
                item.dynamaic_id = dynamicId;
                item.is_cro="1";
                CaseVideoPreviewActivity.start(CaseSingleVideoHorizontalDetailActivity.this,item,false);
            }
        });
        // Same bounds guard as the preview button. Here the item's id is overwritten with cateId
        // before the editor is launched.
        ViewUtil.findView(rootView, R.id.imageModification).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (position >= ListUtils.sizeOf(items)) return;
                BaseCaseVideoItem myCaseVideoItem = (BaseCaseVideoItem) items.get(position);
                myCaseVideoItem.id = cateId;
                myCaseVideoItem.dynamaic_id = dynamicId;
                CaseVideoEditActivity.launch(CaseSingleVideoHorizontalDetailActivity.this, myCaseVideoItem);
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.case_video));

        // cateId must be read before loadData builds the request, because it is the request's only
        // URL part.
        cateId = getIntent().getStringExtra(KEY_CATE_ID);
        dynamicId = getIntent().getStringExtra(KEY_DYNAMIC_ID);

        position = getIntent().getIntExtra(KEY_POSITION, 0);
    }

    @Override
    public void loadData() {
        super.loadData();

        // Balanced by hideLoading in onSuccess2 on both the success and error branches of the
        // preview response.
        showLoading();
        requestPreview(false);
    }

    /**
     * 请求视频预览数据
     */
    private void requestPreview(boolean isRefresh) {
        // Sends the request tagged REQUEST_PREVIEW_TAG, parses the reply as CaseVideoPreviewBean
        // and calls back into this activity. isRefresh only picks between the two codes in the
        // third argument, and loadData always passes false.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", cateId)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001,
                isRefresh ? 3001 : 3002, 5004, REQUEST_PREVIEW_TAG, entity, ApiConfig.CASE_VIDEO_URL,
                CaseVideoPreviewBean.class, this);
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.backPress() returns true, the back press is consumed and the page stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs each time the activity leaves the foreground, including when the preview or edit
        // page opens, so no video keeps playing behind it.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onSuccess2(String url, int mn, String info, BaseHaloBean data) {
        super.onSuccess2(url, mn, info, data);
        switch (url) {
            case REQUEST_PREVIEW_TAG:
                hideLoading();
                if ("1".equals(data.iRet)) {
                    CaseVideoPreviewBean caseVideoBean = (CaseVideoPreviewBean) data;
                    items.clear();
                    items.add(caseVideoBean.data);
                    adapter.notifyDataSetChanged();
                    loadBlurCover((BaseCaseVideoItem) items.get(0));
                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        return false;
    }
}
