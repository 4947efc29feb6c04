/*
 * Runs an article search screen: text typed into the search field becomes the shared keyword and
 * triggers a request for matching college articles, while an empty field returns to a hint view
 * holding stored search history. Responses come back through onSuccess2, which drops any reply
 * whose echoed keyword no longer matches the current one and otherwise rebuilds the RecyclerView
 * items behind a header marker. History is read from ArticleRecordManager on every resume and
 * after each save or clear. Tapping a history entry sets the keyword, stores that entry again and
 * searches it.
 */
package com.peltebex.halomerchant.study.activity;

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
import com.common.log.Logger;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.greendao.entity.ArticleRecord;
import com.peltebex.halomerchant.greendao.manager.ArticleRecordManager;
import com.peltebex.halomerchant.homepage.fragment.binder.CollegeHomeItemBinder;
import com.peltebex.halomerchant.homepage.fragment.bean.CollegeHomeBean;
import com.peltebex.halomerchant.homepage.fragment.bean.CollegeHomeItem;
import com.peltebex.halomerchant.sharepics.ShareSearchDecoration;
import com.peltebex.halomerchant.sharepics.bean.SharePicsMarker;
import com.peltebex.halomerchant.sharepics.adapter2.SharePicsSearchHeaderAdapter;
import com.peltebex.halomerchant.study.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;
import library.view.scrollview.NestListView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SearchArticleActivity extends HaloBaseHttpAppActivity {

    private EditText searchEditText;
    private ImageView clearButton;
    private TextView cancelTextView;
    private LinearLayout hintLayout;
    private NestedScrollView scrollView;
    private LinearLayout historyLayout;
    private ImageView clearHistoryButton;
    private NestListView historyListView;
    private RecyclerView resultRecyclerView;
    private LinearLayout emptyLayout;
    /**
     * The adapter renders this same Items instance, passed in through setItems; refreshResultList
     * edits it in place and then notifies, so it must not be replaced by a new list.
     */
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    private Items items = new Items();

    //结果列表
    private static final String REQUEST_COLLEGE_LIST = "request_college_list";
    /**
     * Read only for non-refresh requests and never changed in this class, so such a request would
     * send page "1"; every call shown here passes isRefresh true.
     */
    private int page = 0;
    /**
     * A large per_page value lets one refresh request carry the whole result set.
     */
    private int pageSize = 1000;
    /**
     * Starts empty so loadData sends no request until the user has typed something.
     */
    private String keyword = "";
    /**
     * Latest successful response; refreshResultList reads its data.list.
     */
    private CollegeHomeBean result = null;

    private SearchHistoryAdapter historyAdapter;
    private List<ArticleRecord> historyList = new ArrayList<>();

    /**
     * overridePendingTransition is called right after startActivity so that the slide animations
     * apply to this launch.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchArticleActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_search_article);
    }

    @Override
    public void initView() {
        super.initView();
        searchEditText = (EditText) findViewById(R.id.edtSearch);
        clearButton = (ImageView) findViewById(R.id.ivClear);
        cancelTextView = (TextView) findViewById(R.id.tvCancel);
        // stateLayout is not declared here, so it is an inherited field; it is assigned from this
        // screen's layout.
        stateLayout = (StateLayout) findViewById(R.id.mStateLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        hintLayout = (LinearLayout) findViewById(R.id.llContent);
        historyLayout = (LinearLayout) findViewById(R.id.llSearHistory);
        clearHistoryButton = (ImageView) findViewById(R.id.btnClear);
        historyListView = (NestListView) findViewById(R.id.listSearchHistory);
        resultRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyLayout = (LinearLayout) findViewById(R.id.llSearchEmpty);
        //初始化搜索历史
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);

        //初始化列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchArticleActivity.this);
        resultRecyclerView.setLayoutManager(layoutManager);
        resultRecyclerView.setItemAnimator(new DefaultItemAnimator());
        resultRecyclerView.setHasFixedSize(true);
        // Two view types are registered: article rows and the SharePicsMarker header that
        // refreshResultList always puts first.
        multiTypeAdapter.register(CollegeHomeItem.class, new CollegeHomeItemBinder(2));
        multiTypeAdapter.register(SharePicsMarker.class, new SharePicsSearchHeaderAdapter());
        multiTypeAdapter.setItems(items);
        ShareSearchDecoration decoration = new ShareSearchDecoration(this, DensityUtil.dp2px(this, 20.0F), DensityUtil.dp2px(this, 15.0F), DensityUtil.dp2px(this, 15.0F), R.color.white);
        resultRecyclerView.addItemDecoration(decoration);
        resultRecyclerView.setAdapter(multiTypeAdapter);

        // The screen opens in the hint state, with the result list hidden until text is entered.
        showHintLayout();
    }

    @Override
    public void afterInit() {
        super.afterInit();

        // Returning false leaves the touch unconsumed, so the view still scrolls while the
        // keyboard is dismissed.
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

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown first and hidden again in the empty branch.
                clearButton.setVisibility(View.VISIBLE);
                // The keyword is not trimmed here, unlike in the search-key handler: a field
                // holding "  " is not empty, so a request is sent with two spaces as its keyword.
                keyword = s.toString();

                if (!TextUtils.isEmpty(s.toString())) {
                    // 请求数据
                    requestCollegeList(true);
                    showResultList();
                } else {
                    //无搜索内容
                    emptyLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    showHintLayout();
                    hideLoading();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the search key the text is trimmed. Empty text shows a toast and reloads
                // history; otherwise the keyboard closes and the search runs again. Returning
                // false leaves the action to the default editor handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.getText().toString().trim();
                    String searchText = v.getText().toString().trim();
                    Logger.e("searchText", "searchText:" + TextUtils.isEmpty(searchText));
                    if (TextUtils.isEmpty(searchText)) {
                        clearButton.setVisibility(View.GONE);
                        ToastUtil.show(SearchArticleActivity.this, "请输入您要搜索的内容");
                        emptyLayout.setVisibility(View.GONE);
                        refreshHistory();
                    } else {
                        hideKeyboard();
                        //搜索
                        requestCollegeList(true);
                    }

                }
                return false;
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearHistoryDialog();
            }
        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyword is set before saveHistory runs, because saveHistory searches with
                // the keyword field rather than its argument.
                keyword = historyList.get(position).getKey();
                setTextAndSelectEnd(searchEditText, keyword);
                saveHistory(keyword);
            }
        });
    }

    private void showClearHistoryDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Because autoDismiss is false, each button callback must dismiss the dialog itself.
        // cancelable(true) still lets the back key close it, while outside taps do not.
        builder.titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title("确定要删除历史记录吗")
                .positiveText("确定").negativeText("取消")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Every stored record is deleted; refreshHistory then finds none and hides
                        // the history section.
                        ArticleRecordManager.getInstance().deleteAll();
                        refreshHistory();
                        materialDialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private void refreshHistory() {
        // When records exist, the shared list is replaced in place and the section is shown;
        // otherwise only the section is hidden.
        List<ArticleRecord> datas = ArticleRecordManager.getInstance().getAll();
        if (ListUtils.sizeOf(datas) > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(datas);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * An empty key is ignored. Otherwise the record is stored with the current time in
     * milliseconds, the history view is reloaded and the current keyword is searched again.
     */
    private void saveHistory(String str) {
        if (!TextUtils.isEmpty(str)) {
            ArticleRecord record = new ArticleRecord();
            record.setKey(str);
            record.setTimestamp(System.currentTimeMillis());
            ArticleRecordManager.getInstance().save(record);
            refreshHistory();
            requestCollegeList(true);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only re-requests when a keyword is already set, so the first load shows just the hint
        // view.
        if (!TextUtils.isEmpty(keyword))
            requestCollegeList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is re-read on every resume, so records saved while this screen was in the
        // background appear.
        refreshHistory();
    }

    //界面刷新
    private void showResultList() {
        resultRecyclerView.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
    }

    private void showHintLayout() {
        resultRecyclerView.setVisibility(View.GONE);
        hintLayout.setVisibility(View.VISIBLE);
    }

    private void requestCollegeList(boolean isRefresh) {
        // For a refresh the body is page "0", per_page "1000", the current keyword and is_proposal
        // "1"; for a non-refresh request page becomes page + 1.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("page", isRefresh ? "0" : (page + 1) + "")
                .add("per_page", pageSize + "")
                .add("keyword", keyword)
                .add("is_proposal", "1")
                .build();
        // The REQUEST_COLLEGE_LIST tag routes the reply to the matching case in onSuccess2 and
        // onComplete2. The third code depends on isRefresh, and the reply is parsed into
        // CollegeHomeBean.
        HaloHttpClient.getInstance(SearchArticleActivity.this).sendRequest(2001,
                4001,
                isRefresh ? 3001 : 3002,
                5002,
                REQUEST_COLLEGE_LIST, entity, ApiConfig.COLLEGE_ARTICLE_URL, CollegeHomeBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int status, String response, BaseHaloBean result) {
        super.onSuccess2(tag, status, response, result);
        switch (tag) {
            case REQUEST_COLLEGE_LIST:
                // iRet "1" marks success; any other value shows the server's info text and
                // switches to the no-network state.
                if ("1".equals(result.iRet)) {
                    this.result = (CollegeHomeBean) result;
                    // Requests are asynchronous, so replies can arrive out of order. If "a" then
                    // "ab" is typed and the "a" reply arrives last, its echoed keyword "a" differs
                    // from "ab" and it is ignored.
                    if (!keyword.equals(this.result.requestParamsEntity.paramsMap.get("keyword")))
                        break;
                    refreshResultList();
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), result.info);
                    showNoNetwork();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onComplete2(String tag, int status, String response, BaseHaloBean result) {
        super.onComplete2(tag, status, response, result);
        switch (tag) {
            case REQUEST_COLLEGE_LIST:
                // For this tag both the hint and the empty layout are hidden.
                hintLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The header marker is always the first item, so items is never empty after a refresh. On an
     * empty result the empty layout is shown over the emptied list.
     */
    private void refreshResultList() {
        // Items are rebuilt from scratch on each call: 3 returned articles give 4 items, the
        // marker plus the 3 rows.
        items.clear();
        items.add(new SharePicsMarker());
        List<CollegeHomeItem> res = result.data.list;
        if (res.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            multiTypeAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.GONE);
            items.addAll(result.data.list);
            multiTypeAdapter.notifyDataSetChanged();
            hideLoading();
        }

    }


}
