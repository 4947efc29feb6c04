/*
 * Shows one poster passed in through start() as a blurred preview and lets the user save and share
 * it. setupContent puts that item into items as the gallery's only entry and calls showPreview,
 * which loads the blurred backdrop and renders the poster view into rootLayout. Saving renders
 * currentItem again, waits one second, then the handler uploads a screenshot of the generated view
 * and opens the share page once the upload reports back. Everything shown comes from the intent;
 * no list request is sent.
 */
package com.peltebex.halomerchant.originalityposter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.util.ImageUploader;
import com.peltebex.halomerchant.originalityposter.util.PosterGenerator;
import com.peltebex.halomerchant.originalityposter.binder.BlurItemBinder;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;
import com.leochuan.GalleryLayoutManager;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.ui.net.NetworkUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PosterSinglePreviewActivity extends HaloBaseHttpAppActivity {

    private static final String REQUEST_SINGLE_POSTER_LIST_TAG = "request_single_poster_list_data";
    private static final String GET_USER_INFO_KEY = "get_user_info";
    /**
     * Key for the serialized PosterItem that setupContent reads back as the one poster to show.
     */
    private static final String POSTER_ITEM_KEY = "poster_item";

    private static final String CATE_ID_KEY = "cate_id";

    private static final int MSG_GENERATE_POSTER = 0x1001;

    private FrameLayout rootLayout;
    private FrameLayout titleFrame;

    private String cateId;
    private GetUserInfoBean userInfo;

    private ImageView blurView;
    private RecyclerView blurRecyclerView;
    private MultiTypeAdapter previewAdapter;

    private GalleryLayoutManager galleryLayoutManager;
    /**
     * Set once from the intent in setupContent; the save button, the upload and the share step all
     * read it.
     */
    private PosterItem currentItem;
    private View generatingView;

    /**
     * Holds at most one poster here, the one from the intent.
     */
    public Items items = new Items();

    /**
     * 进入
     */
    public static void start(Activity context, PosterItem item, GetUserInfoBean userInfo) {
        Intent intent = new Intent(context, PosterSinglePreviewActivity.class);
        // Both extras are read back under the same keys: the item in setupContent, the user info
        // in initView.
        intent.putExtra(POSTER_ITEM_KEY, item);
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
        setContentView(R.layout.activity_poster_single_preview);
    }

    @Override
    public void initView() {
        titleFrame = ViewUtil.findView(rootView, R.id.frameTitle);
        rootLayout = ViewUtil.findView(rootView, R.id.rootStatic);
        blurView = ViewUtil.findView(rootView, R.id.blurView);


        // RecyclerView
        blurRecyclerView = ViewUtil.findView(rootView, R.id.blurRecyclerView);

        // 顶部图片预览
        galleryLayoutManager = new GalleryLayoutManager(this, DensityUtil.toPx(0f));
        com.leochuan.CenterSnapHelper snapHelper = new com.leochuan.CenterSnapHelper();

        blurRecyclerView.setLayoutManager(galleryLayoutManager);
        blurRecyclerView.setHasFixedSize(true);

        previewAdapter = new MultiTypeAdapter();
        userInfo = (GetUserInfoBean) getIntent().getSerializableExtra(GET_USER_INFO_KEY);
        // Unlike the list page, the binder here takes its QR codes from qr_info.poster of the user
        // info.
        previewAdapter.register(PosterItem.class, new BlurItemBinder().setQrCodes(userInfo.data.user.qr_info.poster)
        );

        previewAdapter.setItems(items);

        blurRecyclerView.setAdapter(previewAdapter);

        snapHelper.attachToRecyclerView(blurRecyclerView);
    }


    @Override
    public void afterInit() {
        super.afterInit();


        // 保存操作
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onSafeClick(View v) {


                // The save path ends in an upload, so without a network it stops with a toast
                // before anything is generated.
                if (!NetworkUtil.isNetworkAvailable(PosterSinglePreviewActivity.this)) {
                    ToastUtil.showToast(PosterSinglePreviewActivity.this, getResources().getString(R.string.no_network_please_check));
                    return;
                }

                showLoadingDialog("生成海报...");


                // Renders currentItem again and keeps the returned view; one second after success
                // the handler hands that view to the upload through MSG_GENERATE_POSTER.
                generatingView = PosterGenerator.generate(PosterSinglePreviewActivity.this, rootLayout, currentItem, new PosterGenerator.GenerateCallback() {

                    @Override
                    public void onSuccess() {
                        handler.sendEmptyMessageDelayed(MSG_GENERATE_POSTER, 1000);
                    }

                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtil.showToast(PosterSinglePreviewActivity.this, "图片生成失败");
                    }

                });
            }
        });
    }


    @Override
    public void setupContent() {
        super.setupContent();

        centerTitleView.setText(getResources().getString(R.string.preview));
        rightTitleView.setText(getResources().getString(R.string.save));

        cateId = getIntent().getStringExtra(CATE_ID_KEY);
        // setupContent uses previewAdapter, so initView must have created it before this runs;
        // with no item in the intent nothing is added or previewed.
        currentItem = (PosterItem) getIntent().getSerializableExtra(POSTER_ITEM_KEY);

        if (currentItem != null) {

            items.clear();
            items.add(currentItem);
            // The gallery is redrawn with its single entry before the preview image request
            // starts.
            previewAdapter.notifyDataSetChanged();
            // The transparent loading dialog is closed before the image request starts.
            hideTransparentLoading();
            showPreview(((PosterItem) items.get(0)));
        }

    }


    private boolean destroyed;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) return;
            switch (msg.what) {
                case MSG_GENERATE_POSTER:
                    // The handler is passed along so ImageUploader's results arrive back here as
                    // 8194 or 8193.
                    ImageUploader.getInstance().uploadViewScreenshot(PosterSinglePreviewActivity.this, "poster", currentItem.id, generatingView, handler);
                    break;
                // 海报图片就绪，进入分享页
                case 8194:
                    hideDialog();
                    ShareUtils.shareContent(PosterSinglePreviewActivity.this, "makePoster", currentItem.id, currentItem.title);
                    SharePosterActivity.start(PosterSinglePreviewActivity.this, currentItem);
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

        // currentItem is not changed here; it stays the intent's poster set in setupContent.
        if (isFinishing()) return;

        Glide.with(this)
                .load(url)
                .dontAnimate()
                .error(R.color.app_theme_img_loading_bg)
                .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        // On a load error both the overlay and any save dialog close; returning
                        // false lets Glide still put the error drawable into blurView.
                        hideTransparentLoading();
                        hideDialog();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // Rendering the poster as soon as the backdrop loads gives generatingView
                        // a value before the save button is pressed.
                        generatingView = PosterGenerator.generate(PosterSinglePreviewActivity.this, rootLayout, item, new PosterGenerator.GenerateCallback() {

                            @Override
                            public void onSuccess() {
                                // The overlay closes 800 ms after generation succeeds, through the
                                // handler that onDestroy clears.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideTransparentLoading();
                                    }
                                }, 800);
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
