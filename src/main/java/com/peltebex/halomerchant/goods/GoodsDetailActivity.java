/*
 * Shows one cloud-warehouse goods item as a refreshable list of banner, header and image rows. Its
 * buttons add the item to the cart, buy it, open the cart, or dial the customer-service number.
 * The detail request uses the goods id from the launch intent, and its response fills detailBean,
 * the list, the cart badge and the SKU selector, all of which the purchase buttons rely on.
 * Add-to-cart and buy send the same cart request under tags that differ only by a trailing mode
 * digit, and onSuccess2 uses that digit to choose what follows. A cart-change broadcast sets
 * needsRefresh, so the detail is reloaded on the next onResume.
 */
package com.peltebex.halomerchant.goods;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.goods.bean.GoodsDetailBean;
import com.peltebex.halomerchant.goods.bean.GoodsDetailHeaderItem;
import com.peltebex.halomerchant.goods.bean.GoodsDetailImageItem;
import com.peltebex.halomerchant.goods.bean.GoodsDetailTopBannerItem;
import com.peltebex.halomerchant.goods.adapter.GoodsDetailHeaderAdapter;
import com.peltebex.halomerchant.goods.adapter.GoodsDetailImageAdapter;
import com.peltebex.halomerchant.goods.adapter.GoodsDetailTopBannerAdapter;
import com.peltebex.halomerchant.goods.dialog.ChooseGoodsDialog;
import com.peltebex.halomerchant.goods.detail.SkuSelector;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.util.convert.ConvertUtil;
import library.ui.util.ClickUtils;
import library.view.bageview.QBadgeView;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 云仓 商品详情页面
 */
public class GoodsDetailActivity extends HaloBaseRecyclerActivity {
    /**
     * Opens the detail screen with the goods id and name as the "id" and "name" extras that
     * initView reads; when inside_flag is "3" nothing is started.
     */
    public static void start(Activity activity, String id, String name, String inside_flag) {
        if ("3".equals(inside_flag)) {
            return;
        }
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private static final String DETAIL_REQUEST_TAG = "requset_wareroom_service_detail";
    /**
     * Sent with a mode digit appended by addToCart, so the tags that reach onSuccess2 are this
     * string plus "0" or "1"; the switch cases there build the same strings from compile-time
     * constants.
     */
    private static final String ADD_TO_CART_REQUEST_TAG = "request_good_add_to_shop_cart";


    /**
     * Appended to the cart request tag; on success "0" leads onSuccess2 to reload only, while "1"
     * also opens the cart screen.
     */
    public static final String ADD_TO_CART_MODE = "0";
    public static final String BUY_MODE = "1";

    private LinearLayout phoneLayout;
    private LinearLayout carLayout;
    private TextView addToCartButton;
    private TextView buyButton;


    private String goodsId;
    /**
     * Null until the first successful detail response; the phone button checks it, and the spec
     * dialog and cart request read its data.id.
     */
    private GoodsDetailBean detailBean;
    private ChooseGoodsDialog specDialog;
    /**
     * Holds the SKU choices set by initSkus after each detail response; addToCart reads the
     * selected SKU and the quantity from it.
     */
    private SkuSelector skuModel;


    /**
     * Badge on the cart button showing cart_num from the latest detail response.
     */
    private QBadgeView cartBadge;

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_goods_detail);
    }

    /**
     * Registers the cart-change receiver here, paired with the unregister call in onDestroy.
     */
    @Override
    public void initView() {
        super.initView();
        this.registerCarReceiver();
        goodsId = getIntent().getStringExtra("id");
        centerTitleView.setText(getIntent().getStringExtra("name"));
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        carLayout = (LinearLayout) findViewById(R.id.ll_car);
        addToCartButton = (TextView) findViewById(R.id.tv_add_car);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        // The detail is a single page, so load-more is turned off and onLoadMoreData stays empty.
        refreshLayout.setEnableLoadmore(false);
        skuModel = new SkuSelector();
        cartBadge = new QBadgeView(this);
        cartBadge.bindTarget(carLayout)
                .stroke(ContextCompat.getColor(this, R.color.white), 0, false)
                .setBadgeGravity(Gravity.TOP | Gravity.END)
                .setBadgePadding(4, true)
                .setGravityOffset(5, 0, true)
                .setBadgeTextSize(10, true)
                .setBadgeTextColor(ContextCompat.getColor(this, R.color.white))
                .setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.fe3e62));
    }


    /**
     * Maps each row type to its view binder: the banner, the header and the GoodsDetailImageItem
     * rows; tapping an image does nothing.
     */
    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(GoodsDetailHeaderItem.class, new GoodsDetailHeaderAdapter());
        adapter.register(GoodsDetailTopBannerItem.class, new GoodsDetailTopBannerAdapter());
        adapter.register(GoodsDetailImageItem.class, new GoodsDetailImageAdapter(new GoodsDetailImageAdapter.ImageClickListener() {
            @Override
            public void onImageClick(int position) {
            }
        }));
    }


    /**
     * Pull-to-refresh sends the detail request with the loading flag set, choosing 3001 rather
     * than 3002.
     */
    @Override
    public void onRefreshData() {
        requestDetail(true);
    }

    /**
     * Also called after a successful cart request and from onResume when needsRefresh is set,
     * which is how the cart badge count gets updated.
     */
    @Override
    public void loadData() {
        super.loadData();
        // The loading view is shown first, then the detail is requested again with the loading
        // flag set.
        showLoading();
        requestDetail(true);
    }


    @Override
    public void setupContent() {
        super.setupContent();

        // Both purchase buttons open the same spec dialog, differing only in the int mode passed
        // to it, 0 or 1.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecDialog(0);
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecDialog(1);
            }
        });

        carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsCarActivity.start(GoodsDetailActivity.this);
            }
        });

        // The call dialog only appears once a detail has loaded with a non-empty tel; otherwise
        // the tap does nothing.
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detailBean != null && !TextUtils.isEmpty(detailBean.data.tel)) {
                    // autoDismiss is off, so each button callback dismisses the dialog itself.
                    new MaterialDialog.Builder(GoodsDetailActivity.this)
                            .titleColorRes(R.color.black)
                            .contentColorRes(R.color.app_theme_main_color)
                            .cancelable(true)
                            .autoDismiss(false)
                            .canceledOnTouchOutside(false)
                            .title("联系客服：")
                            .content(detailBean.data.tel)
                            .positiveColor(ContextCompat.getColor(GoodsDetailActivity.this, R.color.app_theme_main_color))
                            .negativeColor(ContextCompat.getColor(GoodsDetailActivity.this, R.color.app_theme_main_color))
                            .positiveText(R.string.call_phone)
                            .negativeText(R.string.dialog_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    try {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // rather than placing the call; when no app handles it a
                                        // toast explains, and the finally block still closes the
                                        // dialog.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + detailBean.data.tel);
                                        intent.setData(data);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        ToastUtil.showToast(GoodsDetailActivity.this, getString(R.string.call_phone_device_not_supported));
                                        e.printStackTrace();
                                    } finally {
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                }
            }
        });
    }


    /**
     * Builds a new dialog on every tap and replaces the earlier reference in specDialog, so
     * onDestroy dismisses only the latest one.
     */
    private void showSpecDialog(int mode) {
        specDialog = new ChooseGoodsDialog(this, skuModel, detailBean, mode, new ChooseGoodsDialog.ActionListener() {
            @Override
            public void onAddCart() {
                // Taps for which isFastClick(800) returns true are dropped, keeping quick repeats
                // from sending duplicate cart requests.
                if (ClickUtils.isFastClick(800)) {
                    return;
                }
                // The mode string sent here follows which dialog action fired, not the int mode
                // passed when the dialog was opened.
                GoodsDetailActivity.this.addToCart(detailBean.data.id, ADD_TO_CART_MODE);
            }

            @Override
            public void onBuy() {
                if (ClickUtils.isFastClick(800)) {
                    return;
                }
                GoodsDetailActivity.this.addToCart(detailBean.data.id, BUY_MODE);

            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Caps the dialog at four fifths of the screen height using integer math, e.g. 1920 px
        // gives 1920 * 4 / 5 = 1536.
        specDialog.setMaxHeight(DensityUtil.getScreenHeight(this) * 4 / 5);
        specDialog.show();
    }


    /**
     * The goods id is added with addUrlPart, and the loading flag only chooses 3001 or 3002 as the
     * third request code; the response comes back through onSuccess2 under DETAIL_REQUEST_TAG.
     */
    private void requestDetail(boolean loading) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", goodsId)
                .build();
        HaloHttpClientV2.getInstance(this).sendRequest(2001, 4001, loading ? 3001 : 3002,
                DETAIL_REQUEST_TAG, params, ApiConfig.CANG_SERVICES_LIST_URL, GoodsDetailBean.class, this);
    }

    /**
     * Sends the SKU selected in skuModel and its quantity as text, e.g. quantity 3 becomes "3";
     * the tag ends in the mode so the response can be told apart.
     */
    private void addToCart(String goodsId, String type) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("goods_id", goodsId)
                .add("sku", skuModel.getSelectedSku().sku)
                .add("num", String.valueOf(skuModel.getQuantity()))
                .build();
        HaloHttpClientV2.getInstance(this).sendRequest(2002, 4001,
                ADD_TO_CART_REQUEST_TAG + type, params, ApiConfig.CANG_CART_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int requestAction, String message, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, requestAction, message, baseHaloBean);
        switch (tag) {
            case DETAIL_REQUEST_TAG:
                hideLoading();
                // Only iRet "1" counts as success; anything else toasts the server info and shows
                // the no-network view.
                if ("1".equals(baseHaloBean.iRet)) {
                    detailBean = (GoodsDetailBean) baseHaloBean;
                    // The list is rebuilt from scratch in a fixed order: banner first, then the
                    // header, then the images.
                    clearItems();
                    GoodsDetailTopBannerItem info = new GoodsDetailTopBannerItem();
                    info.thumb = detailBean.data.thumb;
                    addItem(info);
                    // The price line joins sell_price, "元/" and unit, e.g. "12.5" and "箱" give
                    // "12.5元/箱".
                    addItem(new GoodsDetailHeaderItem(detailBean.data.name, detailBean.data.sell_price + "元/" + detailBean.data.unit, detailBean.data.content));
                    addItems(detailBean.data.images);
                    finishRefreshing();
                    // Reloading the detail is what keeps this badge current, since cart_num
                    // arrives with each detail response.
                    cartBadge.setBadgeNumber(ConvertUtil.parseInt(detailBean.data.cart_num));
                    // The spec count passed is 0 when specs is null, so a goods item without specs
                    // still initializes the selector.
                    skuModel.initSkus(detailBean.data.specs != null ? detailBean.data.specs.size() : 0, detailBean.data.sku, detailBean.data.id);
                } else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), baseHaloBean.info);
                    showNoNetwork();
                }
                break;
            case ADD_TO_CART_REQUEST_TAG + "0":
                hideDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    //成功加入购物车
                    ToastUtil.showToast(this, baseHaloBean.info);
                    // Sends the same action this activity's receiver listens for, then reloads the
                    // detail at once so the badge reflects the new cart count.
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_housecar_is_changed");
                    GoodsDetailActivity.this.loadData();
                } else {
                    ToastUtil.showToast(this, baseHaloBean.info);
                }
                break;
            case ADD_TO_CART_REQUEST_TAG + "1":
                hideDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    //成功加入购物车
                    ToastUtil.showToast(this, baseHaloBean.info);
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_housecar_is_changed");
                    // Buy mode differs from add-to-cart only in opening the cart screen after the
                    // toast and broadcast.
                    GoodsCarActivity.start(GoodsDetailActivity.this);
                    GoodsDetailActivity.this.loadData();
                } else {
                    ToastUtil.showToast(this, baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onLoadMoreData() {

    }

    /**
     * Dismisses the last spec dialog so it does not outlive the activity, then removes the cart
     * receiver registered in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (specDialog != null) {
            specDialog.dismiss();
        }
        this.unregisterCarReceiver();
    }


    // 购物车改变后，回到页面时是否需要刷新
    private boolean needsRefresh = false;

    /**
     * A reload requested by a cart-change broadcast runs once on return to the screen, after which
     * the flag is cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            loadData();
            needsRefresh = false;
        }
    }

    /********************************************************************
     * ************************用来判断购物车是否改变************************
     ********************************************************************/
    private LocalBroadcastReceiver carChangeReceiver;


    /**
     * 购物车广播监听器
     *
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        /**
         * Ignores intents with no action or with any action other than the cart-change one.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("halo_housecar_is_changed".equals(action)) {
                    needsRefresh = true;
                }
            }
        }
    }

    private void registerCarReceiver() {
        // The null check keeps the receiver from being registered twice if this runs again.
        if (carChangeReceiver == null) {
            carChangeReceiver = new LocalBroadcastReceiver();
            List<String> intentFilter = new ArrayList<String>();
            intentFilter.clear();
            intentFilter.add("halo_housecar_is_changed");
            BroadcastManager.getInstance().registerReceiver(this, intentFilter,
                    carChangeReceiver);
        }
    }

    private void unregisterCarReceiver() {
        // Skips unregistering when no receiver was ever created.
        if (carChangeReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this,
                    carChangeReceiver);
        }
    }
}
