/*
 * Lists purchase-platform goods page by page and lets the user add one to the cart. Tapping an
 * item's add button fetches that item's details, shows a spec dialog built on a SkuSelector, and
 * posts the selected sku and quantity to the cart API. onSuccess2 tells the three kinds of
 * response apart by request tag. A floating cart icon slides off the right edge while the list is
 * dragged and back 2 s after scrolling stops, tracked by animState and two Runnables posted on one
 * Handler.
 */
package com.peltebex.halomerchant.purchaseplatform;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.goods.GoodsCarActivity;
import com.peltebex.halomerchant.goods.bean.GoodsDetailBean;
import com.peltebex.halomerchant.goods.bean.GoodsHomeBean;
import com.peltebex.halomerchant.goods.bean.GoodsHomeItem;
import com.peltebex.halomerchant.goods.dialog.ChooseGoodsDialog;
import com.peltebex.halomerchant.goods.detail.SkuSelector;
import com.peltebex.halomerchant.goodsorder.MyOrderActivity;
import com.peltebex.halomerchant.purchaseplatform.bean.AddCarBean;
import com.peltebex.halomerchant.purchaseplatform.binder.GoodsHomeViewBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.ui.util.ClickUtils;
import library.view.bageview.QBadgeView;

import me.drakeet.multitype.MultiTypeAdapter;

public class PurchasePlatformHomeActivity extends HaloBaseRecyclerActivity {
    
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PurchasePlatformHomeActivity.class));
        // Starts with a right-to-left slide transition.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
    /**
     * hideCart slides the cart icon off past the right edge (HIDING, then HIDDEN). showCart slides
     * it back in (SHOWING, then SHOWN).
     */
    private static final int STATE_SHOWING = 1;
    private static final int STATE_SHOWN = 2;
    private static final int STATE_HIDING = 3;
    private static final int STATE_HIDDEN = 4;
    
    
    /**
     * Request tags that onSuccess2 switches on. For the add-to-cart request, a FLAG value is
     * appended, so the tag handled there is TAG_ADD_TO_CART + FLAG_NO.
     */
    private static final String TAG_WAREROOM_LIST = "requset_wareroom_service";
    private static final String TAG_ADD_TO_CART = "request_good_add_to_shop_cart";
    private static final String TAG_WAREROOM_DETAIL = "requset_wareroom_service_detail";
    public static final String FLAG_YES = "1";
    public static final String FLAG_NO = "0";
    /**
     * 商品列表的bean
     */
    private GoodsHomeBean homeBean;
    /**
     * 角标控件
     */
    private QBadgeView cartBadge;
    /**
     * 跳转的购物车按钮
     */
    private ImageView cartIcon;
    /**
     * 购物车角标的动画
     */
    private ObjectAnimator cartAnimator;
    /**
     * 屏幕宽度
     */
    private float screenWidth;
    
    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_purchase_platform_home);
    }
    
    @Override
    public void initView() {
        super.initView();
        // Stored for the cart animations, which move the icon between screenWidth - iconWidth and
        // screenWidth.
        screenWidth = DensityUtil.getScreenWidth(this);
        centerTitleView.setText("采购平台");
        rightImageView.setImageResource(R.drawable.ico_my_order);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.start(PurchasePlatformHomeActivity.this, 0);
            }
        });
        cartIcon = (ImageView) findViewById(R.id.iv_shopping_car);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, any pending task is dropped, and a hidden or hiding icon is shown again
                // after 2000 ms; new scrolling within that time cancels it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动
                    handler.removeCallbacks(hideCartTask);
                    handler.removeCallbacks(showCartTask);
                    if (animState == STATE_HIDING || animState == STATE_HIDDEN) {
                        handler.postDelayed(showCartTask, 2000L);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //开始滑动
                    handler.removeCallbacks(hideCartTask);
                    handler.removeCallbacks(showCartTask);
                    if (animState == STATE_SHOWN || animState == STATE_SHOWING) {
                        handler.postDelayed(hideCartTask, 50L);
                    }
                }
            }
            
        });
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsCarActivity.start(PurchasePlatformHomeActivity.this);
            }
        });
    }
    
    @Override
    public void setupContent() {
        super.setupContent();
    }
    
    /**
     * 自定义adapter里的布局,这里为商品列表的item
     */
    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(GoodsHomeItem.class, new GoodsHomeViewBinder().setItemClickListener(new GoodsHomeViewBinder.ItemClickListener() {
            @Override
            public void onAddToCart(GoodsHomeItem item) {
                // Adding to the cart first fetches the goods details, because the spec dialog
                // needs the skus to pick from.
                requestGoodsDetail(item.id, true);
            }
        }));
    }
    
    //初次加载
    @Override
    public void onRefreshData() {
        // Asks for page "0", which onSuccess2 treats as a reset: the list is cleared and pageIndex
        // is set to 1.
        requestHomeList(true);
    }
    
    @Override
    public void onLoadMoreData() {
        requestHomeList(false);
    }
    
    @Override
    public void loadData() {
        super.loadData();
        // The first load asks for page pageIndex+1 without clearing the list.
        showLoading();
        requestHomeList(false);
    }
    
    private ChooseGoodsDialog specDialog;
    private SkuSelector skuModel;
    
    
    private void showSpecDialog(GoodsDetailBean dataBean, int clickType) {
        // A new SkuSelector is made per dialog; addToCart reads its selected sku and quantity, so
        // addToCart must only run after this. A null specs list counts as zero specs.
        skuModel = new SkuSelector();
        skuModel.initSkus(dataBean.data.specs != null ? dataBean.data.specs.size() : 0, dataBean.data.sku, dataBean.data.id);
        specDialog = new ChooseGoodsDialog(this, skuModel, dataBean, clickType, new ChooseGoodsDialog.ActionListener() {
            @Override
            public void onAddCart() {
                if (ClickUtils.isFastClick(800)) {
                    return;
                }
                // The tag gets FLAG_NO appended, which routes the response to the TAG_ADD_TO_CART
                // + FLAG_NO case.
                addToCart(dataBean.data.id, FLAG_NO);
            }
            
            @Override
            public void onBuy() {
                if (ClickUtils.isFastClick(800)) {
                    return;
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Caps the dialog at four fifths of the screen height; for example, 1920 px gives 1536 px.
        specDialog.setMaxHeight(DensityUtil.getScreenHeight(this) * 4 / 5);
        specDialog.show();
    }
    
    private void requestHomeList(boolean isClear) {
        {
            // In `pageIndex + 1 + ""` the sum is worked out before the string is joined, so
            // pageIndex 1 asks for page "2". Pages hold 20 items.
            HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                    .add("service_type", "3")
                    .add("page", isClear ? "0" : pageIndex + 1 + "")
                    .add("per_page", "20")
                    .build();
            // The third numeric argument depends on isClear, set the same way as in
            // requestGoodsDetail.
            HaloHttpClientV2.getInstance(this).sendRequest(2001, 4001, isClear ? 3001 : 3002, TAG_WAREROOM_LIST, requestParamsEntity, ApiConfig.CANG_SERVICES_URL, GoodsHomeBean.class, this);
        }
    }
    
    private void addToCart(String id, String layerFlag) {
        hideTransparentLoading();
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("goods_id", id)
                .add("sku", skuModel.getSelectedSku().sku)
                .add("num", skuModel.getQuantity() + "")
                .build();
        HaloHttpClientV2.getInstance(this).sendRequest(2002, 4001, TAG_ADD_TO_CART + layerFlag, requestParamsEntity, ApiConfig.CANG_CART_URL, AddCarBean.class, this);
    }
    
    private void requestGoodsDetail(String id, boolean isClear) {
        hideTransparentLoading();
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HaloHttpClientV2.getInstance(this).sendRequest(2001, 4001, isClear ? 3001 : 3002, TAG_WAREROOM_DETAIL, requestParamsEntity, ApiConfig.CANG_SERVICES_LIST_URL, GoodsDetailBean.class, this);
    }
    
    @Override
    public void onSuccess2(String tag, int statusCode, String message, BaseHaloBean bean) {
        super.onSuccess2(tag, statusCode, message, bean);
        switch (tag) {
            case TAG_WAREROOM_LIST:
                hideLoading();
                // Only iRet "1" counts as success. A page request echoes its params back, and "0"
                // there marks a refresh, while any other page advances pageIndex by one.
                if ("1".equals(bean.iRet)) {
                    homeBean = (GoodsHomeBean) bean;
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    refreshList();
                } else {
                    // A failed list or detail request shows the server message and the no-network
                    // state.
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), bean.info);
                    showNoNetwork();
                }
                break;
            case TAG_WAREROOM_DETAIL:
                hideLoading();
                if ("1".equals(bean.iRet)) {
                    showSpecDialog((GoodsDetailBean) bean, 0);
                } else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), bean.info);
                    showNoNetwork();
                }
                break;
            // Tags not handled here fall through with no action.
            case TAG_ADD_TO_CART + FLAG_NO:
                hideLoading();
                if ("1".equals(bean.iRet)) {
                    ToastUtil.showToast(this, bean.info);
                    AddCarBean carBean = (AddCarBean) bean;
                    if (cartBadge != null) {
                        // The badge shows the cart total from the response, and the change is then
                        // broadcast under "halo_housecar_is_changed".
                        cartBadge.setBadgeNumber(carBean.data.total);
                    }
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_housecar_is_changed");
                } else {
                    ToastUtil.showToast(this, bean.info);
                }
                break;
        }
        
    }
    
    private void refreshList() {
        addItems(homeBean.data.list);
        finishRefreshing();
        // A total of 0 shows the empty state. Otherwise, load-more ends once the loaded count
        // reaches the total; for a total of 45, that happens on the third page, with 20+20+5
        // items.
        if (homeBean.data.total == 0) {
            stateLayout.showEmptyView(0, R.drawable.purchase_blank_img_list, R.string.none_goods);
        } else {
            if (getItemCount() >= homeBean.data.total) {
                finishLoadingMore();
            }
            notifyDataChanged();
        }
    }
    
    
    
    
    // 处理动画的控制
    private int animState = STATE_SHOWN;
    private Handler handler = new Handler();
    
    
    private Runnable showCartTask = new Runnable() {
        
        @Override
        public void run() {
            showCart();
        }
    };
    private Runnable hideCartTask = new Runnable() {
        
        @Override
        public void run() {
            hideCart();
        }
    };
    
    private void hideCart() {
        // Cancelling the old animator calls its onAnimationEnd, which writes its own end state;
        // animState is therefore set after the cancel, so the old listener cannot overwrite it.
        if (cartAnimator != null) {
            cartAnimator.cancel();
        }
        animState = STATE_HIDING;
        // Always starts from the docked position. For example, with screenWidth 1080 and a 144 px
        // icon, x moves from 936 to 1080 over 500 ms, even if the icon was partly shown.
        cartAnimator = ObjectAnimator.ofFloat(cartIcon, "x", new float[]{screenWidth - cartIcon.getWidth(), screenWidth});
        cartAnimator.setDuration(500);
        cartAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                animState = STATE_HIDDEN;
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            
            }
        });
        cartAnimator.start();
    }
    
    private void showCart() {
        if (cartAnimator != null) {
            cartAnimator.cancel();
        }
        animState = STATE_SHOWING;
        // The reverse of hideCart: x moves from screenWidth back to screenWidth - iconWidth, and
        // animState becomes STATE_SHOWN at the end.
        cartAnimator = ObjectAnimator.ofFloat(cartIcon, "x", new float[]{screenWidth, screenWidth - cartIcon.getWidth()});
        cartAnimator.setDuration(500);
        cartAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                animState = STATE_SHOWN;
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            
            }
        });
        cartAnimator.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued show and hide tasks and stops the animator, so nothing moves the icon
        // after destruction; the spec dialog is also dismissed if one was created.
        handler.removeCallbacks(hideCartTask);
        handler.removeCallbacks(showCartTask);
        if (cartAnimator != null) {
            cartAnimator.cancel();
        }
        if (specDialog != null) {
            specDialog.dismiss();
        }
    }
    
    
}
