/*
 * Shows one vertical case video as a single scaled card over a blurred copy of its cover, with
 * buttons that forward the item to a preview page or an edit page. start() puts a category id and
 * a dynamic id into the intent. setupContent reads them, loadData shows a loading view and
 * requests preview data for the category, and onSuccess2 swaps in the one returned item and loads
 * its blurred cover. The field position links the page listener, the card click listener and the
 * two buttons. JZ players are released on page change, on detach of the playing card and in
 * onPause, while the GSY manager is resumed and released with the activity.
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
import com.peltebex.halomerchant.casevideo.binder.VerticalVideoBinder;
import com.peltebex.halomerchant.common.ApiConfig;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.leochuan.CenterSnapHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.http.HaloHttpClient;
import library.ui.util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 单个竖版视频详情页
 */
public class CaseSingleVideoVerticalDetailActivity extends HaloBaseShareActivity {

    /**
     * Tag that onSuccess2 switches on to recognise the preview response.
     */
    private static final String REQUEST_PREVIEW_TAG = "request_case_video_preview_data";

    /**
     * Extra keys read in setupContent. start() supplies only the first two, so position starts at
     * 0 unless another caller adds KEY_POSITION.
     */
    private static final String KEY_CATE_ID = "cate_id";
    private static final String KEY_DYNAMIC_ID = "dynamic_id";
    private static final String KEY_POSITION = "position";

    /**
     * cateId is the "id" URL part of the preview request and is copied into the item's id before
     * editing; dynamicId goes into dynamaic_id for both preview and edit.
     */
    private String cateId;
    private String dynamicId;

    private FrameLayout frameTitle;

    private LinearLayout contentLayout;
    private ImageView blurView;

    private RecyclerView recyclerView;
    private ScaleLayoutManager layoutManager;

    private MultiTypeAdapter adapter;

    /**
     * The same list object is given to the adapter, so onSuccess2 only needs to refill it and call
     * notifyDataSetChanged.
     */
    public Items items = new Items();

    /**
     * Last index reported by onPageSelected; it is the card that plays on tap and the entry the
     * buttons read.
     */
    private int position = 0;

    /**
     * The transition override follows startActivity so it applies to this launch.
     */
    public static void start(Activity activity, String cateId, String dynamicId) {
        Intent intent = new Intent(activity, CaseSingleVideoVerticalDetailActivity.class);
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
        setContentView(R.layout.activity_case_video_vertical_detail);
    }

    @Override
    public void initView() {
        // Turns on the GSY player library's debug logging through a static switch.
        Debuger.enable();
        // Static player settings, shared by every player instance in the process.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        frameTitle = ViewUtil.findView(rootView, R.id.frameTitle);
        contentLayout = ViewUtil.findView(rootView, R.id.llContent);
        blurView = ViewUtil.findView(rootView, R.id.blurView);
        recyclerView = ViewUtil.findView(rootView, R.id.recyclerView);
        // 25dp converted to pixels is passed to the scale layout manager. A move speed of 3.0 and
        // at most one visible card make it act as a single-card pager.
        layoutManager = new ScaleLayoutManager(this, DensityUtil.dp(25.0F));
        layoutManager.setMoveSpeed(3.0f);
        layoutManager.setMaxVisibleItemCount(1);
        final CenterSnapHelper snapHelper = new CenterSnapHelper();
        // A page change records the index, stops playback of the card that was showing and loads
        // the new card's blurred cover. The empty check protects items.get while the list is still
        // unfilled.
        layoutManager.setOnPageChangeListener(new com.leochuan.ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CaseSingleVideoVerticalDetailActivity.this.position = position;
                if (ListUtils.sizeOf(items) > 0) {
                    JZVideoPlayer.releaseAllVideos();
                    loadBlurCover((BaseCaseVideoItem) items.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The snap helper created above is attached only at the end of initView, after the adapter
        // is in place.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new MultiTypeAdapter();
        VerticalVideoBinder verticalVideoBinder = new VerticalVideoBinder();
        verticalVideoBinder.setClickListener(new VerticalVideoBinder.VerticalVideoClickListener() {
            @Override
            public void onItemClick(JZVideoPlayerStandard videoPlayerStandard, final BaseCaseVideoItem item, int position) {
                // A tap on a non-current card only scrolls to it. startVideo() is called only for the card
                // already in place.
                if (CaseSingleVideoVerticalDetailActivity.this.position != position) {
                    recyclerView.smoothScrollToPosition(position );
                } else {
                    videoPlayerStandard.startVideo();
                }
            }
        });
        // Maps BaseCaseVideoItem entries to the vertical binder. Everything that reads items casts
        // back to this type.
        adapter.register(BaseCaseVideoItem.class, verticalVideoBinder);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * On API 19 and above, with the activity not destroyed, Glide loads the item's preview_cover
     * blurred into blurView and falls back to a default drawable on error. Otherwise the content
     * background is removed and a fixed vertical background is shown. The isDestroyed check avoids
     * a Glide load on a destroyed activity, which Glide refuses.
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
                blurView.setImageResource(R.drawable.case_video_bg);
            }
        } else {
            contentLayout.setBackground(null);
            blurView.setImageResource(R.drawable.case_video_bg);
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
                    // releaseAllVideos runs only if this player holds the source now playing. Other cards
                    // detaching trigger nothing.
                    if (cn.jzvd.JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
        ViewUtil.findView(rootView, R.id.imagePreview).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // A tap before the list arrives does nothing. onSuccess2 stores one entry, so
                // position 0 is the only valid index.
                if (position >= ListUtils.sizeOf(items)) return;
                // The item in items is changed in place, so dynamaic_id and is_cro stay set on it.
                // This page uses "0" for is_cro.
                BaseCaseVideoItem item = (BaseCaseVideoItem) items.get(position);
                item.dynamaic_id = dynamicId;
                item.is_cro="0";
                CaseVideoPreviewActivity.start(CaseSingleVideoVerticalDetailActivity.this,item,false);
            }
        });
        // Guarded like the preview button. The item's own id is replaced by cateId, and
        // dynamaic_id is set before the editor opens.
        ViewUtil.findView(rootView, R.id.imageModification).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (position >= ListUtils.sizeOf(items)) return;
                BaseCaseVideoItem myCaseVideoItem = (BaseCaseVideoItem) items.get(position);
                myCaseVideoItem.id = cateId;
                myCaseVideoItem.dynamaic_id = dynamicId;
                CaseVideoEditActivity.launch(CaseSingleVideoVerticalDetailActivity.this, myCaseVideoItem);
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.case_video));

        // These must be set before loadData runs, since requestPreview sends cateId as the "id"
        // URL part.
        cateId = getIntent().getStringExtra(KEY_CATE_ID);
        dynamicId = getIntent().getStringExtra(KEY_DYNAMIC_ID);

        position = getIntent().getIntExtra(KEY_POSITION, 0);
    }

    @Override
    public void loadData() {
        super.loadData();

        // hideLoading in onSuccess2 ends this on both success and error.
        showLoading();
        requestPreview(false);
    }

    /**
     * 请求视频预览数据
     */
    private void requestPreview(boolean isRefresh) {
        // Requests preview data for cateId under REQUEST_PREVIEW_TAG, parsing into
        // CaseVideoPreviewBean with this activity as the callback. The isRefresh flag only
        // switches the third code, and loadData passes false.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", cateId)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001,
                isRefresh ? 3001 : 3002, 5004, REQUEST_PREVIEW_TAG, entity, ApiConfig.CASE_VIDEO_URL,
                CaseVideoPreviewBean.class, this);
    }

    @Override
    public void onBackPressed() {
        // If JZVideoPlayer.backPress() returns true, the back press is used up and the activity stays.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases JZ players whenever the page is paused, such as when the preview or edit
        // activity is started.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with GSYVideoManager.releaseAllVideos() in onDestroy. Both run after the super call.
        GSYVideoManager.onResume();
    }

    /**
     * GSY cleanup runs after super.onDestroy and is separate from the JZ release in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Only REQUEST_PREVIEW_TAG responses are acted on. iRet "1" leaves exactly one entry in items
     * and blurs cover 0 regardless of position. Other iRet values show a toast with data.info and
     * keep the old list.
     */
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
