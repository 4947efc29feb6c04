/*
 * Lets the user pick a page template for one invitation and add it as a new page. The invitation
 * id comes in through start() and is read back in setupContent(). loadData() and both card
 * listeners use that id, so setupContent() must run before them. loadData() fetches two template
 * lists and fills two grids. A tap on a card in either grid posts a save request, and a successful
 * reply broadcasts that the page info changed and closes the screen. A receiver registered in
 * initView() and removed in onDestroy() also closes the screen on two other broadcast actions.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.invitationcard.adapter.CardChooseAdapter;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;
import com.peltebex.halomerchant.invitationcard.bean.OtherBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;
import library.view.scrollview.NestGridView;

@Deprecated
public class FreeAddNewPageActivity extends HaloBaseHttpAppActivity {
    /**
     * Extra key that start() writes and setupContent() reads, so both sides must use this same
     * constant.
     */
    private static final String INVITATION_ID_KEY = "invitation_id";
    /**
     * Tags passed as the url argument of sendRequest and compared in onSuccess2 to tell the two
     * replies apart.
     */
    private static final String REQUEST_PUZZLE_DATA = "request_wedding_card_puzzle_data";
    private static final String REQUEST_SAVE_PAGE = "request_save_current_page";
    /**
     * Backing lists of the invitation grid and the general grid, cleared and refilled in place on
     * every successful template reply.
     */
    private List<CardBean> invitationCards = new ArrayList<>();
    private List<CardBean> generalCards = new ArrayList<>();
    private NestGridView invitationGrid;
    private NestGridView generalGrid;
    private CardChooseAdapter invitationAdapter;
    private CardChooseAdapter generalAdapter;
    private LinearLayout emptyView;

    // 投入参数
    private String invitationId;
    /**
     * Id of the last tapped card, written by either click listener just before the save request
     * goes out.
     */
    private String selectedCardId;

    /**
     * The id may be null, in which case setupContent stores null and loadData sends no request.
     */
    public static void start(Activity activity, String invitationId) {
        Intent intent = new Intent(activity, FreeAddNewPageActivity.class);
        intent.putExtra(INVITATION_ID_KEY, invitationId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        // Only inflates the layout; the views inside it are looked up later in initView.
        setContentView(R.layout.activity_new_add_new_page);
    }

    @Override
    public void initView() {
        emptyView = ViewUtil.findView(rootView, R.id.layout_empty_view);
        invitationGrid = ViewUtil.findView(rootView, R.id.mOfficialLayout);
        generalGrid = ViewUtil.findView(rootView, R.id.mFreeGridView);
        invitationAdapter = new CardChooseAdapter(this, invitationCards);
        generalAdapter = new CardChooseAdapter(this, generalCards);
        invitationGrid.setAdapter(invitationAdapter);
        generalGrid.setAdapter(generalAdapter);
        // registerCardReceiver() registers the broadcast receiver. onDestroy() undoes it through
        // unregisterCardReceiver().
        registerCardReceiver();
        setCardClickListeners();
    }

    /**
     * Both listeners behave the same way, so a tap in either grid saves the tapped card's id as a
     * new page of the current invitation.
     */
    private void setCardClickListeners() {
        invitationAdapter.setListener(new CardChooseAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(CardBean item, int index) {
                selectedCardId = item.id;
                showTransparentLoading();
                requestSaveCurrentPage(invitationId, selectedCardId);
            }
        });

        generalAdapter.setListener(new CardChooseAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(CardBean item, int index) {
                selectedCardId = item.id;
                showTransparentLoading();
                requestSaveCurrentPage(invitationId, selectedCardId);
            }
        });
    }

    @Override
    public void setupContent() {
        // Stays null if the extra is absent, and loadData checks for null or empty before any
        // request goes out.
        invitationId = getIntent().getStringExtra(INVITATION_ID_KEY);
        centerTitleView.setText("添加新页");
    }

    @Override
    public void loadData() {
        super.loadData();
        if (!TextUtils.isEmpty(invitationId)) {
            showLoading();
            // The only caller passes true, so the 3001 variant is the one that is sent.
            requestPuzzleData(true, invitationId);
        }
    }

    private void requestPuzzleData(boolean isFirst, String invitationId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", invitationId);
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, isFirst ? 3001 : 3002, 5004, REQUEST_PUZZLE_DATA, entity, ApiConfig.INVITATION_GENERAL_PAGE_URL, OtherBean.class, this);
    }

    /**
     * The template id goes into the URL part, while invite_id and two empty image fields go into
     * the parameters.
     */
    private void requestSaveCurrentPage(String invitationId, String currentPageTemplateId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", currentPageTemplateId)
                .add("invite_id", invitationId)
                .add("image_path", "")
                .add("image_id", "");
        HaloHttpClient.getInstance(this).sendRequest(2004, 4001, 3001, 5004, REQUEST_SAVE_PAGE, entity, ApiConfig.SAVE_CARD_PAGE_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String url, int statusCode, String msg, BaseHaloBean baseBean) {
        super.onSuccess2(url, statusCode, msg, baseBean);
        // url holds the request tag, not an address, so plain string equality picks the branch.
        if (REQUEST_PUZZLE_DATA.equals(url)) {
            hideLoading();
            OtherBean otherBean = (OtherBean) baseBean;
            // An iRet of "1" is the success case; any other value shows the server's info text as
            // a toast.
            if ("1".equals(otherBean.iRet)) {
                // A success without data returns early, which leaves both lists, both grids and
                // the empty view as they were.
                if (otherBean.data == null) {
                    return;
                }

                invitationCards.clear();
                generalCards.clear();
                if (ListUtils.sizeOf(otherBean.data.invite) > 0) {
                    invitationCards.addAll(otherBean.data.invite);
                }
                // Notified even when the invite list is empty, so cards left over from a previous
                // reply disappear after clear().
                invitationAdapter.notifyDataSetChanged();

                // The empty view follows the general list only. For example, 3 invite cards and 0
                // general cards still show the empty view beside 3 invitation cards.
                if (ListUtils.sizeOf(otherBean.data.general) > 0) {
                    emptyView.setVisibility(View.GONE);
                    generalCards.addAll(otherBean.data.general);
                    generalAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.showToast(this, otherBean.info);
            }
        } else if (REQUEST_SAVE_PAGE.equals(url)) {
            // The broadcast lets other screens that listen for this action reload the page info
            // before this one closes.
            if ("1".equals(baseBean.iRet)) {
                hideTransparentLoading();
                BroadcastManager.getInstance().sendBroadcast(this, "invitation_card_page_info_is_changed");
                finish();
            } else {
                ToastUtil.showToast(this, baseBean.info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when both the request code is 9 and the result code is 4102; any other pair
        // is ignored.
        if (requestCode == 9 && resultCode == 4102) {
            finish();
        }
    }

    /**
     * Stays null until registerCardReceiver() runs.
     */
    private CardBroadcastReceiver cardReceiver;

    /**
     * 注册广播
     */
    private void registerCardReceiver() {
        // The null check makes a second call a no-op, so the receiver is never registered twice.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            actions.add("create_card_success");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardReceiver);
        }
    }

    /**
     * 注销广播
     */
    private void unregisterCardReceiver() {
        // Uses the same instance that registerCardReceiver stored, so nothing is unregistered if
        // registration never ran.
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    /**
     * 接收广播
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both handled actions close the screen; a null or empty action is ignored.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    finish();
                } else if ("create_card_success".equals(action)) {
                    // 创建请柬成功后，关闭当前页面
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), removing the receiver so it cannot call finish() on a
        // destroyed activity.
        unregisterCardReceiver();
    }
}
