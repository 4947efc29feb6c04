/*
 * Shows a three-column grid of page templates to add to an invitation. loadData, refresh and
 * load-more all request the template list for the invitation id from the intent. Each reply is
 * laid out as the invite cards, then a full-width EmptyBean item and the general cards, and every
 * card gets padding by its column. Tapping a card saves it as a new page, broadcasts
 * invitation_card_page_info_is_changed so the editor tells its page, and closes the screen. A
 * receiver registered in initView and removed in onDestroy also closes the screen on stop_music or
 * create_card_success.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;
import com.peltebex.halomerchant.invitationcard.bean.EmptyBean;
import com.peltebex.halomerchant.invitationcard.bean.OtherBean;
import com.peltebex.halomerchant.invitationcard.binder.ChooseImageBinder;
import com.peltebex.halomerchant.invitationcard.binder.PageTypeBinder;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

public class FreeAddNewPage2Activity extends HaloBaseRecyclerActivity {
    private static final String REQUEST_SAVE_PAGE = "request_save_current_page";
    private static final String REQUEST_PUZZLE_DATA = "request_wedding_card_puzzle_data";
    private static final String EXTRA_INVITATION_ID = "invitation_id";

    /**
     * Read from the intent in setupContent and sent with every list and save request.
     */
    private String invitationId;
    private CardBroadcastReceiver cardReceiver;
    private String selectedCardId;
    private List<CardBean> inviteCards = new ArrayList<>();
    private List<CardBean> generalCards = new ArrayList<>();
    /**
     * Last list reply that carried data; the span lookup reads its invite count.
     */
    private OtherBean pageData;

    /**
     * Started without a result, so the editor learns of a saved page only from the
     * invitation_card_page_info_is_changed broadcast.
     */
    public static void launch(Activity context, String invitation_id) {
        Intent i = new Intent(context, FreeAddNewPage2Activity.class);
        i.putExtra(EXTRA_INVITATION_ID, invitation_id);
        context.startActivity(i);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_add_card_page);
    }

    @Override
    public void initView() {
        super.initView();
        registerCardReceiver();
        setupViews();
    }

    @Override
    public void setupContent() {
        invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
        centerTitleView.setText("添加新页");
    }

    @Override
    public void loadData() {
        super.loadData();
        // The full-screen loader is shown only for this first load; refresh and load-more call
        // requestPuzzleData directly.
        if (!TextUtils.isEmpty(invitationId)) {
            showLoading();
            requestPuzzleData(true, invitationId);
        }
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        // A tap saves the tapped template as a new page at once, showing the transparent loader
        // while the save request runs.
        adapter.register(CardBean.class, new ChooseImageBinder().setClickListener(new ChooseImageBinder.OnCardClickListener() {
            @Override
            public void onCardClick(CardBean bean) {
                selectedCardId = bean.id;
                showTransparentLoading();
                requestSavePage(invitationId, selectedCardId);
            }
        }));
        // The EmptyBean is the single full-width item placed between the invite and general cards.
        adapter.register(EmptyBean.class, new PageTypeBinder());
    }

    @Override
    public void onRefreshData() {
        requestPuzzleData(true, invitationId);
    }

    @Override
    public void onLoadMoreData() {
        requestPuzzleData(false, invitationId);
    }

    /**
     * 拼图的数据
     */
    private void requestPuzzleData(boolean isRefreshing, String invitation_id) {
        // isRefreshing only selects 3001 or 3002 as the mode passed to sendRequest; the form
        // carries just invite_id.
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .add("invite_id", invitation_id);
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, isRefreshing ? 3001 : 3002, 5004, REQUEST_PUZZLE_DATA, p,
                ApiConfig.INVITATION_GENERAL_PAGE_URL, OtherBean.class, this);
    }

    /**
     * 保存
     */
    private void requestSavePage(String invitation_id, String templateId) {
        // The template id goes into the URL and the invite id into the form, with image_path and
        // image_id sent empty.
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .addUrlPart("id", templateId)
                .add("invite_id", invitation_id)
                .add("image_path", "")
                .add("image_id", "");
        HaloHttpClient.getInstance(this).sendRequest(2004, 4001, 3001, 5004, REQUEST_SAVE_PAGE, p,
                ApiConfig.INVITATION_PAGE_SAVE_URL, BaseHaloBean.class, this);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // For example, with 4 invite cards, positions 0 to 3 take one column each, position 4 (the
        // EmptyBean) spans all three, and general cards from position 5 take one each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Until the first reply with data arrives, every cell takes one of the 3 columns.
                if (pageData == null) {
                    return 1;
                }
                // With no invite cards the EmptyBean sits at position 0, which equals the size 0,
                // so it still spans the full row.
                if (position == ListUtils.sizeOf(pageData.data.invite)) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        return layoutManager;
    }

    @Override
    public void onSuccess2(String tag, int status, String message, BaseHaloBean baseBean) {
        super.onSuccess2(tag, status, message, baseBean);
        if (REQUEST_PUZZLE_DATA.equals(tag)) {
            hideLoading();
            OtherBean reply = (OtherBean) baseBean;
            if ("1".equals(reply.iRet)) {
                if (reply.data == null) return;
                // Kept only with data, so the span lookup always reads the grid's own reply.
                pageData = reply;
                // Every reply clears the list and rebuilds it, so a load-more reply replaces the
                // items instead of appending to them.
                clearItems();
                // Edge gaps are 15dp and inner gaps 7dp, converted to pixels with the application
                // context.
                int edgeSpacing = DensityUtil.dip2px(HaloMerchantApplication.getInstance(), 15.0F);
                int innerSpacing = DensityUtil.dip2px(HaloMerchantApplication.getInstance(), 7.0F);
                if (ListUtils.sizeOf(pageData.data.invite) > 0) {
                    for (int i = 0; i < pageData.data.invite.size(); i++) {
                        CardBean bean = pageData.data.invite.get(i);
                        // The column is i % 3. For i = 4 the remainder is 1, so the card gets
                        // inner gaps on both sides; remainder 0 gets the 15dp edge on the left,
                        // remainder 2 on the right.
                        switch (i % 3) {
                            case 0: //第一个
                                bean.left = edgeSpacing;
                                bean.top = innerSpacing;
                                bean.right = innerSpacing;
                                bean.bottom = innerSpacing;
                                break;
                            case 1: //中间
                                bean.left = innerSpacing;
                                bean.top = innerSpacing;
                                bean.right = innerSpacing;
                                bean.bottom = innerSpacing;
                                break;
                            case 2: //最后一个
                                bean.left = innerSpacing;
                                bean.top = innerSpacing;
                                bean.right = edgeSpacing;
                                bean.bottom = innerSpacing;
                                break;
                        }
                    }
                    addItems(pageData.data.invite);
                }
                if (ListUtils.sizeOf(pageData.data.general) > 0) {
                    // The index restarts at 0 because the full-width item before the general cards
                    // puts the first general card back in the left column.
                    for (int i = 0; i < pageData.data.general.size(); i++) {
                        CardBean bean = pageData.data.general.get(i);
                        switch (i % 3) {
                            case 0: //第一个
                                bean.left = edgeSpacing;
                                bean.top = innerSpacing;
                                bean.right = innerSpacing;
                                bean.bottom = innerSpacing;
                                break;
                            case 1: //中间
                                bean.left = innerSpacing;
                                bean.top = innerSpacing;
                                bean.right = innerSpacing;
                                bean.bottom = innerSpacing;
                                break;
                            case 2: //最后一个
                                bean.left = innerSpacing;
                                bean.top = innerSpacing;
                                bean.right = edgeSpacing;
                                bean.bottom = innerSpacing;
                                break;
                        }
                    }
                    // Added only when general cards exist, right after the invite cards, which is
                    // the position the span lookup widens to three columns.
                    addItem(new EmptyBean());
                    addItems(pageData.data.general);
                }
                finishRefreshing();
                finishLoadingMore();
                notifyDataChanged();
            } else {
                ToastUtil.show(FreeAddNewPage2Activity.this, reply.info);
            }
        } else if (REQUEST_SAVE_PAGE.equals(tag)) {
            // On success the loader is hidden, the page-info broadcast tells the editor to refresh
            // its page, and the screen closes; otherwise the server's info is shown as a toast.
            if ("1".equals(baseBean.iRet)) {
                hideTransparentLoading();
                BroadcastManager.getInstance().sendBroadcast(FreeAddNewPage2Activity.this, "invitation_card_page_info_is_changed");
                FreeAddNewPage2Activity.this.finish();
            } else {
                ToastUtil.show(FreeAddNewPage2Activity.this, baseBean.info);
            }
        }
    }

    private void setupViews() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes when a screen started with request code 9 returns result 4102.
        if (requestCode == 9) {
            if (resultCode == 4102) {
                finish();
            }
        }
    }

    /**
     * 广播接受者
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Both listened actions close this screen.
                if ("stop_music".equals(action)) {
                    FreeAddNewPage2Activity.this.finish();
                } else if ("create_card_success".equals(action)) {
                    FreeAddNewPage2Activity.this.finish();
                }
            }
        }
    }

    /**
     * 注册广播接受者
     */
    private void registerCardReceiver() {
        // The null check keeps one receiver instance, so it is registered once; onDestroy
        // unregisters it.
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
     * 注销广播接受者
     */
    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCardReceiver();
    }
}
