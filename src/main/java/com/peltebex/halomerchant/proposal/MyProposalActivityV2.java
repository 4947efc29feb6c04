/*
 * Lists the merchant's proposals from ApiConfig.PROPOSAL_MY_URL, with the refresh layout's
 * load-more turned off in initView. Replies are matched by REQUEST_TAG, and the page value echoed
 * on the reply decides whether the list is replaced or extended. Rows open MakeProposalActivityV2
 * to edit, or ProposalPreviewActivity with share data built from the row.
 */
package com.peltebex.halomerchant.proposal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.proposal.adapter.MyProposalV2ViewBinder;
import com.peltebex.halomerchant.proposal.bean.MakeProposalData;
import com.peltebex.halomerchant.proposal.bean.MyProposalBean;
import com.peltebex.halomerchant.proposal.bean.MyProposalItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyProposalActivityV2 extends HaloBaseRecyclerActivity {

    private static final String REQUEST_TAG = "request_my_proposal";

    /**
     * Started for a result with request code 9, though nothing in this class sets a result.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyProposalActivityV2.class);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override public void initParams(Bundle parms) {
        setContentView(R.layout.activity_my_proposal);
    }

    @Override public void initView() {
        super.initView();
        centerTitleView.setText("我的提案");
        // With load-more off, only the first load and pull-to-refresh are triggered from the
        // layout.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(MyProposalItem.class, new MyProposalV2ViewBinder()
                .setListener(new MyProposalV2ViewBinder.OnProposalV2ClickListener() {
                    // Editing passes the row's goods cover, title, id and preview URL along with
                    // the item, and this list stays open behind the form.
                    @Override public void onEditClick(MyProposalItem item) {
                        MakeProposalActivityV2.launchForEdit(MyProposalActivityV2.this, MakeProposalActivityV2.ACTION_EDIT, item, item.goods_big_cover, item.goods_title, item.goods_id, item.preview_url);
                    }

                    @Override public void onItemClick(MyProposalItem item) {
                        // The preview gets a MakeProposalData filled from the row's goods id,
                        // goods title and share fields, instead of the null data
                        // MyProposalActivity passes.
                        MakeProposalData data = new MakeProposalData();
                        data.id = item.goods_id;
                        data.title = item.goods_title;
                        data.share = item.share;
                        ProposalPreviewActivity.start(MyProposalActivityV2.this, item.preview_url, "策划师说[好的提案要横着走]", data);
                    }
                }));
    }

    @Override public void onRefreshData() {
        loadProposals(true);
    }

    @Override public void onLoadMoreData() {
        loadProposals(false);
    }

    @Override public void loadData() {
        super.loadData();
        loadProposals(false);
    }

    private void loadProposals(boolean refresh) {
        // Page is "0" on refresh and pageIndex + 1 otherwise; e.g. pageIndex 3 asks for page "4".
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity()
                .add("page", refresh ? "0" : (pageIndex + 1) + "")
                .add("per_page", pageSize + "")
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4002,
                REQUEST_TAG,
                paramsEntity,
                ApiConfig.PROPOSAL_MY_URL,
                MyProposalBean.class,
                this
        );
    }

    @Override public void onSuccess2(String tag, int statusCode, String responseString, BaseHaloBean dataBean) {
        super.onSuccess2(tag, statusCode, responseString, dataBean);
        switch (tag) {
            case REQUEST_TAG:
                hideLoading();
                if ("1".equals(dataBean.iRet)) {
                    MyProposalBean myProposalBean = (MyProposalBean) dataBean;
                    // An echoed "0" resets pageIndex to 1 and clears the rows; any other page adds
                    // one to pageIndex before the new rows are appended.
                    if (myProposalBean.requestParamsEntity.paramsMap.get("page").equals("0")) {//刷新的请求数据
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }

                    //设置adapter数据，处理加载更多
                    addItems(myProposalBean.data.list);
                    finishRefreshing();

                    // An empty first page shows the empty state; finishLoadingMore and notifyDataChanged
                    // run otherwise.
                    if (myProposalBean.data.list.size() == 0 && pageIndex == 1) {
                        stateLayout.showEmpty("", R.drawable.none_proposal, "还没有给新人提案哦");
                    } else {
                        finishLoadingMore();
                        notifyDataChanged();
                    }
                } else {
                    // A failed reply (iRet not "1") shows the server's info message and then the
                    // no-network state.
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), dataBean.info);
                    showNoNetwork();
                }
                break;
        }
    }
}
