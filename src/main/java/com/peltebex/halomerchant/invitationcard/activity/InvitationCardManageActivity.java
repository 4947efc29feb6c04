/*
 * Shows the user's invitation cards in a paged two-column grid. A refresh asks for page 0 and
 * clears the list on reply, while load-more asks for pageIndex + 1 and appends. Deleting a card
 * goes through a confirm dialog, a delayed request and a reply that removes the matching row by
 * selectedCardId. From here the user can also open help, create a card, edit a card or go to guest
 * recovery. Two broadcast actions, subscribed in initView() and unsubscribed in onDestroy(),
 * trigger a refresh.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.decoration.GridSpacingItemDecoration;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBean;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.halomerchant.invitationcard.binder.MyCardBinder;
import com.peltebex.halomerchant.invitationcard.cache.CardInfoStore;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;
import library.view.bageview.QBadgeView;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 请柬管理页面
 * <p>
 * 当前页用于显示出 我的请柬列表
 */
public class InvitationCardManageActivity extends HaloBaseRecyclerActivity {
    /**
     * Request tags used as the url argument of sendRequest and as the case labels in onSuccess2.
     */
    private static final String REQUEST_CARD_LIST = "request_wedding_card_data";
    private static final String REQUEST_GUEST_RESPONSE = "request_guest_response";
    private static final String REQUEST_DELETE_CARD = "request_delete_wedding_card";

    //全局变量模块
    private String selectedCardId;//当前操做请柬ID
    private QBadgeView badgeView;
    private CardBroadcastReceiver cardReceiver;//广播接收类
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, InvitationCardManageActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        // One binder renders every MyCardBeanDataList row and forwards delete and card taps to
        // this activity.
        MyCardBinder binder = new MyCardBinder();
        binder.setListener(new MyCardBinder.MyCardActionListener() {
            @Override
            public void onDeleteClick(MyCardBeanDataList item) {
                // A null item is ignored, so no dialog opens and selectedCardId stays unchanged.
                if (item != null) {
                    selectedCardId = item.id;
                    showDeleteConfirm(selectedCardId);
                }
            }

            @Override
            public void onCardClick(View view, MyCardBeanDataList item) {
                EditWebViewCardActivity.launch(InvitationCardManageActivity.this, item.edit_url, item.id,item.music_id, item);
            }
        });
        adapter.register(MyCardBeanDataList.class, binder);
    }

    private void showDeleteConfirm(final String cardId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) means each button must dismiss the dialog itself. The back key
        // cancels it, but a touch outside does not.
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)

                .canceledOnTouchOutside(false)
                .title(R.string.card_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The id is captured when the dialog is built, not read from
                        // selectedCardId at click time.
                        deleteCard(cardId);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    //删除过程中，显示
    private void deleteCard(final String cardId) {
        // The "deleting" dialog appears only if no delete reply has cancelled this timer within
        // 500 ms, so fast replies show no dialog at all.
        countDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showMessageDialog("正在删除请稍等···", true);
            }
        }.start();
        // The request goes out 50 ms later on the main thread. An empty id sends nothing and
        // stops the timer.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(cardId)) {
                    requestDeleteCard(cardId);//请求删除请柬
                } else {
                    countDownTimer.cancel();
                }
            }
        }, 50);

    }

    //请求删除请柬
    private void requestDeleteCard(String cardId) {
        // Repeats the empty check from deleteCard and shows a toast instead of sending.
        if (!TextUtils.isEmpty(cardId)) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("id", cardId)
                    .build();
            // The reply comes back to onSuccess2 under REQUEST_DELETE_CARD.
            HaloHttpClient.getInstance(this).sendRequest(2005, 5002, REQUEST_DELETE_CARD, entity, ApiConfig.DELETE_CARD_URL, BaseHaloBean.class, this);
        } else {
            ToastUtil.showToast(this, "该请柬Id不存在");
        }

    }

    @Override
    public void onRefreshData() {
        // A refresh sends page 0, which onSuccess2 treats as a reset of pageIndex and the list.
        requestCardList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestCardList(false);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_invitation_v3_card_homepage);
    }

    @Override
    public void initView() {
        super.initView();

        // Registered once here and removed in onDestroy.
        subscribeCardEvents();
        // Opens the help and feedback screen.
        findViewById(R.id.tv_help_feedback).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                HelpFeedbackActivity.start(InvitationCardManageActivity.this);
            }
        });

        findViewById(R.id.iv_card_add).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Starts card creation with request code 4104 and a null third argument.
                ChooseImageTypeActivity.start(InvitationCardManageActivity.this, 4104, null);
            }
        });
}

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.wedding_card));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, which must match the spanCount given to the item decoration below.
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);

        int spanCount = 2;//设置多少列
        int spacing = DensityUtil.dp2px(this, 16.0F);//列与列之间距离

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));

    }

    @Override
    public void loadData() {
        // Unlike a refresh, the first load asks for page pageIndex + 1. On success it goes through
        // the increment branch rather than clearItems().
        showLoading();
        requestCardList(false);
    }

    /**
     * 请求卡片列表
     *
     * @param isFirst
     */
    private void requestCardList(boolean isFirst) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isFirst ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize));
        // isFirst also chooses between 3001 and 3002 for the third argument.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, isFirst ? 3001 : 3002, 5002, REQUEST_CARD_LIST, entity, ApiConfig.CARD_LIST_URL, MyCardBean.class, this);
    }

    @Override
    public void onSuccess2(String url, int statusCode, String msg, BaseHaloBean baseBean) {
        // Declared outside the switch because the delete case uses it as its loop counter.
        int index = 0;
        switch (url) {
            case REQUEST_CARD_LIST:
                hideLoading();
                if ("1".equals(baseBean.iRet)) {
                    MyCardBean myCardBean = (MyCardBean) baseBean;
                    // Without data, the loading indicator is hidden and the refresh ended. pageIndex
                    // and the list stay unchanged.
                    if (myCardBean.data == null) {
                        finishRefreshingWithResult(false);
                        return;
                    }
                    // The page sent is read back from the echoed request to tell a refresh from
                    // load-more. requestCardList always adds "page", so the lookup is non-null.
                    // After a refresh pageIndex is 1, so the next load-more asks for page 2.
                    if (myCardBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    handleCardList(myCardBean);
                } else {
                    // On a failed reply the list is kept, the refresh indicator stops and the
                    // server's info is shown.
                    finishRefreshingWithResult(false);
                    ToastUtil.showToast(this, baseBean.info);
                }
                break;

            case REQUEST_DELETE_CARD:
                // Cancelling the timer on every delete reply, success or not, stops the "deleting"
                // dialog from appearing after the answer has already arrived.
                hideDialog();
                countDownTimer.cancel();
                if ("1".equals(baseBean.iRet)) {
                    ToastUtil.showToast(this, baseBean.info);
                    if (!TextUtils.isEmpty(selectedCardId)) {
                        // Removes only the first row whose id matches, then breaks at once,
                        // because the index would no longer line up with items after remove().
                        for (; index < items.size(); index++) {
                            MyCardBeanDataList model = (MyCardBeanDataList) items.get(index);
                            if (selectedCardId.equals(model.id)) {
                                items.remove(index);
                                notifyDataChanged();
                                // When the last card is deleted, this shows the same empty state
                                // and guest recovery toast as a server total of 0 in
                                // handleCardList.
                                if (ListUtils.isEmpty(items)) {
                                    stateLayout.showEmptyView(R.drawable.invitation_img_love, R.string.card_make_hint);
                                    findViewById(R.id.tv_guest_recover).setOnClickListener(new ClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            ToastUtil.showToast(InvitationCardManageActivity.this, "尚未制作请柬");
                                        }
                                    });
                                }
                                break;
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(this, baseBean.info);
                }
                break;

        }
    }

    private void handleCardList(MyCardBean myCardBean) {
        // A total of 0 also clears CardInfoStore's cache and points the guest recovery button to a
        // toast instead of opening the screen.
        if (myCardBean.data.total == 0) {
            // 当没有请柬时，清除内存中的请柬内容
            CardInfoStore.getInstance().clearCache(this);

            stateLayout.showEmptyView(R.drawable.invitation_img_love, R.string.card_make_hint);
            findViewById(R.id.tv_guest_recover).setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    ToastUtil.showToast(InvitationCardManageActivity.this, "尚未制作请柬");
                }
            });
        } else {
            // Guest recovery opens only when the server reports at least one card.
            findViewById(R.id.tv_guest_recover).setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    openActivity(GuestRecoverActivity.class);
                }
            });
            addItems(myCardBean.data.list);
            finishRefreshing();
            // Load-more stops once the shown rows reach the server total. For example, with a
            // total of 7 and 7 rows after addItems, 7 >= 7 ends paging.
            if (this.getItemCount()>=myCardBean.data.total){
                finishLoadingMore();
            }
            notifyDataChanged();
        }
    }



    /*注册广播*/
    private void subscribeCardEvents() {
        // The null check keeps repeated calls from registering a second receiver.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();//接收广播
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("refresh_card_list_data");
            actions.add("invitation_user_info_is_changed");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardReceiver);
        }
    }

    /*注销广播*/
    private void unsubscribeCardEvents() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before super.onDestroy(), so no refresh can start on an activity that is
        // being destroyed.
        unsubscribeCardEvents();
        super.onDestroy();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 接收广播
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Both actions run the same refresh, which asks for page 0 and replaces the list
                // when the reply arrives.
                if ("refresh_card_list_data".equals(action) ||
                        "invitation_user_info_is_changed".equals(action)) {
                    onRefreshData();
                }
            }
        }
    }
}
