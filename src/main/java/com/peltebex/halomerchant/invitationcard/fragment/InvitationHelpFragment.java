/*
 * Shows a paged help list in a vertical layout, followed by a service row that carries the company
 * phone. Loading, pull-to-refresh and load-more call requestPage, and the reply comes back through
 * onSuccess2 and onComplete2 keyed by the request tag. Paging uses its own currentPage counter,
 * reset on a refresh and advanced on each load-more. bindHelpData moves the service row to the
 * end, flags the last item of the new page and ends refreshing when a page comes back short.
 */
package com.peltebex.halomerchant.invitationcard.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.invitationcard.bean.InvitationHelpBean;
import com.peltebex.halomerchant.invitationcard.bean.InvitationHelpItem;
import com.peltebex.halomerchant.invitationcard.bean.InvitationHelpServiceBean;
import com.peltebex.halomerchant.invitationcard.binder.InvitationHelpBinder;
import com.peltebex.halomerchant.invitationcard.binder.InvitationHelpServiceBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

public class InvitationHelpFragment extends BaseRefreshFragment {
    private static final String REQUEST_TAG = "request_invitation_help_data";
    /**
     * Own page counter: starts at 0, so the first load asks for page 1, and a successful load-more
     * adds one.
     */
    private int currentPage = 0;

    public static InvitationHelpFragment newInstance() {
        InvitationHelpFragment fragment = new InvitationHelpFragment();
        return fragment;
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(InvitationHelpItem.class, new InvitationHelpBinder());
        adapter.register(InvitationHelpServiceBean.class, new InvitationHelpServiceBinder());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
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
        // The first load goes out as a load-more with page currentPage + 1, which is 1 at start.
        requestPage(false);
    }

    @Override
    public void initView2() {
        super.initView2();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    private void requestPage(boolean isRefresh) {
        // A refresh always asks for page "0"; otherwise page currentPage + 1. For example, after a
        // refresh sets currentPage to 1, the next load-more asks for page 2.
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(currentPage + 1)).add("per_page", String.valueOf(pageSize)).build();
        HaloHttpClient.getInstance(getActivity()).
                sendRequest(2001,
                        4001,
                        isRefresh ? 3001 : 3002,
                        REQUEST_TAG,
                        paramsEntity,
                        ApiConfig.INVITE_HELP_URL,
                        InvitationHelpBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, code, msg, baseHaloBean);
        if (REQUEST_TAG.equals(tag)) {
            showContent();
            // Only iRet "1" is handled as success; any other value shows the server's info text.
            if ("1".equals(baseHaloBean.iRet)) {
                InvitationHelpBean helpBean = (InvitationHelpBean) baseHaloBean;
                // Null data returns before binding, so no items are added and finishLoading is not
                // called.
                if (helpBean.data == null) return;
                // The page sent with the request decides the mode: page "0" resets currentPage to
                // 1 and clears old items before binding.
                if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearItems();
                } else {
                    currentPage++;
                }

                bindHelpData(helpBean);
            } else {
                ToastUtil.show(getActivity(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void onComplete2(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        switch (tag) {
            case REQUEST_TAG:
                Logger.e("recyclerItemSize" + getItemCount());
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

    private void bindHelpData(InvitationHelpBean helpBean) {
        // The service row of the page before is dropped, so the one appended below stays last.
        if (getItemCount() > 0 && items.get(getItemCount() - 1) instanceof InvitationHelpServiceBean) {
            items.remove(getItemCount() - 1);
        }
        addItems(helpBean.data.list);
        finishLoading();
        int dataSize = helpBean.data.list.size();
        // The last item of this page is flagged as last after it is added; an empty page flags
        // nothing.
        if (dataSize >= 1) {
            InvitationHelpItem helpItem = helpBean.data.list.get(dataSize - 1);
            helpItem.isLast = true;
        }

        // The answer has no total: a page shorter than pageSize is the last one.
        if (ListUtils.sizeOf(helpBean.data.list) < pageSize) {
            finishRefreshing();
        }
        // A service row with the company phone ends the list after every bound page.
        InvitationHelpServiceBean serviceBean = new InvitationHelpServiceBean();
        // The phone text comes from a string resource, so getActivity must not be null when a
        // reply is bound.
        serviceBean.phone = getActivity().getString(R.string.company_phone);
        addItem(serviceBean);

        notifyDataChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_v3_helpfeedback_help;
    }
}
