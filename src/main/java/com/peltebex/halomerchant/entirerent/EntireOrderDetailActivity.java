/*
 * Shows one whole-rent order: it loads the order by id, fills the address, goods, extras, amount
 * and freight views, and draws a six-step progress bar plus a bottom button bar chosen by the
 * order's status string. The id comes in through the intent extra that start writes and
 * setupContent reads, and loadData sends the detail request when the id is not empty. Every
 * response returns to onSuccess2 or onComplete2, which switch on the request tag; the detail tag
 * leads to bindOrderDetail, which ends in updateOrderStatus. A broadcast receiver is registered in
 * initParams and removed in onDestroy; it can replace orderId and reload. Delete, cancel and
 * confirm go through showConfirmDialog, then requestAfterLoadingTip, then a delayed request, and
 * their responses re-enable the bottom buttons.
 */
package com.peltebex.halomerchant.entirerent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.app.stepview.HorizontalStepView;
import com.peltebex.app.stepview.bean.StepBean;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.entirerent.adapter.ExtraAdapter;
import com.peltebex.halomerchant.entirerent.dialog.TrackDialog;
import com.peltebex.halomerchant.entirerent.bean.EntireExtraBean;
import com.peltebex.halomerchant.entirerent.bean.EntireListItem;
import com.peltebex.halomerchant.entirerent.bean.EntireOrderDetailBean;
import com.peltebex.halomerchant.goods.GoodsCarActivity;
import com.peltebex.halomerchant.goodsorder.bean.AddPurchaseBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.manager.CountdownTimer;
import library.ui.util.ClickUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;
import library.view.scrollview.NestListView;

/**
 * Screen for one order, built on HaloBaseHttpAppActivity, whose sendRequest callbacks arrive here
 * as onSuccess2 and onComplete2 with the tag that was passed in. Views are looked up once in
 * initView and are then rewritten in place by bindOrderDetail and updateOrderStatus each time the
 * order is reloaded.
 */
public class EntireOrderDetailActivity extends HaloBaseHttpAppActivity {
    private TextView orderStatusView;
    private TextView recipientsView;
    private TextView receiveAddressView;
    private TextView goodsNameView;
    private TextView goodsContentView;
    private TextView priceView;
    private TextView goodsCountView;
    private TextView orderNoView;
    private TextView weddingTimeView;
    private TextView dropTotalView;
    private TextView freightView;
    private TextView totalView;
    private TextView freightPriceView;
    private TextView cancelButton;
    private TextView seeOrderButton;

    private HorizontalStepView stepView;
    private LinearLayout bottomBarLayout;
    private LinearLayout entireStatusLayout;
    private FrameLayout stepFrameLayout;
    private LoadingImageView loadingImageView;
    private TextView dropStatusView;
    private TextView dropStatusTipView;
    private ImageView dropStatusImage;
    private LinearLayout totalLayout;
    private LinearLayout extraLayout;
    private NestListView extraListView;
    /**
     * initView hands this same list instance to ExtraAdapter, and bindOrderDetail clears and
     * refills it before calling notifyDataSetChanged. The field is never reassigned, so the
     * adapter keeps showing this list.
     */
    public List<EntireExtraBean> extraList = new ArrayList<>();
    private ExtraAdapter extraAdapter;

    /**
     * Set from the intent in setupContent and replaced by OrderChangeReceiver when a broadcast
     * carries a "result" extra. loadData, the llEntire click and the confirm request all read it.
     */
    private String orderId;
    /**
     * These tags are passed to sendRequest and come back as requestTag. The switches in
     * onSuccess2, onComplete2 and requestAfterLoadingTip route on them, so each request kind needs
     * its own distinct tag.
     */
    public static final String REQUEST_ADD_PURCHASE = "request_add_purchase";
    public static final String REQUEST_ORDER_DETAIL_DATA = "request_order_detail_data";
    public static final String REQUEST_DELETE_ORDER = "request_delete_order";
    public static final String REQUEST_CANCEL_ORDER = "request_cancel_order";
    public static final String REQUEST_CONFIRM_DETAIL = "request_confirm_detail";
    private static final String REQUEST_PURCHASE_CAR_LIST = "request_purchase_car_list";
    private static final String EXTRA_ORDER_ID = "order_id";
    /**
     * Stays null until registerChangeReceiver creates it. Both register and unregister check it
     * for null.
     */
    private OrderChangeReceiver changeReceiver;
    /**
     * The server sends status as a string, and updateOrderStatus compares it with equals and with
     * a string switch. A null status passes the equals chain, but the switch dereferences it,
     * which throws NullPointerException.
     */
    private static final String STATUS_PLACED = "0";
    //状态判定 status 字段判定
    private static final String STATUS_PAID = "1";
    private static final String STATUS_SHIPPED = "2";
    private static final String STATUS_RETURNING = "3";
    private static final String STATUS_INSPECTING = "4";
    private static final String STATUS_RESTOCKED = "5";

    /**
     * 开始
     *
     * @param activity
     * @param order_id
     */
    public static void start(Activity activity, String order_id) {
        Intent intent = new Intent(activity, EntireOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, order_id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_entire_order_detail);
        // The receiver is registered before the views are found. It is removed in onDestroy
        // through unregisterChangeReceiver.
        registerChangeReceiver();
    }

    @Override
    public void initView() {
        stepView = ViewUtil.findView(rootView, R.id.stepView);

        bottomBarLayout = ViewUtil.findView(rootView, R.id.llBottomBar);
        cancelButton = ViewUtil.findView(rootView, R.id.tvCancel);
        seeOrderButton = ViewUtil.findView(rootView, R.id.tvSeeOrder);

        orderStatusView = ViewUtil.findView(rootView, R.id.tvOrderStatus);
        recipientsView = ViewUtil.findView(rootView, R.id.tvRecipients);
        receiveAddressView = ViewUtil.findView(rootView, R.id.tvReceiveAddress);
        goodsNameView = ViewUtil.findView(rootView, R.id.tvName);
        goodsContentView = ViewUtil.findView(rootView, R.id.tvNameTip);
        priceView = ViewUtil.findView(rootView, R.id.tvPrice);
        goodsCountView = ViewUtil.findView(rootView, R.id.tvCount);
        orderNoView = ViewUtil.findView(rootView, R.id.tvOrderEmo);
        weddingTimeView = ViewUtil.findView(rootView, R.id.tvWeddingTime);
        dropTotalView = ViewUtil.findView(rootView, R.id.tvDropTotal);
        freightView = ViewUtil.findView(rootView, R.id.tvFreight);
        totalView = ViewUtil.findView(rootView, R.id.tvTotal);
        freightPriceView = ViewUtil.findView(rootView, R.id.tvFreightPrice);
        dropStatusView = ViewUtil.findView(rootView, R.id.tvDropStatus);
        dropStatusTipView = ViewUtil.findView(rootView, R.id.tvDropStatusTip);
        dropStatusImage = ViewUtil.findView(rootView, R.id.imageDropStatus);
        totalLayout = ViewUtil.findView(rootView, R.id.llTotal);
        extraLayout = ViewUtil.findView(rootView, R.id.llExtra);
        entireStatusLayout = ViewUtil.findView(rootView, R.id.llEntireStatus);
        stepFrameLayout = ViewUtil.findView(rootView, R.id.frameStep);
        loadingImageView = ViewUtil.findView(rootView, R.id.imageView);
        extraListView = ViewUtil.findView(rootView, R.id.listView);

        // Only the llEntire row is routed through this activity's onClick. The two bottom buttons
        // get their own anonymous listeners each time updateOrderStatus runs.
        ViewUtil.findView(rootView, R.id.llEntire).setOnClickListener(this);

        extraAdapter = new ExtraAdapter(this, extraList);
        extraListView.setAdapter(extraAdapter);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.order_detail));
        // If the extra is absent, the value is null; loadData then skips the detail request
        // because TextUtils.isEmpty is true for null.
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    /**
     * 设置状态
     *
     * @param status
     */
    private void updateOrderStatus(String status) {
        // A fresh list of six StepBeans is built on every call, so states left over from an
        // earlier status never carry into the next drawing. The index order 0 to 5 is the order in
        // which the steps appear.
        List<StepBean> steps = new ArrayList<>();
        StepBean stepBean0 = new StepBean("下单");
        StepBean stepBean1 = new StepBean("出库");
        StepBean stepBean2 = new StepBean("签收");
        StepBean stepBean3 = new StepBean("寄回");
        StepBean stepBean4 = new StepBean("验收");
        StepBean stepBean5 = new StepBean("入库");
        steps.add(stepBean0);
        steps.add(stepBean1);
        steps.add(stepBean2);
        steps.add(stepBean3);
        steps.add(stepBean4);
        steps.add(stepBean5);

        // Maps the status to how many leading steps are marked done. For example, "3" gives
        // doneCount 3, so indices 0, 1 and 2 get state 1 and indices 3 to 5 get -1. Statuses "1",
        // "6" and any other value match no branch here, so the step view keeps whatever it showed
        // before.
        if (STATUS_PLACED.equals(status)) {
            updateStepView(steps, 1);
        } else if (STATUS_SHIPPED.equals(status)) {
            updateStepView(steps, 2);
        } else if (STATUS_RETURNING.equals(status)) {
            updateStepView(steps, 3);
        } else if (STATUS_INSPECTING.equals(status)) {
            updateStepView(steps, 4);
        } else if (STATUS_RESTOCKED.equals(status)) {
            updateStepView(steps, 5);
        }

        //除开历史状态按键的显示形式
        switch (status) {
            case STATUS_PLACED:// 待付款
                bottomBarLayout.setVisibility(View.VISIBLE);
                cancelButton.setText("取消订单");
                // Counts down 600000 ms (ten minutes) in 1000 ms ticks. Each tick rewrites the pay
                // button text with the remaining time, and when the count reaches zero the
                // activity closes itself.
                countDownTimer = new CountDownTimer(600000, 1000) {
                    @Override
                    public void onTick(long l) {
                        seeOrderButton.setText("付款" + CountdownTimer.formatMinutesSeconds(l));
                    }

                    @Override
                    public void onFinish() {
                        finish();
                    }
                };
                countDownTimer.start();
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click that ClickUtils.isFastClick(800) flags returns before the action
                        // runs. Every bottom-bar handler in this switch uses the same guard.
                        if (ClickUtils.isFastClick(800)) {
                            return;
                        }
                        ToastUtil.show(EntireOrderDetailActivity.this, "取消订单");
                    }
                });
                seeOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(800)) {
                            return;
                        }
                        ToastUtil.show(EntireOrderDetailActivity.this, "去支付");
                    }
                });
                break;
            case STATUS_SHIPPED://待签收
                bottomBarLayout.setVisibility(View.VISIBLE);
                cancelButton.setText("查看物流");
                // No branch in this switch sets seeOrderButton back to VISIBLE, so once it is
                // hidden here it stays hidden for the life of the activity.
                seeOrderButton.setVisibility(View.GONE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(800)) {
                            return;
                        }
                        ToastUtil.show(EntireOrderDetailActivity.this, "查看物流");
                    }
                });
                break;
            case STATUS_RETURNING://待寄回
                bottomBarLayout.setVisibility(View.VISIBLE);
                cancelButton.setText("寄回道具");
                seeOrderButton.setVisibility(View.GONE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(800)) {
                            return;
                        }
                        // The dialog is built with a listener whose two callbacks are empty, so
                        // picking or submitting tracking data does nothing in this class.
                        TrackDialog bottomEntireDialog = new TrackDialog(EntireOrderDetailActivity.this, new TrackDialog.TrackListener() {
                            @Override
                            public void onTrackPicked(String code, String remark) {

                            }

                            @Override
                            public void onTrackSubmitted(String code, String company, String remark) {

                            }
                        });
                        bottomEntireDialog.showDialog(true, R.style.dialog_slide_in_from_bottom, false, false, true);
                    }
                });
                break;
            case STATUS_INSPECTING://验收中
                bottomBarLayout.setVisibility(View.VISIBLE);
                cancelButton.setText("查看物流");
                seeOrderButton.setVisibility(View.GONE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(800)) {
                            return;
                        }
                        ToastUtil.show(EntireOrderDetailActivity.this, "查看物流");
                    }
                });
                break;
            // Only status "5" and status "6" touch stepFrameLayout and entireStatusLayout, and
            // they swap which of the two is visible. Every other status leaves both as they were
            // last set.
            case STATUS_RESTOCKED:
                bottomBarLayout.setVisibility(View.GONE);
                stepFrameLayout.setVisibility(View.VISIBLE);
                entireStatusLayout.setVisibility(View.GONE);
                break;
            case "6":
                bottomBarLayout.setVisibility(View.GONE);
                stepFrameLayout.setVisibility(View.GONE);
                entireStatusLayout.setVisibility(View.VISIBLE);
                break;
            // Unmatched statuses, including "1", change no button or layout visibility.
            default:
                break;
        }
    }

    /**
     * 步骤显示视图
     *
     * @param stepsBeanList
     * @param doneCount
     */
    private void updateStepView(List<StepBean> stepsBeanList, int doneCount) {
        // Indices below doneCount get state 1 and the rest get -1. A doneCount of 0 would mark
        // nothing done, and any doneCount of 6 or more marks all six done.
        for (int i = 0; i < stepsBeanList.size(); i++) {
            // State 1 is used for done steps and -1 for the rest. These are the two values this
            // class hands to HorizontalStepView.
            if (i < doneCount) {
                stepsBeanList.get(i).setState(1);
            } else {
                stepsBeanList.get(i).setState(-1);
            }
        }
        // Applies the step list and styling in one chained call: 13 text size, white for the
        // completed line, resource colors for the rest, and the same drawable for both the default
        // and the attention icon. Colors and icons are resolved through getBaseContext.
        stepView.setSteps(stepsBeanList)
                .setTextSize(13)
                .setCompletedLineColor(ContextCompat.getColor(getBaseContext(), R.color.white))
                .setUncompletedLineColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_line_color))
                .setCompletedTextColor(ContextCompat.getColor(getBaseContext(), R.color.completed_text_color))
                .setUncompletedTextColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_text_color))
                .setCompletedIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.ico_success))
                .setDefaultIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.ico_acquiescence))
                .setAttentionIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.ico_acquiescence));
    }

    @Override
    public void loadData() {
        super.loadData();
        // The empty check also covers null, so the detail request is never sent without an id.
        if (!TextUtils.isEmpty(orderId)) {
            requestOrderDetail(orderId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the preview screen with the current orderId, which may have been replaced by a
        // broadcast since the activity started.
        if (v.getId() == R.id.llEntire) {
            EntireOrderDetailPreviewActivity.start(this, orderId);
        }
    }

    /**
     * 订单详情网络请求
     *
     * @param orderId
     */
    private void requestOrderDetail(String orderId) {
        // The id is appended as a URL path segment after the group endpoint, not sent as a query
        // field.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build();

        // EntireOrderDetailBean.class is the type the response is parsed into; onSuccess2 relies
        // on it when it casts the result for this tag.
        HaloHttpClientV2.getInstance(this).sendRequest(2001,
                4001,
                REQUEST_ORDER_DETAIL_DATA,
                entity,
                ApiConfig.cangBaseUrl + "/api/v3/order/group",
                EntireOrderDetailBean.class, this);
    }

    /**
     * 删除订单===================================网络请求
     */
    private void requestDeleteOrder(String orderId) {
        // The button stays disabled until onSuccess2 or onComplete2 for this tag sets it enabled
        // again, which blocks a second delete while one is in flight.
        cancelButton.setEnabled(false);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build();
        HaloHttpClientV2.getInstance(this).sendRequest(2005,
                4001,
                REQUEST_DELETE_ORDER,
                entity,
                ApiConfig.CANG_ORDER_V3_LIST_URL,
                BaseHaloBean.class, this);
    }

    /**
     * 取消订单===================================网络请求
     */
    private void requestCancelOrder(String orderId) {
        cancelButton.setEnabled(false);
        // Path segments are appended in call order, so the request path ends with the id followed
        // by "cancel".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId).addUrlPart("cancel")
                .add("zhb", "zhb")
                .build();
        HaloHttpClientV2.getInstance(this).sendRequest(2003,
                4001,
                REQUEST_CANCEL_ORDER,
                entity,
                ApiConfig.CANG_ORDER_V3_LIST_URL,
                BaseHaloBean.class, this);
    }

    /**
     * 确认订单====================================网络请求
     */
    private void requestConfirmDetail(String orderId) {
        // Unlike delete and cancel, this request disables no button before sending, though both
        // response handlers enable seeOrderButton.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .addUrlPart("confirm")
                .add("zhb", "zhb")
                .build();
        // This shares method code 2003 (PATCH) with the cancel request, so responses are always
        // told apart by requestTag, never by that code.
        HaloHttpClientV2.getInstance(this).sendRequest(2003,
                4001,
                REQUEST_CONFIRM_DETAIL,
                entity,
                ApiConfig.CANG_ORDER_V3_LIST_URL,
                BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String requestTag, int statusCode, String msg, BaseHaloBean objResult) {
        // The base handler runs first for every tag, and then the switch applies the
        // screen-specific handling. In each case, only iRet equal to "1" takes the success path;
        // any other value shows objResult.info as a toast.
        super.onSuccess2(requestTag, statusCode, msg, objResult);
        switch (requestTag) {
            case REQUEST_ADD_PURCHASE:
                hideDialog();
                if ("1".equals(objResult.iRet)) {
                    AddPurchaseBean bean = (AddPurchaseBean) objResult;
                    // After a successful add, this opens the goods cart and broadcasts that the
                    // order list changed, so other screens listening for that action can refresh.
                    GoodsCarActivity.start((Activity) this);
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houseorder_list_is_changed");
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), objResult.info);
                }
                break;
            case REQUEST_ORDER_DETAIL_DATA:
                if ("1".equals(objResult.iRet)) {
                    // The cast is valid because requestOrderDetail asked for EntireOrderDetailBean
                    // as the result class.
                    EntireOrderDetailBean detailBean = (EntireOrderDetailBean) objResult;
                    bindOrderDetail(detailBean);
                } else {
                    ToastUtil.show(this, objResult.info);
                }
                break;
            case REQUEST_DELETE_ORDER:
                hideDialog();
                cancelButton.setEnabled(true);
                if ("1".equals(objResult.iRet)) {
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houseorder_list_is_changed");
                    ToastUtil.show(this, objResult.info);
                    // A successful delete closes this screen, since the order no longer exists.
                    finish();
                } else {
                    ToastUtil.show(this, objResult.info);
                }
                break;
            case REQUEST_CANCEL_ORDER://取消订单
                hideDialog();
                cancelButton.setEnabled(true);
                if ("1".equals(objResult.iRet)) {
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houseorder_list_is_changed");
                    ToastUtil.show(this, objResult.info);
                    // A successful cancel keeps the screen open and reloads the order, so the new
                    // status redraws the steps and buttons.
                    loadData();
                } else {
                    ToastUtil.show(this, objResult.info);
                }
                break;
            case REQUEST_CONFIRM_DETAIL:
                hideDialog();
                seeOrderButton.setEnabled(true);
                if ("1".equals(objResult.iRet)) {
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houseorder_list_is_changed");
                    ToastUtil.show(this, objResult.info);
                    // A successful confirm closes the screen, like delete.
                    finish();
                } else {
                    ToastUtil.show(this, objResult.info);
                }
                break;
        }
    }

    @Override
    public void onComplete2(String requestTag, int statusCode, String msg, BaseHaloBean objResult) {
        // Both buttons are enabled again for every tag before the switch runs, undoing the
        // disabling done in requestDeleteOrder and requestCancelOrder.
        cancelButton.setEnabled(true);
        seeOrderButton.setEnabled(true);
        switch (requestTag) {
            case REQUEST_ORDER_DETAIL_DATA:
                // Only the detail tag is passed to the base onComplete2.
                super.onComplete2(requestTag, statusCode, msg, objResult);
                break;
            case REQUEST_DELETE_ORDER:
            case REQUEST_CANCEL_ORDER:
            case REQUEST_CONFIRM_DETAIL:
                // For the three action tags, this hides the loading dialog started in
                // requestAfterLoadingTip and shows the no_network_please_check message.
                hideDialog();
                ToastUtil.show(this, HaloMerchantApplication.getInstance().getString(R.string.no_network_please_check));
                break;
            case REQUEST_PURCHASE_CAR_LIST:
                hideDialog();
                break;
        }
    }

    /**
     * 绑定订单详情
     *
     * @param detailBean
     */
    private void bindOrderDetail(EntireOrderDetailBean detailBean) {
        // With no bean or no data, nothing is bound, and the status logic is skipped as well.
        if (detailBean == null || detailBean.data == null) {
            return;
        }

        String status = detailBean.data.status;
        String amount = detailBean.data.amount;
        long exp_time = detailBean.data.exp_time;
        String freight = detailBean.data.freight;
        String order_no = detailBean.data.order_no;
        String address_phone = detailBean.data.address_phone;
        String address_name = detailBean.data.address_name;
        String wedding_time = detailBean.data.wedding_time;
        String detail_address = detailBean.data.detail_address;
        EntireListItem goods = detailBean.data.goods;
        // When goods is null, the goods name, content, price and image views keep whatever they
        // showed before.
        if (goods != null) {
            String goodsName = goods.name;
            String goodsContent = goods.content;
            String pic = goods.cover;
            String price = goods.price;
            TextViewHelper.setTextOrHide(goodsNameView, goodsName);
            TextViewHelper.setTextOrHide(goodsContentView, goodsContent);
            TextViewHelper.setTextOrHide(priceView, price);
            loadingImageView.loadImage(pic, LoadingImageView.Type.SMALL);
        }

        // 显示附属商品列表
        if (ListUtils.sizeOf(detailBean.data.extra) > 0) {
            extraLayout.setVisibility(View.VISIBLE);
            extraList.clear();
            extraList.addAll(detailBean.data.extra);
            extraAdapter.notifyDataSetChanged();
        } else {
            extraLayout.setVisibility(View.GONE);
        }

        // Name and phone are joined with two tab characters before the helper sees them. Because
        // of Java string concatenation, a null part appears as the text "null".
        TextViewHelper.setTextWithFallbackVisibility(recipientsView, address_name + "\t\t" + address_phone, false);
        TextViewHelper.setTextWithFallbackVisibility(receiveAddressView, detail_address, false);
        TextViewHelper.setTextOrHide(orderNoView, order_no);
        TextViewHelper.setTextOrHide(weddingTimeView, wedding_time);
        // Amount is shown twice, as the drop total and as the total, and freight is shown twice.
        // For example, amount "120" and freight "10" give "¥120", "¥10", "¥120" and "含运费(¥10)".
        TextViewHelper.setTextOrHide(dropTotalView, "¥" + amount);
        TextViewHelper.setTextOrHide(freightView, "¥" + freight);
        TextViewHelper.setTextOrHide(totalView, "¥" + amount);
        TextViewHelper.setTextOrHide(freightPriceView, "含运费(¥" + freight + ")");

        // Status is applied last, after all text is bound; it decides which buttons, steps and
        // status layouts are visible.
        updateOrderStatus(status);
    }

    /**
     * 弹出确定的弹框
     *
     * @param message
     * @param requestTag
     * @param value
     */
    private void showConfirmDialog(String message, final String requestTag, final String value) {
        // autoDismiss is false, so each button callback dismisses the dialog itself. cancelable is
        // true while canceledOnTouchOutside is false, so the dialog can be closed with back but
        // not by tapping outside it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder
                .titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(message)
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The loading dialog and the delayed request start before this confirm
                        // dialog is dismissed.
                        requestAfterLoadingTip(requestTag,value);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });

        builder.build().show();
    }

    /**
     * 取消、删除、等弹框点击确定，延时加载动画
     *
     * @param requestTag
     */
    private void requestAfterLoadingTip(final String requestTag,final String value) {
        // The loading message is chosen by tag. An unknown tag shows no loading dialog, and the
        // delayed switch sends no request.
        switch (requestTag) {
            case REQUEST_DELETE_ORDER:
                showLoadingDialog("正在删除,请稍等···");
                break;
            case REQUEST_CANCEL_ORDER:
                showLoadingDialog("正在取消,请稍等···");
                break;
            case REQUEST_CONFIRM_DETAIL:
                showLoadingDialog("正在确认,请稍等···");
                break;
        }
        // The request goes out 500 ms after the loading dialog appears. The Handler is bound to
        // the looper of the calling thread, which here is the dialog's click callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (requestTag) {
                    case REQUEST_DELETE_ORDER:
                        requestDeleteOrder(value);
                        break;
                    case REQUEST_CANCEL_ORDER:// 取消
                        requestCancelOrder(value);
                        break;
                    case REQUEST_CONFIRM_DETAIL:
                        // The confirm branch sends the orderId field, while delete and cancel send
                        // the value passed in.
                        requestConfirmDetail(orderId);
                        break;
                }
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact pair of request and result codes is handled. The "code" extra from data
        // is given to a new TrackDialog through setEmo after the dialog is shown.
        if (requestCode == 9 && resultCode == 8209) {
            String num = data.getStringExtra("code");
            Logger.e("numewwe", "num:" + num);
            TrackDialog bottomEntireDialog = new TrackDialog(EntireOrderDetailActivity.this, new TrackDialog.TrackListener() {
                @Override
                public void onTrackPicked(String code, String remark) {

                }

                @Override
                public void onTrackSubmitted(String code, String company, String remark) {

                }
            });
            bottomEntireDialog.showDialog(true, R.style.dialog_slide_in_from_bottom, false, false, true);
            bottomEntireDialog.setEmo(num);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in initParams through registerChangeReceiver.
        unregisterChangeReceiver();
    }

    /**
     * 注册监听事件
     */
    private void registerChangeReceiver() {
        // The null check keeps a second call from registering a second receiver, which
        // unregisterChangeReceiver would not unregister.
        if (changeReceiver == null) {
            // The receiver listens for a single action, the detail-changed broadcast that
            // OrderChangeReceiver checks for.
            List<String> actions = new ArrayList<>();
            actions.add("halo_houseorder_detail_is_changed");
            changeReceiver = new EntireOrderDetailActivity.OrderChangeReceiver();
            BroadcastManager.getInstance().registerReceiver(this, actions, changeReceiver);
        }

    }

    /**
     * 清除监听事件
     */
    protected void unregisterChangeReceiver() {
        if (changeReceiver != null) {
            // Unregisters only when a receiver exists; the field keeps its reference afterwards.
            BroadcastManager.getInstance().unregisterReceiver(this, changeReceiver);
        }
    }

    /**
     * An inner, non-static class, so it can write the enclosing activity's orderId and call its
     * loadData directly.
     */
    class OrderChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("halo_houseorder_detail_is_changed".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // When the broadcast carries a non-null "result" extra, it is cast to String and
                // becomes the new orderId. Without it, the reload uses the current id.
                if (bundle != null && bundle.getSerializable("result") != null) {
                    orderId = (String) bundle.getSerializable("result");
                }
                // Reloads on every matching broadcast. loadData still skips the request if orderId
                // is empty.
                loadData();
            }

        }
    }
}
