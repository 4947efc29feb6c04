/*
 * Runs a video search screen with three views: a hint view showing hot tags and stored history, a
 * result list with a count, and an empty-result view. loadData first fetches the hot tags; their
 * successful response fills the tag layout and then loads history from DatabaseManager. The search
 * field, the search key, a hot-tag tap and a history tap all set the shared keyword and request
 * videos. A video reply that arrives while the keyword is empty is ignored. Tapping a result
 * stores its title as a history record and opens the video detail screen.
 */
package com.peltebex.halomerchant.study.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.Selection;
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
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.college.VideoDetailActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.greendao.entity.VideoRecord;
import com.peltebex.halomerchant.greendao.manager.DatabaseManager;
import com.peltebex.halomerchant.study.adapter.HotPosterAdapter;
import com.peltebex.halomerchant.study.adapter.RecordAdapter;
import com.peltebex.halomerchant.study.adapter.VideoListAdapter;
import com.peltebex.halomerchant.study.bean.SearchTagBean;
import com.peltebex.halomerchant.study.bean.SearchVideoResultBean;
import com.peltebex.halomerchant.study.fragment.binder.VideoData;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;
import library.view.flowtag.FlowTagLayout;
import library.view.flowtag.OnTagClickListener;
import library.view.scrollview.NestListView;

public class SearchVideoActivity extends HaloBaseHttpAppActivity {

    private EditText searchEditText;
    private ImageView clearButton;
    private TextView cancelTextView, resultCountTextView;
    private NestedScrollView scrollView;
    private LinearLayout hintLayout, tagContainer, historyLayout, resultLayout, resultEmptyLayout;
    private FlowTagLayout hotTagLayout;
    private HotPosterAdapter tagAdapter;
    private NestListView historyListView;
    private ListView resultListView;

    private static final String REQUEST_SEARCH_LABEL = "request_search_label";
    private static final String REQUEST_SEARCH_VIDEO = "request_search_video_data";

    /**
     * Backs tagAdapter; the label response clears and refills it in place.
     */
    private List<String> tags = new ArrayList<>();
    private RecordAdapter historyAdapter;
    private List<VideoRecord> historyList = new ArrayList<>();

    private VideoListAdapter resultAdapter;
    /**
     * Backs resultAdapter; item-click positions index straight into this list, so it must match
     * what the adapter shows.
     */
    private List<VideoData> videoList = new ArrayList<>();

    /**
     * Starts as null. Every search path assigns it before requesting, and both the request body
     * and the stale-reply check read it.
     */
    private String keyword;

    public static final String TYPE_FIRST = "3";
    public static final String TYPE_SECOND = "4";


    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_search_video);
    }

    @Override
    public void initView() {
        // ViewUtil.findView is assigned to typed fields without casts, so it returns the caller's
        // view type; rootView comes from the base class.
        scrollView = ViewUtil.findView(rootView, R.id.scrollView);
        searchEditText = ViewUtil.findView(rootView, R.id.edtSearch);
        resultCountTextView = ViewUtil.findView(rootView, R.id.tvResultNumber);
        cancelTextView = ViewUtil.findView(rootView, R.id.tvCancel);
        hintLayout = ViewUtil.findView(rootView, R.id.llContent);
        clearButton = ViewUtil.findView(rootView, R.id.ivClear);
        hotTagLayout = ViewUtil.findView(rootView, R.id.tagFlowLayout);
        tagContainer = ViewUtil.findView(rootView, R.id.llHotPoster);
        historyLayout = ViewUtil.findView(rootView, R.id.llSearVideoHistory);
        resultLayout = ViewUtil.findView(rootView, R.id.llSearchResult);
        resultEmptyLayout = ViewUtil.findView(rootView, R.id.llSearchEmpty);
        historyListView = ViewUtil.findView(rootView, R.id.listVideoRecord);
        resultListView = ViewUtil.findView(rootView, R.id.listResult);

        //初始化热搜标签
        tagAdapter = new HotPosterAdapter(this, tags);
        hotTagLayout.setAdapter(tagAdapter);

        //初始化搜索历史
        historyAdapter = new RecordAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);

        //初始化结果列表
        resultAdapter = new VideoListAdapter(this, videoList);
        resultListView.setAdapter(resultAdapter);

    }

    @Override
    public void setupContent() {
        super.setupContent();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Loading is shown before the tag request; the REQUEST_SEARCH_LABEL case in onSuccess2
        // hides it.
        showLoading();
        requestSearchLabels(true);
    }

    private void requestSearchLabels(boolean isRefresh) {
        // The tag request sends no parameters; its codes differ from the video search only in the
        // tag, URL and result class.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        HaloHttpClient.getInstance(SearchVideoActivity.this).sendRequest(2001,
                4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_SEARCH_LABEL, entity, ApiConfig.COLLEGE_VIDEO_TAG_URL,
                SearchTagBean.class, this);
    }

    private void requestSearchVideos(boolean isRefresh) {
        // The server parameter is named "keywords" and carries the current keyword field.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("keywords", keyword)
                .build();
        HaloHttpClient.getInstance(SearchVideoActivity.this).sendRequest(2001,
                4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_SEARCH_VIDEO, entity, ApiConfig.COLLEGE_VIDEO_SEARCH_URL,
                SearchVideoResultBean.class, this);
    }

    @Override
    public void afterInit() {
        super.afterInit();

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The clear-history button is looked up inline and not kept in a field.
        ViewUtil.findView(rootView, R.id.btnClear).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showClearHistoryDialog();
            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is saved as a history key and the id opens the detail screen.
                // saveHistory also re-requests with the current keyword, not with the title.
                String keywords = videoList.get(position).title;
                String category = videoList.get(position).category;
                String videoId = videoList.get(position).id;
                saveHistory(keywords);
                VideoDetailActivity.startDetail(SearchVideoActivity.this, videoId);
            }
        });

        // Returning false hides the keyboard without consuming the touch, so scrolling and list
        // clicks still work.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        resultListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // fillSearchText changes the field, which runs the TextWatcher below and sends a
                // request; saveHistory then stores the key and requests again.
                keyword = historyList.get(position).getKey();
                fillSearchText(keyword);
                saveHistory(keyword);
            }
        });

        // Emptying the field runs the TextWatcher's empty branch, which restores the hint view.
        clearButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                searchEditText.setText("");
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the search key, empty trimmed text shows a toast and returns to the hint view
                // with reloaded history; otherwise the keyboard closes and the search runs.
                // Returning false leaves default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.getText().toString().trim();
                    String searchText = v.getText().toString().trim();
                    Logger.e("searchText", "searchText:" + TextUtils.isEmpty(searchText));
                    if (TextUtils.isEmpty(searchText)) {
                        ToastUtil.show(SearchVideoActivity.this, "请输入您要搜索的内容");
                        clearButton.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);
                        resultEmptyLayout.setVisibility(View.GONE);
                        hintLayout.setVisibility(View.VISIBLE);
                        refreshHistory();
                    } else {
                        hideKeyboard();
                        requestSearchVideos(true);
                    }

                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(View.VISIBLE);
                // Text is trimmed here, so a field of only spaces counts as empty and shows the
                // hint view without a request.
                keyword = s.toString().trim();
                String searchText = s.toString().trim();
                Logger.e("searchText", "searchText:" + TextUtils.isEmpty(searchText));
                if (TextUtils.isEmpty(searchText)) {
                    clearButton.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    resultEmptyLayout.setVisibility(View.GONE);
                    hintLayout.setVisibility(View.VISIBLE);
                    refreshHistory();
                } else {
                    // Each keystroke with non-blank text sends a request; the views change only
                    // when a reply arrives.
                    requestSearchVideos(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        hotTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // A tag tap searches for the tag text the same way a history tap does, after first
                // closing the keyboard.
                hideKeyboard();
                keyword = tags.get(position);
                fillSearchText(keyword);
                saveHistory(keyword);

            }
        });
    }

    /**
     * An empty key is ignored. Callers set keyword first because the search after saving uses that
     * field, not str.
     */
    private void saveHistory(String str) {
        if (!TextUtils.isEmpty(str)) {
            VideoRecord record = new VideoRecord();
            record.setKey(str);
            record.setTimestamp(System.currentTimeMillis());
            DatabaseManager.getInstance().saveVideoRecord(record);
            refreshHistory();
            requestSearchVideos(true);
        }
    }

    //显示清除历史记录弹窗
    private void showClearHistoryDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // With autoDismiss false, both callbacks dismiss the dialog themselves; back still cancels
        // because cancelable is true.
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
                        DatabaseManager.getInstance().deleteAllVideoRecords();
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


    //填充搜索内容
    private void fillSearchText(String text) {
        searchEditText.setText(text);
        // Puts the cursor after the last character: for "abc" the selection is set to 3.
        Selection.setSelection(searchEditText.getText(), text.length());
    }

    @Override
    public void onSuccess2(String tag, int status, String response, BaseHaloBean result) {
        super.onSuccess2(tag, status, response, result);
        switch (tag) {
            case REQUEST_SEARCH_LABEL:
                // Loading is hidden whether or not the tag request succeeded.
                hideLoading();
                if ("1".equals(result.iRet)) {
                    SearchTagBean data = (SearchTagBean) result;
                    if (data != null) {
                        // Tags are cleared before checking size, so an empty tag list leaves
                        // nothing behind and hides the tag container.
                        tags.clear();
                        if (ListUtils.sizeOf(data.data) > 0) {
                            tagContainer.setVisibility(View.VISIBLE);
                            tags.addAll(data.data);
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            tagContainer.setVisibility(View.GONE);
                        }
                        // Before any input, this is the only call that loads history into view on
                        // the first load.
                        refreshHistory();
                    }
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case REQUEST_SEARCH_VIDEO:
                // A field emptied since the request was sent keeps the hint view.
                if (TextUtils.isEmpty(keyword)) {
                    break;
                }
                // A non-empty list shows the results and sets the count text; for 5 videos it
                // reads "共搜索到5结果". An empty list shows only the empty-result view.
                if ("1".equals(result.iRet)) {
                    SearchVideoResultBean resultBean = (SearchVideoResultBean) result;
                    if (resultBean != null && resultBean.data != null) {
                        if (ListUtils.sizeOf(resultBean.data.video) > 0) {
                            hintLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            resultCountTextView.setText("共搜索到" + resultBean.data.video.size() + "结果");
                            videoList.clear();
                            videoList.addAll(resultBean.data.video);
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            hintLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.GONE);
                            resultEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed search shows the server's info text and leaves the current views
                    // unchanged.
                    ToastUtil.show(this, result.info);
                }
                break;
        }
    }

    @Override
    public void onComplete2(String tag, int status, String response, BaseHaloBean result) {
        super.onComplete2(tag, status, response, result);
        // The keyboard is hidden after every request. For both tags the result and empty-result
        // layouts are set to GONE.
        hideKeyboard();
        switch (tag) {
            case REQUEST_SEARCH_LABEL:
            case REQUEST_SEARCH_VIDEO:
                resultLayout.setVisibility(View.GONE);
                resultEmptyLayout.setVisibility(View.GONE);
                break;
        }

    }

    private void refreshHistory() {
        // When records exist they replace historyList in place and the section is shown; otherwise
        // only the section is hidden.
        List<VideoRecord> datas = DatabaseManager.getInstance().getAllVideoRecords();
        if (ListUtils.sizeOf(datas) > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(datas);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyLayout.setVisibility(View.GONE);
        }

    }

}
