/*
 * Search screen for proposals: each change to the search field sends a fresh list request with the
 * current text as the "name" parameter, and the screen switches between a results list and a list
 * of saved keywords. Saved keywords come from ProposalRecordManager, are reloaded into historyList
 * on resume and after saves or deletes, and are drawn by ProposalHistoryAdapter, which holds that
 * same list. Responses come back through onSuccess2 and onComplete2 under the
 * REQUEST_PROPOSAL_LIST tag. A response is bound only when its echoed "name" equals the current
 * searchKeyword, so late replies for older text are dropped. Bound results always begin with a
 * SharePicsMarker header item, followed by the returned list.
 */
package com.peltebex.halomerchant.proposal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.greendao.entity.ProposalRecord;
import com.peltebex.halomerchant.greendao.manager.ProposalRecordManager;
import com.peltebex.halomerchant.homepage.fragment.binder.ProposalItemBinder;
import com.peltebex.halomerchant.homepage.fragment.bean.ProposalHomeBean;
import com.peltebex.halomerchant.homepage.fragment.bean.ProposalHomeItem;
import com.peltebex.halomerchant.proposal.adapter2.ProposalHistoryAdapter;
import com.peltebex.halomerchant.sharepics.ShareSearchDecoration;
import com.peltebex.halomerchant.sharepics.bean.SharePicsMarker;
import com.peltebex.halomerchant.sharepics.adapter2.SharePicsSearchHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;
import library.view.scrollview.NestListView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 方案搜索
 */
public class SearchProposalActivity extends HaloBaseHttpAppActivity {
    /**
     * Tag sent with every list request and matched in onSuccess2 and onComplete2 to route the
     * response back to this screen's handling.
     */
    private static final String REQUEST_PROPOSAL_LIST = "request_proposal_list";

    /**
     * Renders items, which is attached through setItems in initView; bindProposals changes items
     * in place and then notifies this adapter.
     */
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    private Items items = new Items();

    private EditText searchEdit;
    private ImageView clearButton;
    private TextView cancelButton;
    private NestedScrollView scrollView;

    private LinearLayout historyLayout;
    private LinearLayout historyContainer;
    private ImageView deleteHistoryButton;
    private NestListView historyListView;
    private RecyclerView resultRecyclerView;
    private LinearLayout emptyLayout;

    /**
     * Page offset used only when isRefresh is false; such requests send page + 1.
     */
    private int page = 0;
    /**
     * Sent as per_page on every list request.
     */
    private int perPage = 1000;
    /**
     * Current query text, starting empty so loadData sends nothing on first load; onSuccess2
     * compares it to the echoed "name" to discard stale replies.
     */
    private String searchKeyword = "";
    /**
     * Last successful list response; bindProposals reads its data.list.
     */
    private ProposalHomeBean proposalHomeBean = null;
    private ProposalHistoryAdapter historyAdapter;
    /**
     * Passed by reference to historyAdapter, so reloadHistory refills it in place and only needs
     * notifyDataSetChanged, not a new adapter.
     */
    private List<ProposalRecord> historyList = new ArrayList<>();

    /**
     * Opens this screen with a right-to-left slide; overridePendingTransition must follow
     * startActivity to apply to this transition.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchProposalActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        // The findViewById lookups in initView depend on this layout being set first.
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initView() {
        super.initView();
        searchEdit = (EditText) findViewById(R.id.editText);
        clearButton = (ImageView) findViewById(R.id.imageClear);
        cancelButton = (TextView) findViewById(R.id.tvCancel);
        // stateLayout is not declared in this class, so this assigns the superclass field.
        stateLayout = (StateLayout) findViewById(R.id.mStateLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        historyLayout = (LinearLayout) findViewById(R.id.layoutRecord);
        historyContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        deleteHistoryButton = (ImageView) findViewById(R.id.imageDelete);
        historyListView = (NestListView) findViewById(R.id.listView);
        resultRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_view);

        historyAdapter = new ProposalHistoryAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        resultRecyclerView.setLayoutManager(manager);
        resultRecyclerView.setItemAnimator(new DefaultItemAnimator());
        resultRecyclerView.setHasFixedSize(true);
        // Maps each item class to its binder: ProposalHomeItem rows use ProposalItemBinder and the
        // SharePicsMarker header uses SharePicsSearchHeaderAdapter.
        multiTypeAdapter.register(ProposalHomeItem.class, new ProposalItemBinder(2));
        multiTypeAdapter.register(SharePicsMarker.class, new SharePicsSearchHeaderAdapter());
        multiTypeAdapter.setItems(items);
        //RecyclerView的分隔线
        ShareSearchDecoration dividerItemDecoration = new ShareSearchDecoration(this, DensityUtil.dp2px(this, 20.0f), DensityUtil.dp2px(this, 15.0f), DensityUtil.dp2px(this, 15.0f), R.color.white);
        resultRecyclerView.addItemDecoration(dividerItemDecoration);
        resultRecyclerView.setAdapter(multiTypeAdapter);
        // The screen starts with history visible and results hidden.
        showHistoryView();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Touching the scroll area or the results list hides the keyboard; returning false leaves
        // the touch unconsumed so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        resultRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });
        // Fires on every text change, including setText("") from the clear button, so a non-empty
        // field sends one refresh request per keystroke.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int count) {
                // Set visible first, then hidden again in the empty branch, so the clear icon
                // shows only while there is text.
                clearButton.setVisibility(View.VISIBLE);
                searchKeyword = charSequence.toString();

                if (!TextUtils.isEmpty(charSequence.toString())) {
                    requestProposals(true);
                    showResultsView();
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    showHistoryView();
                    hideLoading();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2,
                                          int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; the text is trimmed here, so
                // whitespace-only input counts as empty.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = textView.getText().toString().trim();
                    com.common.log.Logger.e("searchText", "searchText:" + TextUtils.isEmpty(searchKeyword));
                    if (TextUtils.isEmpty(searchKeyword)) {
                        clearButton.setVisibility(View.GONE);
                        ToastUtil.show(SearchProposalActivity.this, "请输入您要搜索的内容");
                        emptyLayout.setVisibility(View.GONE);
                        // An empty search shows a toast and reloads history without sending a
                        // request.
                        reloadHistory();
                    } else {
                        hideKeyboard();
                        requestProposals(true);
                    }
                }
                // Returning false does not consume the action, so the editor's default handling
                // still runs.
                return false;

            }
        });
        deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion goes through a confirmation dialog rather than happening at once.
                confirmDeleteHistory();
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Puts the tapped keyword into the field, then saveHistory stores it with the
                // current time, reloads history and sends a refresh request.
                searchKeyword = historyList.get(i).getKey();
                setTextAndSelectEnd(searchEdit, searchKeyword);
                saveHistory(searchKeyword);
            }
        });
    }

    private void confirmDeleteHistory() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // With autoDismiss(false) neither button closes the dialog on its own, so both callbacks
        // call dismiss; cancelable(true) still lets the back key close it while outside taps do
        // not.
        builder.titleColorRes(R.color.app_theme_main_color).contentColorRes(R.color.app_theme_main_color).cancelable(true).autoDismiss(false).canceledOnTouchOutside(false).title("确定要删除历史记录吗").positiveText("确定").negativeText("取消").positiveColorRes(R.color.app_theme_main_color).negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // After deleteAll, reloadHistory finds no records and hides
                        // historyContainer.
                        ProposalRecordManager.getInstance().deleteAll();
                        reloadHistory();
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    /**
     * Refills historyList from the store when it has records; when it has none, only the container
     * is hidden and historyList keeps its old entries.
     */
    private void reloadHistory() {
        List<ProposalRecord> mAll = ProposalRecordManager.getInstance().getAll();
        if (ListUtils.sizeOf(mAll) > 0) {
            historyContainer.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(mAll);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Empty keys are ignored, so nothing is saved or requested for them.
     */
    private void saveHistory(String key) {
        if (!TextUtils.isEmpty(key)) {
            ProposalRecord record = new ProposalRecord();
            record.setKey(key);
            record.setTimestamp(System.currentTimeMillis());
            ProposalRecordManager.getInstance().save(record);
            reloadHistory();
            requestProposals(true);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // A request is sent only when a keyword is already set.
        if (!TextUtils.isEmpty(searchKeyword)) {
            requestProposals(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the history list each time the screen resumes.
        reloadHistory();
    }

    /**
     * Results view on, history off; showHistoryView does the opposite.
     */
    private void showResultsView() {
        resultRecyclerView.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
    }

    private void showHistoryView() {
        resultRecyclerView.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取方案数据
     *
     * @param isRefresh 是否从头开始刷新数据
     */
    private void requestProposals(boolean isRefresh) {
        // A refresh always sends page "0"; otherwise page + 1 + "" is evaluated left to right, so
        // page 0 sends "1". per_page, the keyword and is_proposal "1" are sent on every request.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("page", isRefresh ? "0" : page + 1 + "")
                .add("per_page", perPage + "")
                .add("name", searchKeyword)
                .add("is_proposal", "1")
                .build();
        // The third code switches between 3001 and 3002 with isRefresh; the response is parsed as
        // ProposalHomeBean and delivered to this activity's onSuccess2 and onComplete2.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5002,
                REQUEST_PROPOSAL_LIST,
                entity,
                ApiConfig.GOODS_V2_URL,
                ProposalHomeBean.class,
                this);

    }


    @Override
    public void onSuccess2(String tag, int statusCode, String info, BaseHaloBean data) {
        super.onSuccess2(tag, statusCode, info, data);
        switch (tag) {
            case REQUEST_PROPOSAL_LIST:
                // An iRet of "1" marks success; any other value shows the server's info text and
                // switches to the no-network state.
                if ("1".equals(data.iRet)) {
                    proposalHomeBean = (ProposalHomeBean) data;
                    // Drops stale replies: typing "a" then "ab" sends two requests, and if the
                    // reply for "a" arrives last, "ab" does not equal "a", so it is not bound.
                    if (searchKeyword.equals(proposalHomeBean.requestParamsEntity.paramsMap.get("name"))) {
                        bindProposals();
                    }
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), data.info);
                    showNoNetwork();
                }
                break;
        }
    }

    @Override
    public void onComplete2(String tag, int statusCode, String info, BaseHaloBean data) {
        super.onComplete2(tag, statusCode, info, data);
        switch (tag) {
            case REQUEST_PROPOSAL_LIST:
                // Hides both the history layout and the empty view whenever a list request
                // completes.
                historyLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rebuilds items from scratch. The header is always first, so 3 results give 4 items and an
     * empty result gives only the header, with the empty view shown; hideLoading is called only
     * when there are results.
     */
    private void bindProposals() {
        items.clear();
        items.add(new SharePicsMarker());
        if (proposalHomeBean.data.list.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            multiTypeAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.GONE);
            items.addAll(proposalHomeBean.data.list);
            multiTypeAdapter.notifyDataSetChanged();
            hideLoading();
        }
    }
}
