/*
 * Lists the logged-in user's invitation cards in a horizontal pager, where the centred card is
 * full size and its neighbours shrink, and lets the user open, add or delete a card. loadData
 * checks login and requests the list. Every reply returns to onSuccess2 or onComplete2, which tell
 * list, delete and guest-count replies apart by their request key. Deleting runs from the adapter
 * callback through a confirm dialog, deleteCard and requestDeleteCard to the delete success
 * branch, which removes the row matching selectedCardId. A "refresh_card_list_data" broadcast
 * reloads through loadData.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.recyviewpager.RecyclerViewPager;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.invitationcard.adapter.MyCardAdapter;
import com.peltebex.halomerchant.invitationcard.bean.GuestResponseBean;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBean;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.halomerchant.invitationcard.cache.CardInfoStore;

import java.util.ArrayList;
import java.util.List;

import library.util.convert.ConvertUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;
import library.view.bageview.QBadgeView;

@Deprecated
public class CardActivity extends HaloBaseHttpAppActivity {
    private static final String KEY_CARD_NAME = "card_name";
    /**
     * These three keys tag each sendRequest call and are the values onSuccess2 switches on and
     * onComplete2 compares against, so a new request needs its own key handled in both places.
     */
    private static final String KEY_REQUEST_WEDDING_CARD_DATA = "request_wedding_card_data";
    private static final String KEY_REQUEST_GUEST_RESPONSE = "request_guest_response";
    private static final String KEY_REQUEST_DELETE_WEDDING_CARD = "request_delete_wedding_card";
    /**
     * Set when delete is tapped and read again by the delete success branch to find the row to
     * remove; the request itself uses the id passed down through the dialog and deleteCard.
     */
    private String selectedCardId;
    private CardBroadcastReceiver cardBroadcastReceiver;
    private RecyclerViewPager cardPager;
    private MyCardAdapter cardAdapter;
    private LinearLayout emptyView;
    private QBadgeView badgeView;
    /**
     * Changes to this list reach the screen only after notifyDataSetChanged, which each branch in
     * onSuccess2 calls after editing it in place.
     */
    private List<MyCardBeanDataList> cardList = new ArrayList<>();

    public static void start(Activity activity, String cardName) {
        Intent intent = new Intent(activity, CardActivity.class);
        intent.putExtra(KEY_CARD_NAME, cardName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_invitation_card);
    }

    @Override
    public void initView() {
        // registerCardReceiver registers the refresh receiver, and its null check keeps this to one
        // registration. unregisterCardReceiver in onDestroy unregisters it.
        registerCardReceiver();
        // rightTitleView and leftTitleView are inherited fields filled here; loadData later shows
        // or hides the right one by login state, and the badge below is bound to it.
        rightTitleView = ViewUtil.findView(rootView, R.id.topBarRightTitle);
        leftTitleView = ViewUtil.findView(rootView, R.id.topBarLeftTitle);
        emptyView = ViewUtil.findView(rootView, R.id.ll_empty_layout);
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
            }
        });
        // Both add buttons, the top one and the one inside the empty layout, open the template
        // chooser with the same signal value and no template code.
        ViewUtil.findView(rootView, R.id.mTvAddCard).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                ChooseImageTypeActivity.start(CardActivity.this, 4104, null);
            }
        });
        ViewUtil.findView(rootView, R.id.tv_emptyAddCard).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                ChooseImageTypeActivity.start(CardActivity.this, 4104, null);
            }
        });
        badgeView = new QBadgeView(this);
        // The badge sits on the top-right corner of the right title, and its number is set only by
        // the guest-count branch of onSuccess2.
        badgeView.bindTarget(rightTitleView).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackgroundColor(0xFFFE3E62);
        setupCardPager();
    }

    /**
     * setupCardPager builds the card pager. The adapter holds cardList itself, so changing cardList
     * and then calling notifyDataSetChanged updates the pages.
     */
    protected void setupCardPager() {
        cardPager = ViewUtil.findView(rootView, R.id.mRecyclerViewpager);
        // A horizontal LinearLayoutManager lays the cards side by side, one per page of the pager.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardPager.setLayoutManager(llm);
        cardPager.setHasFixedSize(true);
        cardPager.setLongClickable(true);
        cardAdapter = new MyCardAdapter(this, cardList, new MyCardAdapter.MyCardActionListener() {
            @Override
            public void onCardDelete(MyCardBeanDataList cardBean) {
                // A null bean is ignored. selectedCardId takes the card's id, even an empty one. The
                // delete success handler uses that field to find the row to remove.
                if (cardBean != null) {
                    selectedCardId = cardBean.id;
                    showDeleteConfirmDialog(selectedCardId);

                }

            }

            @Override
            public void onCardClick(View view, MyCardBeanDataList cardBean) {
                // A card tap opens the web editor with the card's edit_url, id and music_id plus
                // the whole bean.
                EditWebViewCardActivity.launch(CardActivity.this, cardBean.edit_url, cardBean.id, cardBean.music_id, cardBean);
            }
        });
        cardPager.setAdapter(cardAdapter);
        cardPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                // On each scroll every visible child is rescaled by its distance from the centre
                // slot. paddingLeft is the left edge of a centred child: a 1080 px pager with 900
                // px children gives (1080-900)/2 = 90. A child at left 90 or less scales by 1 -
                // 0.1 x rate, where rate = (90 - left) / 900, capped at 1 once the child is more
                // than its width past. So left -360 gives rate 0.5 and scale 0.95. A child further
                // right scales by 0.9 + 0.1 x rate, where rate = (990 - left) / 900, and rate is 0
                // beyond 990. So left 540 gives 0.95.
                int itemCount = cardPager.getChildCount();
                if (itemCount <= 0)
                    return;
                // Child 0's width stands in for every child's width, so the formula treats all
                // pages as equally wide.
                int childWidth = cardPager.getChildAt(0).getWidth();
                int paddingLeft = (cardPager.getWidth() - childWidth) / 2;
                for (int j = 0; j < itemCount; j++) {
                    View view = recyclerView.getChildAt(j);
                    if (view.getLeft() <= paddingLeft) {//左边第一个item
                        float rate = 0;
                        if (view.getLeft() >= paddingLeft - view.getWidth()) {
                            rate = (paddingLeft - view.getLeft()) * 1f / view.getWidth();
                        } else {
                            rate = 1;
                        }
                        view.setScaleY(1 - rate * 0.1f);
                        view.setScaleX(1 - rate * 0.1f);
                    } else {//右边第二个item
                        float rate = 0;
                        if (view.getLeft() <= recyclerView.getWidth() - paddingLeft) {
                            rate = (recyclerView.getWidth() - paddingLeft - view.getLeft()) * 1f / view.getWidth();
                        } else {
                            rate = 0;
                        }
                        view.setScaleY(0.9f + rate * 0.1f);
                        view.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }
        });
        //初始化调整
        cardPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // onScrolled runs only on scroll, so after each layout this sets the starting
                // scales. With one or two children, the neighbour of the current page drops to
                // 0.9: child 1 at position 0, otherwise child 0. With three or more, children 0
                // and 2 drop to 0.9 and child 1 is left untouched as the centred card. A single
                // child has no child 1, so nothing changes.
                int childCount = cardPager.getChildCount();
                if (childCount < 3) {
                    View secondView = cardPager.getChildAt(1);
                    if (secondView != null) {
                        if (cardPager.getCurrentPosition() == 0) {
                            secondView.setScaleY(0.9f);
                            secondView.setScaleX(0.9f);
                        } else {
                            View firstView = cardPager.getChildAt(0);
                            firstView.setScaleY(0.9f);
                            firstView.setScaleX(0.9f);
                        }
                    }
                } else {
                    //第一个
                    View childView0 = cardPager.getChildAt(0);
                    if (childView0 != null) {
                        childView0.setScaleY(0.9f);
                        childView0.setScaleX(0.9f);
                    }
                    View thirdView = cardPager.getChildAt(2);
                    if (thirdView != null) {
                        thirdView.setScaleY(0.9f);
                        thirdView.setScaleX(0.9f);
                    }
                }
            }
        });
    }


    /**
     * 显示删除请柬提示框
     */
    private void showDeleteConfirmDialog(final String selectedCardId) {
        // autoDismiss is off, so each button callback dismisses the dialog itself; the back key
        // can still cancel it, but a touch outside cannot.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true).autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(R.string.card_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Uses the id captured when the dialog was built, so the request targets
                        // the card whose delete action opened this dialog.
                        deleteCard(selectedCardId);
                        materialDialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 执行删除请求
     */
    private void deleteCard(final String selectedCardId) {
        // countDownTimer is an inherited field, replaced on every delete. Its finish after 500 ms
        // opens the progress dialog, so a reply that cancels the timer sooner never shows that
        // dialog. Both delete branches in onSuccess2 cancel it.
        countDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Reached only if the timer was not cancelled within its 500 ms.
                showMessageDialog("正在删除请稍等···", true);
            }
        };
        countDownTimer.start();
        // The request goes out 50 ms later on this thread's Handler. An empty id sends nothing and
        // stops the timer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(selectedCardId)) {
                    requestDeleteCard(selectedCardId);
                } else {
                    countDownTimer.cancel();
                }
            }
        }, 50);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // A null or empty card_name extra falls back to the fixed title.
        String cardName = getIntent().getStringExtra(KEY_CARD_NAME);
        if (TextUtils.isEmpty(cardName)) {
            centerTitleView.setText("微信请柬");
        } else {
            centerTitleView.setText(cardName);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without login no request is sent: the empty state shows and the right title, which
        // carries the badge, is hidden.
        if (UserPrefs.isLogin()) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText(getResources().getString(R.string.friends_recover));
            showLoading();
            // 获取请柬列表
            requestCardList(false);
        } else {
            stateLayout.showEmpty(R.string.not_login, R.drawable.invitation_blank_icon, R.string.no_login);
            rightTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestGuestReplyCount() {
        // 请求访客回复数据
        HLRequestParamsEntity mParamsEntity = new HLRequestParamsEntity().build();
        // The reply returns under KEY_REQUEST_GUEST_RESPONSE and sets the badge count.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001,
                KEY_REQUEST_GUEST_RESPONSE, mParamsEntity,
                ApiConfig.getBaseUrl(0) + "/v2/inviteMessageNum",
                GuestResponseBean.class, this);
    }

    /**
     * 删除请柬请求
     */
    private void requestDeleteCard(String selectedCardId) {
        // Checked again here even though deleteCard already skips empty ids; the id goes out as
        // the "id" URL part of INVITATION_DETAIL_URL.
        if (!TextUtils.isEmpty(selectedCardId)) {
            HLRequestParamsEntity mParams = new HLRequestParamsEntity()
                    .addUrlPart("id", selectedCardId)
                    .build();
            HaloHttpClient.getInstance(this).sendRequest(2005,
                    5002, KEY_REQUEST_DELETE_WEDDING_CARD, mParams,
                    ApiConfig.INVITATION_DETAIL_URL, BaseHaloBean.class, this);
        } else {
            ToastUtil.showToast(this, "该请柬Id不存在");
        }
    }

    /**
     * 请求请柬列表接口
     */
    private void requestCardList(boolean isLoadCallAsyn) {
        // isLoadCallAsyn only picks which of 3001 and 3002 is passed to sendRequest; loadData
        // passes false. The reply returns under KEY_REQUEST_WEDDING_CARD_DATA.
        HLRequestParamsEntity mParams = new HLRequestParamsEntity()
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001,
                isLoadCallAsyn ? 3001 : 3002,
                5002, KEY_REQUEST_WEDDING_CARD_DATA, mParams,
                ApiConfig.MY_INVITATION_URL, MyCardBean.class, this);
    }

    @Override
    public void onSuccess2(String method, int statusCode, String rspData, BaseHaloBean baseBean) {
        // Each branch acts only when iRet is "1"; any other iRet toasts the server's info text
        // instead.
        switch (method) {
            case KEY_REQUEST_GUEST_RESPONSE:
                if ("1".equals(baseBean.iRet)) {
                    GuestResponseBean responseBean = (GuestResponseBean) baseBean;
                    if (responseBean.data == null) {
                        return;
                    }
                    String number = responseBean.data.total;
                    // A negative parsed total shows as 0, so "5" gives a badge of 5 and "-2" a
                    // badge of 0.
                    if (ConvertUtil.parseInt(number) >= 0) {
                        badgeView.setBadgeNumber(ConvertUtil.parseInt(number));
                    } else {
                        badgeView.setBadgeNumber(0);
                    }
                } else {
                    ToastUtil.showToast(this, baseBean.info);
                }
                break;
            case KEY_REQUEST_WEDDING_CARD_DATA:
                // The transparent loader hides on every reply, but the full loader hides only on
                // success; a success with null data returns before cardList or the adapter is
                // touched.
                hideTransparentLoading();
                if ("1".equals(baseBean.iRet)) {
                    hideLoading();
                    final MyCardBean bean = (MyCardBean) baseBean;
                    if (bean.data == null) {
                        return;
                    }
                    // Cleared first so a reload replaces the list rather than appending to it; an
                    // empty reply also clears the card cache and swaps in the empty layout.
                    cardList.clear();
                    if (ListUtils.sizeOf(bean.data.list) > 0) {
                        cardList.addAll(bean.data.list);
                    }
                    if (ListUtils.sizeOf(bean.data.list) == 0) {
                        //缓存清除
                        CardInfoStore.getInstance().clearCache(CardActivity.this);
                        stateLayout.showCustomView(emptyView);
                    }
                    cardAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(this, baseBean.info);
                }
                break;
            case KEY_REQUEST_DELETE_WEDDING_CARD:
                hideDialog();
                if ("1".equals(baseBean.iRet)) {
                    // Cancelling here keeps the 500 ms timer from opening the progress dialog
                    // after the reply has already arrived.
                    countDownTimer.cancel();
                    ToastUtil.showToast(this, baseBean.info);
                    if (!TextUtils.isEmpty(selectedCardId)) {
                        // Removes only the first card whose id matches, and the break right after
                        // it keeps the loop from running on the shifted indexes; when that was the
                        // last card, the empty layout shows.
                        for (int i = 0; i < cardList.size(); i++) {
                            if (selectedCardId.equals(cardList.get(i).id)) {
                                cardList.remove(i);
                                cardAdapter.notifyDataSetChanged();
                                if (ListUtils.sizeOf(cardList) == 0) {
                                    stateLayout.showCustomView(emptyView);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    countDownTimer.cancel();
                    ToastUtil.showToast(this, baseBean.info);
                }
                break;
        }
    }

    @Override
    public void onComplete2(String method, int statusCode, String rspData, BaseHaloBean baseBean) {
        // For the card list, a failure while cards are already shown only toasts: -1001 and -1002
        // map to the no-network and too-long strings, and any other statusCode shows rspData. Only
        // an empty list hands the failure to the base class.
        hideDialog();
        if (KEY_REQUEST_WEDDING_CARD_DATA.equals(method)) {
            if (cardList.size() != 0) {
                if (statusCode == -1001) {
                    ToastUtil.showToast(this, getResources().getString(R.string.no_network_please_check));
                } else if (statusCode == -1002) {
                    ToastUtil.showToast(this, getResources().getString(R.string.load_too_long_toast_check));
                } else {
                    ToastUtil.showToast(this, rspData);
                }
            } else {
                super.onComplete2(method, statusCode, rspData, baseBean);
            }
        } else {
            // Guest-count and delete failures always go straight to the base class.
            super.onComplete2(method, statusCode, rspData, baseBean);
        }
    }

    private void registerCardReceiver() {
        if (cardBroadcastReceiver == null) {
            cardBroadcastReceiver = new CardBroadcastReceiver();
            List<String> actionList = new ArrayList<>();
            actionList.clear();
            actionList.add("refresh_card_list_data");
            // The list holds the single action that onReceive checks; unregisterCardReceiver later
            // passes this same activity and receiver to undo the registration.
            BroadcastManager.getInstance().registerReceiver(this, actionList, cardBroadcastReceiver);
        }
    }

    /**
     * This unregisters the receiver that registerCardReceiver registered, and runs from onDestroy.
     */
    private void unregisterCardReceiver() {
        if (cardBroadcastReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardBroadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts from calling loadData once this activity is
        // destroyed.
        unregisterCardReceiver();
    }

    /**
     * An inner class, so onReceive can call the enclosing activity's loadData.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // The action must equal the one registered in registerCardReceiver. It reloads through
            // loadData, which also checks login.
            if ("refresh_card_list_data".equals(action)) {
                CardActivity.this.loadData();
            }
        }
    }
}
