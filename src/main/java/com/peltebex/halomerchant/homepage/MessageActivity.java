/*
 * Paged list of merchant messages: refresh and load-more both call requestMessages, and onSuccess2
 * updates pageIndex from the response, clearing the old items on a refresh. bindMessageList then
 * turns each message into an article, text or image item and updates the loading and empty states.
 * The item classes created in addMessageItem are the three registered with their binders in
 * setupAdapter.
 */
package com.peltebex.halomerchant.homepage;

import android.os.Bundle;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.homepage.fragment.binder.ArticleMessageBinder;
import com.peltebex.halomerchant.homepage.fragment.binder.ImageMessageBinder;
import com.peltebex.halomerchant.homepage.fragment.binder.TextMessageBinder;
import com.peltebex.halomerchant.homepage.fragment.bean.ArticleMessageItem;
import com.peltebex.halomerchant.homepage.fragment.bean.ImageMessageItem;
import com.peltebex.halomerchant.homepage.fragment.bean.MessageTypeBean;
import com.peltebex.halomerchant.homepage.fragment.bean.MessageTypeItem;
import com.peltebex.halomerchant.homepage.fragment.bean.TextMessageItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 消息列表
 */
public class MessageActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag shared by the request and the success check, so responses to other requests are ignored
     * here.
     */
    private final String requestTag = "request_sys_message";
    private MessageTypeBean messageTypeData;

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.fragment_message);
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(ArticleMessageItem.class, new ArticleMessageBinder());
        adapter.register(TextMessageItem.class, new TextMessageBinder());
        adapter.register(ImageMessageItem.class, new ImageMessageBinder());
    }

    @Override
    public void onRefreshData() {
        requestMessages(true);
    }

    @Override
    public void onLoadMoreData() {
        requestMessages(false);
    }

    private void requestMessages(boolean isRefresh) {
        // A refresh asks for page 0, while load-more asks for pageIndex + 1, e.g. page 2 after a
        // refresh has set pageIndex to 1.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", "" + pageSize)
                .build();
        // The numeric codes are the same for both modes except the third, which is 3001 for a
        // refresh and 3002 for load-more.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, isRefresh ? 3001 : 3002,
                5002, requestTag, entity, ApiConfig.MERCHANT_MESSAGES_URL, MessageTypeBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String info, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, statusCode, info, baseHaloBean);
        if (requestTag.equals(tag)) {
            // An iRet of "1" marks success; any other value shows the server's info as a toast and
            // the no-network state.
            if ("1".equals(baseHaloBean.iRet)) {
                messageTypeData = (MessageTypeBean) baseHaloBean;
                // The page parameter echoed back with the response tells refresh from load-more:
                // page "0" resets pageIndex to 1, resets the no-more-data state and clears old
                // items, while any other page advances pageIndex by one.
                if (messageTypeData.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    resetNoMoreData();
                    clearItems();
                } else {
                    pageIndex++;
                }
                bindMessageList();
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
                showNoNetwork();
            }
        }
    }

    @Override
    public void onComplete2(String tag, int statusCode, String info, BaseHaloBean baseHaloBean) {
        super.onComplete2(tag, statusCode, info, baseHaloBean);
    }

    private void bindMessageList() {
        for (int i = 0; i < messageTypeData.data.list.size(); i++) {
            addMessageItem(messageTypeData.data.list.get(i));
        }

        // Compares the shown items with the server total: with total 25, 25 items lead to
        // finishLoadingMore and 20 to finishRefreshing; unknown message types are never added, so
        // the count can stay below total.
        if (getItemCount() >= messageTypeData.data.total) {
            finishLoadingMore();
        } else {
            finishRefreshing();
        }

        // An empty list shows the placeholder message instead of the list.
        if (getItemCount() == 0) {
            showStateMessage(R.drawable.none_share, "暂无数据");
        } else {
            hideLoading();
        }

        notifyDataChanged();
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText("消息列表");
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // Shows the loading view and requests the page after pageIndex through the load-more path.
        requestMessages(false);
    }

    private void addMessageItem(MessageTypeItem item) {
        // Wraps the raw message in the item class for its type so the binder registered in
        // setupAdapter draws it; types other than article, text and image are dropped.
        if ("article".equals(item.type)) {
            ArticleMessageItem articleMessageItem = new ArticleMessageItem();
            articleMessageItem.item = item;
            addItem(articleMessageItem);
        } else if ("text".equals(item.type)) {
            TextMessageItem textMessageItem = new TextMessageItem();
            textMessageItem.item = item;
            addItem(textMessageItem);
        } else if ("image".equals(item.type)) {
            ImageMessageItem imageMessageItem = new ImageMessageItem();
            imageMessageItem.item = item;
            addItem(imageMessageItem);
        }
    }
}
