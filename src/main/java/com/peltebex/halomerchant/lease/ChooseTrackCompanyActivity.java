/*
 * Lets the user pick an express company and hands it back to the caller. loadData requests the
 * full company list, flattens its groups into allCompanies, and pushes that one list into the
 * recycler adapter, the sticky-header decoration and the side index bar. Typing in the search box
 * filters allCompanies locally, by pinyin when the query has a letter and by plain substring
 * otherwise, and shows the matches in a ListView. Tapping a match returns it to the starting
 * activity with result code 8211 and closes this screen.
 */
package com.peltebex.halomerchant.lease;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pinyin.PinyinHelper;
import com.common.log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.lease.adapter.TrackCompanyAdapter;
import com.peltebex.halomerchant.lease.adapter.TrackCompanyRecyclerAdapter;
import com.peltebex.halomerchant.lease.bean.TrackCompany;
import com.peltebex.halomerchant.lease.bean.TrackCompanyBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.mcxtzhang.indexlib.c.a_2;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.KeyboardUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class ChooseTrackCompanyActivity extends HaloBaseHttpAppActivity {

    private EditText searchInput;

    private ImageView clearButton;

    private ListView searchResultList;

    private RecyclerView recyclerView;

    private TrackCompanyAdapter searchAdapter;

    private TrackCompanyRecyclerAdapter trackAdapter;

    /**
     * One list instance is shared with trackAdapter and itemDecoration from initView onward.
     * onSuccess2 clears and refills it in place instead of replacing it, so those references keep
     * seeing the current data.
     */
    private List<TrackCompanyBean> allCompanies = new ArrayList<>();

    /**
     * Filled only by the search-request response; filterCompanies builds its own local list under
     * the same name instead of using this one.
     */
    private List<TrackCompanyBean> searchResults = new ArrayList<>();

    /**
     * Tags passed with each request and handed back as the method argument of onSuccess2, where
     * they select which response branch runs.
     */
    private final static String TRACK_COMPANY_REQUEST = "request_track_company_data";

    private final static String SEARCH_TRACK_COMPANY_REQUEST = "request_search_track_company_data";

    private ViewGroup emptyView;

    private LinearLayoutManager layoutManager;

    private IndexBar indexBar;

    private SuspensionDecoration itemDecoration;
    //显示索引字符的View
    private TextView indexHint;

    /**
     * Launched with startActivityForResult request code 9; the caller receives the chosen company
     * through onActivityResult. The slide animation applies to this transition.
     */
    public static void start(Activity activity) {
        Intent i = new Intent(activity, ChooseTrackCompanyActivity.class);
        activity.startActivityForResult(i, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Shared by the result list, the recycler and the index bar, so touching any of them dismisses
     * the keyboard. Returning false leaves the event to the view, so scrolling and clicks still
     * work.
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            KeyboardUtils.hideKeyboard(searchInput);
            return false;
        }
    };

    @Override
    public void initParams(Bundle parms) {
        // The layout must be in place before initView looks up its views.
        setContentView(R.layout.activity_choose_track_company);
    }

    @Override
    public void initView() {
        searchInput = ViewUtil.findView(rootView, R.id.etSearch);
        searchResultList = ViewUtil.findView(rootView, R.id.listViewSearchResult);
        clearButton = ViewUtil.findView(rootView, R.id.ivSearchClear);

        emptyView = ViewUtil.findView(rootView, R.id.empty_view);

        // Starts with no companies; showResults hands it each non-empty filter result.
        searchAdapter = new TrackCompanyAdapter(this, null);
        searchResultList.setAdapter(searchAdapter);

        recyclerView = ViewUtil.findView(rootView, R.id.recycleTrackInfo);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        trackAdapter = new TrackCompanyRecyclerAdapter(this, allCompanies);
        recyclerView.setAdapter(trackAdapter);

        // The title height of 31dp and the font size of 16sp are converted to pixels for the
        // current display, because the decoration takes pixel values.
        recyclerView.addItemDecoration(itemDecoration = new SuspensionDecoration(this, allCompanies)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, getResources().getDisplayMetrics()))
                .setColorTitleBg(getResources().getColor(R.color.f1f1f1))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(R.color.a333333)));

        indexHint = (TextView) findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBar) findViewById(R.id.indexBar);

        // The index bar receives the hint view and the same layout manager as the recycler, so it
        // works against that list.
        indexBar.setmPressedShowTextView(indexHint)//初始化index Bar的提示

                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so a query of only spaces counts as empty and hides
                // the clear button, the empty view and the result list together.
                String trackInfo = s.toString().trim();
                if (TextUtils.isEmpty(trackInfo)) {
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(trackInfo)) {
                        // Filtering runs on every edit against the already loaded allCompanies.
                        // Before the list request succeeds, every non-empty query yields no
                        // matches and shows the empty view.
                        showResults(filterCompanies(trackInfo));
                    } else {
                        ToastUtil.show(ChooseTrackCompanyActivity.this, "您还没有输入关键字，请重新输入");
                    }
                }
            }
        });

        // 选择快递公司并返回。
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent i = new Intent(ChooseTrackCompanyActivity.this, LeaseActivity.class);
                // The bean is taken from the search adapter at the tapped position and returned
                // under the key trackCompanyBean with result code 8211, which the caller must
                // check for.
                i.putExtra("trackCompanyBean", searchAdapter.getCompany(position));
                setResult(8211, i);
                finish();
            }
        });

        searchResultList.setOnTouchListener(hideKeyboardListener);
        recyclerView.setOnTouchListener(hideKeyboardListener);
        indexBar.setOnTouchListener(hideKeyboardListener);
    }

    private void showResults(List<TrackCompanyBean> results) {
        // Null or empty results show the empty view and hide the result list, leaving the
        // adapter's previous list in place.
        if (results == null || results.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            // The list itself was already made visible by afterTextChanged, which runs before
            // this.
            searchAdapter.updateCompanies(results);
        }
    }

    //搜索逻辑。
    private List<TrackCompanyBean> filterCompanies(String cs) {
        // The query is converted once with PinyinHelper.toPinyin and trimmed, then compared
        // against each company in turn.
        String labelCs = PinyinHelper.toPinyin(this, cs).trim();
        List<TrackCompanyBean> searchResults = new ArrayList<>();
        if (allCompanies.size() > 0) {
            searchResults.clear();
            for (int i = 0; i < allCompanies.size(); i++) {
                // Each company name goes through a_2.a, then is lower-cased and trimmed before the
                // containment test.
                String resultPin = a_2.a(allCompanies.get(i).name).toLowerCase().trim();
                Logger.e("resultPin", labelCs + ":" + resultPin);
                // A query with a letter matches on the converted strings. A query without letters,
                // such as the Chinese text 顺丰, needs name.contains("顺丰") on the raw company name.
                // Matches keep the order of allCompanies.
                boolean isContain = TextViewHelper.containsLetter(cs);
                if (isContain) {
                    if (resultPin.contains(labelCs)) {
                        searchResults.add(allCompanies.get(i));
                    }
                } else {
                    if (allCompanies.get(i).name.contains(cs)) {
                        searchResults.add(allCompanies.get(i));
                    }
                }
            }
        }
        // Empty when allCompanies is empty or nothing matches; never null.
        return searchResults;
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.choose_track_company));
    }

    @Override
    public void loadData() {
        super.loadData();
        requestTrackCompanies();
    }

    private void requestTrackCompanies() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // Sends no parameters. The response is parsed as TrackCompany and delivered to this
        // activity's onSuccess2 under TRACK_COMPANY_REQUEST.
        HaloHttpClient.getInstance(this)
                .sendRequest(2001, 4001, 3002, 5002, TRACK_COMPANY_REQUEST, entity,
                        ApiConfig.CANG_ORDER_LEASE_EXPRESS_URL, TrackCompany.class, this);
    }

    private void searchCompanies(String name) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("name", name)
                .build();
        HaloHttpClient.getInstance(this)
                .sendRequest(2001, 4001, 3002, 5002, SEARCH_TRACK_COMPANY_REQUEST, entity,
                        ApiConfig.CANG_ORDER_LEASE_EXPRESS_URL, TrackCompany.class, this);
    }

    @Override
    public void onSuccess2(String method, int statusCode, String message, BaseHaloBean result) {
        super.onSuccess2(method, statusCode, message, result);
        switch (method) {
            case TRACK_COMPANY_REQUEST:
                // An iRet of "1" is treated as success. Any other value shows the server's info
                // text as a toast and leaves the current list untouched.
                if ("1".equals(result.iRet)) {
                    TrackCompany trackCompany = (TrackCompany) result;
                    if (trackCompany != null && trackCompany.data != null) {
                        allCompanies.clear();
                        // The response data is a list of groups, each holding an express list.
                        // Groups whose express list has no entries are skipped, and the rest are
                        // concatenated into allCompanies.
                        if (ListUtils.sizeOf(trackCompany.data) > 0) {
                            for (int i = 0; i < trackCompany.data.size(); i++) {
                                if (ListUtils.sizeOf(trackCompany.data.get(i).express) > 0) {
                                    allCompanies.addAll(trackCompany.data.get(i).express);
                                }
                            }

                            // All three views that display allCompanies are refreshed;
                            // requestLayout makes the index bar redraw its letters for the new
                            // data.
                            trackAdapter.setCompanies(allCompanies);
                            indexBar.setmSourceDatas(allCompanies).requestLayout();
                            itemDecoration.setmDatas(allCompanies);
                        }
                    }
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case SEARCH_TRACK_COMPANY_REQUEST:
                if ("1".equals(result.iRet)) {
                    TrackCompany trackCompany = (TrackCompany) result;
                    if (trackCompany != null && trackCompany.data != null) {
                        // Same flattening as the full-list branch, but into the searchResults
                        // field; the empty view shows when no company came back.
                        searchResults.clear();
                        if (ListUtils.sizeOf(trackCompany.data) > 0) {
                            for (int i = 0; i < trackCompany.data.size(); i++) {
                                if (ListUtils.sizeOf(trackCompany.data.get(i).express) > 0) {
                                    searchResults.addAll(trackCompany.data.get(i).express);
                                }
                            }
                        }
                        if (ListUtils.sizeOf(searchResults) > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            searchAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the clear button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivSearchClear:
                // Setting empty text also fires afterTextChanged, which hides the same views.
                // Hiding them here as well keeps the screen consistent regardless of that
                // callback.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                break;
        }
    }
}
