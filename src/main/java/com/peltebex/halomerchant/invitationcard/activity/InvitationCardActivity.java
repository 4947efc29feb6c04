/*
 * Shows the user's wedding invitation cards in a two-column paged grid and lets the user open, add
 * or delete a card. Loading, pull-to-refresh and load-more all go through requestCardList, and
 * every server reply returns to onSuccess2, which tells list replies and delete replies apart by
 * their request tag. A delete runs from the card's delete action through a confirm dialog, a
 * delayed request and the reply, with selectedCardId and countDownTimer carrying state between
 * those steps. A receiver registered in initView and removed in onDestroy reloads the list from
 * page 0 when either of two broadcast actions arrives.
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
import android.widget.FrameLayout;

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
 * 婚礼请柬首页Activity
 */

public class InvitationCardActivity extends HaloBaseRecyclerActivity {
    private FrameLayout helpFeedbackContainer;
    private CardBroadcastReceiver cardReceiver;
    /**
     * Request tags are passed to HaloHttpClient and matched in onSuccess2 to tell the replies
     * apart.
     */
    private static final String WEDDING_CARD_REQUEST = "request_wedding_card_data";
    private static final String GUEST_RESPONSE_REQUEST = "request_guest_response";
    private static final String DELETE_CARD_REQUEST = "request_delete_wedding_card";
    private QBadgeView badgeView;
    /**
     * Set when the delete action fires and read only when the delete reply arrives, to find which
     * list item to remove.
     */
    private String selectedCardId;

    /**
     * Plays a slide-from-right transition on the calling activity when opening this screen.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, InvitationCardActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        MyCardBinder cardBinder = new MyCardBinder();
        cardBinder.setListener(new MyCardBinder.MyCardActionListener() {
            @Override
            public void onDeleteClick(MyCardBeanDataList cardBeanDataList) {
                // selectedCardId always takes the clicked card's id, even an empty one. The dialog
                // receives that id.
                if (cardBeanDataList != null) {
                    selectedCardId = cardBeanDataList.id;
                    showDeleteConfirm(selectedCardId);
                }
            }

            @Override
            public void onCardClick(View view, MyCardBeanDataList cardBeanDataList) {
                EditWebViewCardActivity.launch(InvitationCardActivity.this, cardBeanDataList.edit_url, cardBeanDataList.id, cardBeanDataList.music_id, cardBeanDataList);
            }
        });
        // Only this item type is registered, so every list item is a MyCardBeanDataList, which the
        // delete reply handler relies on when it casts items.
        adapter.register(MyCardBeanDataList.class, cardBinder);
    }

    private void showDeleteConfirm(final String cardId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) means the buttons do not close the dialog by themselves, so both
        // callbacks dismiss it explicitly; cancelable(true) with canceledOnTouchOutside(false)
        // lets the back key close it but not a tap outside.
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
                        scheduleDelete(cardId);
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

    private void scheduleDelete(final String cardId) {

        // The loading dialog appears only if 500 ms pass without a delete reply; a reply before
        // then cancels the timer in onSuccess2, so a quick delete never shows the dialog at all.
        countDownTimer = new CountDownTimer(500L, 500L) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showMessageDialog("正在删除请稍等···", true);
            }
        };
        countDownTimer.start();

        // The request goes out 50 ms later on the thread that created this Handler; with an empty
        // id no request is sent and the timer is cancelled, so no loading dialog appears either.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(cardId)) {
                    requestDeleteCard(cardId);
                } else {
                    countDownTimer.cancel();
                }
            }
        }, 50L);
    }

    /**
     * Sends the id as a URL part. The reply comes back to onSuccess2 under
     * DELETE_CARD_REQUEST.
     */
    private void requestDeleteCard(String cardId) {
        if (!TextUtils.isEmpty(cardId)) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("id", cardId)
                    .build();
            HaloHttpClient.getInstance(this).sendRequest(2005,
                    5002,
                    DELETE_CARD_REQUEST,
                    entity,
                    ApiConfig.DELETE_CARD_URL,
                    BaseHaloBean.class, this);
        } else {
            ToastUtil.show(this, "该请柬Id不存在");
        }
    }

    /**
     * Pull-to-refresh asks for page 0, which onSuccess2 treats as a reset of the list.
     */
    @Override
    public void onRefreshData() {
        requestCardList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestCardList(false);
    }

    @Override
    public void initParams(Bundle state) {
        setContentView(R.layout.activity_invitation_v3_card_homepage);
    }

    @Override
    public void initView() {
        super.initView();
        registerCardReceiver();
        this.findViewById(R.id.tv_help_feedback).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                HelpFeedbackActivity.start(InvitationCardActivity.this);
            }
        });
        this.findViewById(R.id.iv_card_add).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ChooseImageTypeActivity.start(InvitationCardActivity.this, 0x1008, null);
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
        // Two columns, kept equal to the span count of 2 passed to GridSpacingItemDecoration in
        // configureRecyclerView.
        return new GridLayoutManager(this, 2);

    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        int space = DensityUtil.dp2px(this, 16.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space, true));

    }

    @Override
    public void loadData() {
        // The loading state is hidden again by the list reply in onSuccess2; this first request
        // asks for page pageIndex + 1, the same way a load-more does.
        showLoading();
        requestCardList(false);
    }

    private void requestCardList(boolean isRefresh) {
        // A refresh always sends page "0"; otherwise the page is one past pageIndex, so after a
        // refresh sets pageIndex to 1 the next load-more asks for page 2. The page value sent here
        // is what onSuccess2 reads back to decide whether to reset the list.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize));
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                isRefresh ? 3001 : 3002,
                5002,
                WEDDING_CARD_REQUEST,
                entity,
                ApiConfig.CARD_LIST_URL,
                MyCardBean.class, this);

    }


    @Override
    public void onSuccess2(String url, int statusCode, String message, BaseHaloBean baseHaloBean) {
        // The first parameter carries the tag given to sendRequest, so each reply is routed by the
        // tag it was sent with; tags not listed here are ignored.
        switch (url) {
            case WEDDING_CARD_REQUEST:
                hideLoading();
                // Only an iRet of "1" counts as success; any other value ends the refresh as
                // failed and shows the server's info text.
                if ("1".equals(baseHaloBean.iRet)) {
                    MyCardBean bean = (MyCardBean) baseHaloBean;
                    if (bean.data != null) {
                        // The page is read from the request entity attached to this reply rather
                        // than from a field, so each reply is classified by what it actually asked
                        // for even when refresh and load-more replies overlap.
                        boolean ref = bean.requestParamsEntity.paramsMap.get("page").equals("0");
                        if (ref) {
                            // A refresh reply resets the page counter to 1 and empties the list
                            // before the new cards are added; a load-more reply advances the
                            // counter by one, e.g. from 1 to 2 after the page 2 reply.
                            pageIndex = 1;
                            clearItems();
                        } else {
                            pageIndex++;
                        }
                        renderCards(bean);
                    } else {
                        // A successful reply without data still ends the refresh, reported as
                        // failed.
                        finishRefreshingWithResult(false);
                    }
                } else {
                    finishRefreshingWithResult(false);
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            case DELETE_CARD_REQUEST:
                hideDialog();
                // Stops the pending 500 ms timer so the loading dialog does not appear after
                // the reply has arrived.
                countDownTimer.cancel();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(this, baseHaloBean.info);
                    if (!TextUtils.isEmpty(selectedCardId)) {
                        // Removes only the first item whose id equals selectedCardId and then
                        // stops searching; if the id is empty or matches nothing, the list stays
                        // unchanged and the toast is the only feedback.
                        for (int i = 0; i < items.size(); i++) {
                            if (selectedCardId.equals(((MyCardBeanDataList) items.get(i)).id)) {
                                items.remove(i);
                                notifyDataChanged();
                                // When the last card is gone, the empty state is shown and the
                                // guest button is rebound to a toast, the same as renderCards does
                                // for a total of 0.
                                if (ListUtils.isEmpty(items)) {
                                    stateLayout.showEmpty(R.drawable.invitation_img_love, R.string.card_make_hint);
                                    this.findViewById(R.id.tv_guest_recover).setOnClickListener(new ClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            ToastUtil.show(InvitationCardActivity.this, "尚未制作请柬" );
                                        }
                                    });
                                }
                                break;
                            }
                        }
                    }
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * A total of 0 means there are no cards at all. It shows the empty state and initialises
     * the stored card info.
     */
    private void renderCards(MyCardBean bean) {
        if (bean.data.total == 0) {
            CardInfoStore.getInstance().clearCache(this);
            stateLayout.showEmpty(R.drawable.invitation_img_love, R.string.card_make_hint);
            this.findViewById(R.id.tv_guest_recover).setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    ToastUtil.show(InvitationCardActivity.this, "尚未制作请柬" );
                }
            });
        } else {
            // With at least one card, the guest button opens GuestRecoverActivity; it is rebound
            // on every page reply.
            this.findViewById(R.id.tv_guest_recover).setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    openActivity(GuestRecoverActivity.class);
                }
            });
            // New cards are appended after the existing ones; any clearing for a refresh has
            // already happened in onSuccess2.
            addItems(bean.data.list);
            finishRefreshing();
            // Load-more is switched off once the list holds as many items as the server's total,
            // e.g. with a total of 25 and 10 per page, it stops after the third page brings the
            // count to 25.
            if (getItemCount() >= bean.data.total) {
                finishLoadingMore();
            }
            notifyDataChanged();
        }
    }

    /**
     * Registers only once. Both actions lead to onRefreshData, which reloads from page 0.
     */
    private void registerCardReceiver() {
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> action = new ArrayList<String>();
            action.clear();
            action.add("refresh_card_list_data");
            action.add("invitation_user_info_is_changed");
            BroadcastManager.getInstance().registerReceiver(this, action, cardReceiver);
        }
    }

    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    /**
     * Unregistering before super.onDestroy keeps broadcasts from calling onRefreshData on a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        unregisterCardReceiver();
        super.onDestroy();
    }

    /**
     * Inner, non-static receiver so it can call onRefreshData on its enclosing activity.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Rechecks the action against the same two strings registered in registerCardReceiver;
            // any other or empty action is ignored.
            if (!TextUtils.isEmpty(action) && ("refresh_card_list_data".equals(action) || "invitation_user_info_is_changed".equals(action))) {
                InvitationCardActivity.this.onRefreshData();
            }

        }
    }

}
