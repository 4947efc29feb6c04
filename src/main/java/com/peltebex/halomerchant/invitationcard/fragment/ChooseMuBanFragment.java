/*
 * Shows invitation card templates in a two-column grid, paged from the invitation API and filtered
 * by the category passed to newInstance. Loading, pull-to-refresh and load-more all call
 * requestPage, and the reply comes back through onSuccess2 and onComplete2 keyed by the request
 * tag. onSuccess2 reads the sent page number back from the request to reset or advance pageIndex,
 * and bindCardData appends the list and compares the item count with the server total. A broadcast
 * receiver registered in initView2 and removed in onDestroy closes the host activity on either of
 * two actions.
 */
package com.peltebex.halomerchant.invitationcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.decoration.GridSpacingItemDecoration;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;
import com.peltebex.halomerchant.invitationcard.bean.ChooseMuBanBean;
import com.peltebex.halomerchant.invitationcard.binder.TemplateCardBinder;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 *
 * 选择模板
 */

public class ChooseMuBanFragment extends BaseRefreshFragment {
    //*********************传过来的参数******************************
    private static final String TYPE_KEY = "type";
    /**
     * Read from the arguments in onAttach; only 1 and 2 add a cate filter to the request.
     */
    private int cardType;
    private static final int CATE_TYPE_ONE = 1;
    private static final int CATE_TYPE_TWO = 2;
    //**********************实现网络相关*****************************
    private static final String WEDDING_CARD_REQUEST = "request_wedding_card_data";
    /**
     * Kept so registration happens once and onDestroy can unregister the same object.
     */
    private CardBroadcastReceiver cardReceiver;

    //************************实现创建实例的方法********************
    public static ChooseMuBanFragment newInstance(int cardType) {
        ChooseMuBanFragment chooseMuBanFragment = new ChooseMuBanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, cardType);
        chooseMuBanFragment.setArguments(bundle);
        return chooseMuBanFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments cardType stays 0, so requests go out with no cate.
        if (getArguments() != null) {
            this.cardType = getArguments().getInt(TYPE_KEY);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(),2);
    }

    @Override
    public void initView2() {
        super.initView2();
        registerCardReceiver();
    }

    @Override
    public void configureRecyclerView(RecyclerView mRecyclerView) {
        super.configureRecyclerView(mRecyclerView);
        int intervalPix = DensityUtil.dp2px(getActivity(),16f);
        // Two columns to match the grid layout manager, with 16dp spacing converted to pixels.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,intervalPix,true));
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(CardBean.class, new TemplateCardBinder());
    }

    @Override
    public void onRefreshData() {
        requestPage(true);
    }

    @Override
    public void onLoadMoreData() {
        requestPage(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showContent();
        // The first load goes out as a load-more, asking for page pageIndex + 1.
        requestPage(false);
    }

    private void requestPage(boolean isRefresh) {
        // A refresh always asks for page "0"; otherwise the next page after pageIndex. For
        // example, after a refresh sets pageIndex to 1, the next load-more asks for page 2.
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1)).add("per_page", String.valueOf(pageSize)).build();
        // Any other cardType falls through and sends no cate, so the server gets no category
        // filter.
        switch (cardType) {
            case CATE_TYPE_ONE:
                paramsEntity.add("cate", "1").build();
                break;
            case CATE_TYPE_TWO:
                paramsEntity.add("cate", "2").build();
                break;
            default:
                break;
        }

        // The third code differs between refresh and load-more; the tag routes the reply back to
        // onSuccess2 and onComplete2.
        HaloHttpClient.getInstance(getActivity()).
                sendRequest(2001,
                        4001,
                        isRefresh ? 3001 : 3002,
                        5004,
                        WEDDING_CARD_REQUEST,
                        paramsEntity,
                        ApiConfig.INVITATION_URL,
                        ChooseMuBanBean.class, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void onSuccess2(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, code, msg, baseHaloBean);
        if (WEDDING_CARD_REQUEST.equals(tag)) {
            showContent();
            // Only iRet "1" is handled as success; any other value shows the server's info text.
            if ("1".equals(baseHaloBean.iRet)) {
                ChooseMuBanBean cardBean = (ChooseMuBanBean) baseHaloBean;
                // Null data returns before bindCardData, so no items are added and finishLoading
                // is not called.
                if (cardBean.data == null) return;
                // The page sent with the request decides the mode: page "0" was a refresh, so
                // pageIndex is set to 1 and old items are cleared before binding.
                if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }

                bindCardData(cardBean);
            } else {
                ToastUtil.show(getActivity(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void onComplete2(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        switch (tag) {
            case WEDDING_CARD_REQUEST:
                // With items already shown only load-more is ended; an empty list leaves the
                // handling to the base class.
                if (getItemCount() > 0) {
                    finishLoadMore(false);
                } else {
                    super.onComplete2(tag, code, msg, baseHaloBean);
                }
                break;
            default:
                break;
        }
    }

    private void bindCardData(ChooseMuBanBean cardDatas) {
        addItems(cardDatas.data.list);
        finishLoading();
        // A zero total shows the empty view and returns before notifyDataChanged.
        if (cardDatas.data.total == 0) {

            stateLayout.showEmptyView(getResources().getString(R.string.please_wait),R.drawable.img_none,"暂无请柬模板");
            return;
        }

        // Once the list holds as many items as the server total, for example 10 of 10,
        // finishRefreshing is called.
        if (getItemCount() >= cardDatas.data.total) {
            finishRefreshing();
        }
        notifyDataChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the host activity only when both this request code and this result code match.
        if (requestCode == 9 && resultCode == 4102) {
            getActivity().finish();
        }
    }
    //*************************监听广播方法**********************************

    /**
     * 注册广播接收器
     */
    private void registerCardReceiver() {
        // The null check keeps a second initView2 call from registering another receiver.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> cardFilter = new ArrayList<>();
            cardFilter.clear();
            cardFilter.add("stop_music");
            cardFilter.add("create_card_success");
            BroadcastManager.getInstance().registerReceiver(getActivity(), cardFilter, cardReceiver);
        }
    }

    /**
     * 解除广播注册接收器
     */
    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(getActivity(), cardReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCardReceiver();
    }

    /**
     * 广播接收器
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        public CardBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions other than the two registered ones, or an empty action, do nothing.
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    getActivity().finish();
                } else if ("create_card_success".equals(action)) {
                    getActivity().finish();
                }
            }
        }
    }
}
