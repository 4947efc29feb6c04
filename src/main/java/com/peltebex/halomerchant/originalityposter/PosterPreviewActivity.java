/*
 * Shows a category's posters as a swipeable blurred gallery on top and a hideable strip of
 * thumbnails below, both bound to the one shared items list. The category id and start position
 * come in through start(); loadData fetches the whole category, and onSuccess2 fills items, marks
 * the start item selected and previews it. Every preview, whether from a swipe, a thumbnail tap or
 * the first load, goes through showPreview, which sets currentItem, loads a blurred backdrop and
 * renders a poster view into rootLayout. Saving renders currentItem again, then the handler
 * uploads a screenshot of that view and opens the share page when the upload reports back.
 */
package com.peltebex.halomerchant.originalityposter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.util.ImageUploader;
import com.peltebex.halomerchant.originalityposter.util.PosterGenerator;
import com.peltebex.halomerchant.originalityposter.binder.BlurItemBinder;
import com.peltebex.halomerchant.originalityposter.binder.PosterPreviewBinder;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterListBean;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;
import com.leochuan.GalleryLayoutManager;
import com.leochuan.ViewPagerLayoutManager;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.net.NetworkUtil;
import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PosterPreviewActivity extends HaloBaseHttpAppActivity {

    /**
     * Tag that onSuccess2 matches to pick out the poster list response.
     */
    private static final String REQUEST_POSTER_LIST_TAG = "request_poster_list_data";
    private static final String GET_USER_INFO_KEY = "get_user_info";

    private static final String CATE_ID_KEY = "cate_id";
    private static final String POSITION_KEY = "position";

    /**
     * Message code the handler reads to start the screenshot upload after a poster has been
     * generated for saving.
     */
    private static final int MSG_GENERATE_POSTER = 0x1001;

    private FrameLayout rootLayout;
    private LinearLayout recyclerContainer;

    private FrameLayout titleFrame;
    private ImageView chooseMoreButton;
    private ImageView chooseMoreHideButton;

    private String cateId;
    private GetUserInfoBean userInfo;

    /**
     * pageNo is not changed in the shown code, so the only request sent here asks for page 1, and
     * perPage of 999 is meant to pull the whole category in that one page.
     */
    private int pageNo = 0;
    private int perPage = 999;

    private ImageView blurView;
    private RecyclerView blurRecyclerView;
    private RecyclerView thumbRecyclerView;
    private MultiTypeAdapter previewAdapter;
    private MultiTypeAdapter thumbAdapter;

    /**
     * Index of the poster last previewed by a swipe or the first load; it starts at the position
     * passed to start() and lets onPageSelected skip reloading when the gallery settles on the
     * page already shown.
     */
    private int currentIndex;
    private GalleryLayoutManager galleryLayoutManager;
    /**
     * Poster that showPreview last loaded; the save button and both upload result messages read
     * it, so it must be set before saving.
     */
    private PosterItem currentItem;
    /**
     * View built by the latest PosterGenerator.generate call inside rootLayout; the upload step
     * screenshots whichever view was generated last.
     */
    private View generatingView;

    /**
     * True while the thumbnail panel is shown or fading in; hidePanel clears it before its fade
     * starts, so finish and gallery touches treat the panel as closed at once.
     */
    private boolean panelVisible;

    /**
     * Shared by previewAdapter and thumbAdapter, so one change followed by notifyDataSetChanged on
     * each adapter keeps the gallery and the strip in step.
     */
    public Items items = new Items();

    /**
     * 进入
     */
    public static void start(Activity context, String cateId, int position, GetUserInfoBean userInfo) {
        // These extras are read back under the same keys: the category id and position in
        // setupContent, the user info in initView.
        Intent intent = new Intent(context, PosterPreviewActivity.class);
        intent.putExtra(CATE_ID_KEY, cateId);
        intent.putExtra(POSITION_KEY, position);
        intent.putExtra(GET_USER_INFO_KEY, userInfo);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        statusBarConfig.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        ImmersionBar.setTitleBar(this, titleFrame);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_poster_preview);
    }

    @Override
    public void initView() {
        titleFrame = ViewUtil.findView(rootView, R.id.frameTitle);
        rootLayout = ViewUtil.findView(rootView, R.id.rootStatic);
        blurView = ViewUtil.findView(rootView, R.id.blurView);

        recyclerContainer = ViewUtil.findView(rootView, R.id.llRecycler);

        chooseMoreButton = ViewUtil.findView(rootView, R.id.imageChooseMore);
        chooseMoreHideButton = ViewUtil.findView(rootView, R.id.imageChooseMoreNo);
        int screenWidth = DensityUtil.getScreenWidth(this);

        // RecyclerView
        blurRecyclerView = ViewUtil.findView(rootView, R.id.blurRecyclerView);
        thumbRecyclerView = ViewUtil.findView(rootView, R.id.thumbRecyclerView);

        // 顶部图片预览
        galleryLayoutManager = new GalleryLayoutManager(this, DensityUtil.toPx(0f));
        com.leochuan.CenterSnapHelper snapHelper = new com.leochuan.CenterSnapHelper();

        blurRecyclerView.setLayoutManager(galleryLayoutManager);
        blurRecyclerView.setHasFixedSize(true);

        previewAdapter = new MultiTypeAdapter();
        // The preview binder gets the user's QR code list here, so start() must be given user info
        // that holds it.
        userInfo = (GetUserInfoBean) getIntent().getSerializableExtra(GET_USER_INFO_KEY);
        previewAdapter.register(PosterItem.class, new BlurItemBinder().setQrCodes(userInfo.data.user.qr_code_list)
        );

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chooseMoreButton.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) chooseMoreHideButton.getLayoutParams();
        // Both panel toggle buttons get one height, computed by AspectSizeUtils from the 1125 and
        // 60 figures and the screen width, so the show and hide buttons match.
        lp.height = lp2.height = AspectSizeUtils.calculateHeight(1125, 60, screenWidth);

        // 底部缩略图
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbRecyclerView.setLayoutManager(layoutManager);
        thumbRecyclerView.setHasFixedSize(true);
        thumbRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);

                // Only the first thumbnail gets a 12 dp left inset, so the strip starts indented
                // while later items keep no extra offset.
                if (position == 0) {
                    outRect.left = DensityUtil.dp2px(view.getContext(), 12f);
                }
            }
        });


        thumbAdapter = new MultiTypeAdapter();
        thumbAdapter.register(PosterItem.class, new PosterPreviewBinder(new PosterPreviewBinder.PosterItemClickListener() {
            @Override
            public void onItemClick(final PosterItem item, int position) {
                // A tap marks the item selected, redraws the strip so the highlight moves, scrolls
                // the gallery to the same index and loads that poster; currentIndex is not updated
                // here.
                selectItem(position);

                thumbAdapter.notifyDataSetChanged();
                // 顶部 滚动到点击位置
                blurRecyclerView.scrollToPosition(position);

                // 顶部 切换图片
                showTransparentLoading();
                showPreview(item);
            }
        }));

        previewAdapter.setItems(items);
        thumbAdapter.setItems(items);

        blurRecyclerView.setAdapter(previewAdapter);
        thumbRecyclerView.setAdapter(thumbAdapter);

        snapHelper.attachToRecyclerView(blurRecyclerView);
    }

    /**
     * 设置选中
     */
    private void selectItem(int position) {
        // Every flag is cleared and then one is set, so after the call exactly one poster is
        // marked; position must be a valid index into items or get throws.
        for (int i = 0; i < items.size(); i++) {
            PosterItem item = (PosterItem) items.get(i);
            item.isSelected = false;
        }
        PosterItem newSelectItem = (PosterItem) items.get(position);
        newSelectItem.isSelected = true;
    }

    @Override
    public void afterInit() {
        super.afterInit();

        // 显示更多图片列表
        chooseMoreButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSafeClick(View v) {
                showPanel();
            }
        });
        // 隐藏更多图片列表
        chooseMoreHideButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSafeClick(View v) {
                hidePanel();
            }
        });


        blurRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the gallery while the panel is open closes it; returning false still
                // lets the RecyclerView handle the same touch, so the swipe goes on.
                if (panelVisible) {
                    hidePanel();
                }


                return false;
            }
        });


        // 顶部监听图片切换
        galleryLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int currentSelectedPosition) {
                com.common.log.Logger.e("currentSelectedPosition", "currentSelectedPosition:" + currentSelectedPosition);
                // The strip follows the gallery on every settle. Example: with currentIndex 2,
                // settling on page 2 only moves the highlight, while settling on page 4 sets
                // currentIndex to 4 and loads poster 4.
                selectItem(currentSelectedPosition);
                thumbAdapter.notifyDataSetChanged();
                thumbRecyclerView.scrollToPosition(currentSelectedPosition);
                // 如果当前 item 不为 当前滑动的 item 则切换
                if (ListUtils.sizeOf(items) > 0 && currentIndex != currentSelectedPosition) {
                    currentIndex = currentSelectedPosition;
                    showTransparentLoading();
                    showPreview(((PosterItem) items.get
                            (currentSelectedPosition)));
                }


            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });


        // 保存操作
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onSafeClick(View v) {


                // The save path ends in an upload, so without a network it stops with a toast
                // before anything is generated.
                if (!NetworkUtil.isNetworkAvailable(PosterPreviewActivity.this)) {
                    ToastUtil.showToast(PosterPreviewActivity.this, getResources().getString(R.string.no_network_please_check));
                    return;
                }

                showLoadingDialog("生成海报...");


                // The poster is rendered again for currentItem and the returned view replaces
                // generatingView; the loading dialog stays open until an upload result or a
                // failure closes it.
                generatingView = PosterGenerator.generate(PosterPreviewActivity.this, rootLayout, currentItem, new PosterGenerator.GenerateCallback() {

                    @Override
                    public void onSuccess() {
                        // The upload starts one second later through MSG_GENERATE_POSTER, and the
                        // handler drops it if the activity has been destroyed by then.
                        handler.sendEmptyMessageDelayed(MSG_GENERATE_POSTER, 1000);
                    }

                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtil.showToast(PosterPreviewActivity.this, "图片生成失败");
                    }

                });
            }
        });
    }

    /**
     * 隐藏
     */
    private void hidePanel() {
        // The container is set GONE and the show button restored only when the 300 ms fade ends,
        // so the panel stays on screen while it sinks.
        panelVisible = false;
        YoYo.with(Techniques.FadeOutDown)
                .duration(300)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        recyclerContainer.setVisibility(View.GONE);
                        chooseMoreButton.setVisibility(View.VISIBLE);
                        chooseMoreButton.setSelected(false);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(recyclerContainer);
    }

    /**
     * 显示
     */
    private void showPanel() {
        // The container is made visible and the show button hidden as the 350 ms fade starts, so
        // the panel is on screen while it rises.
        panelVisible = true;
        YoYo.with(Techniques.FadeInUp)
                .duration(350)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        recyclerContainer.setVisibility(View.VISIBLE);
                        chooseMoreButton.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(recyclerContainer);
    }

    /**
     * 列表面板展开时先收起面板，不关闭页面
     */
    @Override
    public void finish() {
        if (panelVisible) {
            hidePanel();
        } else {
            super.finish();
        }
    }

    @Override
    public void setupContent() {
        super.setupContent();

        centerTitleView.setText(getResources().getString(R.string.preview));
        rightTitleView.setText(getResources().getString(R.string.save));

        // Without a position extra the preview starts at index 0.
        cateId = getIntent().getStringExtra(CATE_ID_KEY);
        currentIndex = getIntent().getIntExtra(POSITION_KEY, 0);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The overlay shown here is closed by showPreview's callbacks or by an error reply in
        // onSuccess2.
        showTransparentLoading();
        // Without a category nothing is requested, and the loading dialog stays open.
        if (!TextUtils.isEmpty(cateId)) {
            requestPosterList(false);
        }
    }

    private void requestPosterList(boolean refresh) {
        // With refresh false the page is pageNo + 1, with refresh true it is "0"; the same flag
        // picks 3001 or 3002 among the request codes below.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", refresh ? "0" : String.valueOf((pageNo + 1)))
                .add("per_page", String.valueOf(perPage))
                .add("cate", cateId + "")
                .build();
        // The client reports back to this activity, where onSuccess2 tells this reply apart by
        // REQUEST_POSTER_LIST_TAG.
        HaloHttpClient.getInstance(this)
                .sendRequest(2001,
                        4001,
                        refresh ? 3001 : 3002,
                        5004,
                        REQUEST_POSTER_LIST_TAG,
                        entity,
                        ApiConfig.SHARE_POSTER_URL,
                        PosterListBean.class, this);
    }

    @Override
    public void onSuccess2(String requestTag, int statusCode, String content,
                           BaseHaloBean bean) {
        super.onSuccess2(requestTag, statusCode, content, bean);
        switch (requestTag) {
            case REQUEST_POSTER_LIST_TAG:
                // "1" marks success. Any other code closes the loading dialog and shows the
                // server's message.
                if ("1".equals(bean.iRet)) {
                    PosterListBean posterListBean = (PosterListBean) bean;
                    if (posterListBean.data == null) return;
                    // The list is replaced, not appended, so a repeated reply does not duplicate
                    // posters.
                    items.clear();

                    // The start item is marked only if the list is long enough. Example: with
                    // currentIndex 3 and five posters, item 3 is selected, scrolled to and
                    // previewed; with three posters nothing is selected or previewed.
                    if (ListUtils.sizeOf(posterListBean.data.list) > currentIndex) {
                        posterListBean.data.list.get(currentIndex).isSelected = true;
                    }

                    items.addAll(posterListBean.data.list);
                    thumbAdapter.notifyDataSetChanged();
                    previewAdapter.notifyDataSetChanged();

                    if (items.size() > currentIndex) {
                        blurRecyclerView.scrollToPosition(currentIndex);
                        showPreview(((PosterItem) items.get
                                (currentIndex)));
                    }


                } else {
                    hideTransparentLoading();
                    ToastUtil.showToast(this, bean.info);
                }
                break;

        }
    }

    private boolean destroyed;

    /**
     * Created with the activity on the main thread, so upload results and the delayed runnables
     * run there; the destroyed flag turns late messages into no-ops.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) return;
            switch (msg.what) {
                case MSG_GENERATE_POSTER:
                    // The handler itself is passed to ImageUploader, which answers on it with the
                    // 8194 and 8193 messages below.
                    ImageUploader.getInstance().uploadViewScreenshot(PosterPreviewActivity.this, "poster", currentItem.id, generatingView, handler);
                    break;
                // 海报图片就绪，进入分享页
                case 8194:
                    hideDialog();
                    ShareUtils.shareContent(PosterPreviewActivity.this, "makePoster", currentItem.id, currentItem.title);
                    SharePosterActivity.start(PosterPreviewActivity.this, currentItem);
                    break;
                // This result closes the dialog without opening the share page.
                case 8193:
                    hideDialog();
                    break;
            }
        }
    };

    /**
     * 加载预览图
     *
     * @param item 数据
     */
    private void showPreview(final PosterItem item) {
        String url = item.image;
        // currentItem is set before the isFinishing check, so it follows the latest request even
        // if no image is loaded.
        currentItem = item;

        if (isFinishing()) return;

        Glide.with(this)
                .load(url)
                .dontAnimate()
                .error(R.color.app_theme_img_loading_bg)
                .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        hideTransparentLoading();
                        hideDialog();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // Each loaded preview also renders its poster into rootLayout right away,
                        // keeping generatingView in line with the poster on screen.
                        generatingView = PosterGenerator.generate(PosterPreviewActivity.this, rootLayout, item, new PosterGenerator.GenerateCallback() {

                            @Override
                            public void onSuccess() {
                                // The closing runnable goes through the same handler, so
                                // onDestroy's removeCallbacksAndMessages drops it if the page is
                                // gone.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After 600 ms the page leaves the state set by
                                        // showTransparentLoading.
                                        hideTransparentLoading();
                                    }
                                }, 600);
                            }

                            @Override
                            public void onFailure() {
                                hideTransparentLoading();
                            }

                        });
                        return false;
                    }
                })
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new BlurTransformation(this, 14, 8)})
                .into(blurView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All pending messages and runnables are removed, and later upload results are ignored.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
