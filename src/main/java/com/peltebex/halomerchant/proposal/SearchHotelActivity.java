/*
 * Searches hotels by name as the user types and returns the chosen hotel to the caller with result
 * code 2 under "hotel". Each non-empty text change cancels the activity's pending requests and
 * sends a page-"0" search. A reply whose echoed "name" no longer matches the current keyword is
 * dropped, so a late answer for older text cannot replace the list. Tapping a row returns that
 * row's item. Tapping cancel with text in the box returns an item that holds only the typed name.
 */
package com.peltebex.halomerchant.proposal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.proposal.adapter.HotelItemViewBinder;
import com.peltebex.halomerchant.proposal.bean.HotelListBean;
import com.peltebex.halomerchant.proposal.bean.HotelListItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class SearchHotelActivity extends HaloBaseRecyclerActivity {

    private static final String REQUEST_SEARCH_HOTEL_TAG = "request_search_hotel";
    private EditText searchInput;
    private ImageView clearButton;
    private TextView cancelButton;
    /**
     * Updated by the text watcher and compared with each reply's echoed name in onSuccess2.
     */
    private String searchKeyword = "";
    private String lastSearchWord = "";
    private int pageOffset = 0;

    public static void start(Activity activity, String searchWord) {
        // 启动该界面的intent
        Intent intent = new Intent(activity, SearchHotelActivity.class);
        intent.putExtra("searchword", searchWord);
        // The caller's onActivityResult sees request code 1.
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);//打开Activity的动画
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_search_hotel);//设置布局
    }


    @Override
    public void initView() {
        super.initView();
        searchInput = (EditText) findViewById(R.id.et_home_search);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty box, the activity finishes without setting a result.
                if (!TextUtils.isEmpty(searchInput.getText())) {
                    HotelListItem item = new HotelListItem();
                    item.name = searchInput.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("hotel", item);
                    setResult(2, intent);
                }
                finish();
            }
        });
        clearButton.setVisibility(View.INVISIBLE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchKeyword = charSequence.toString();
                // Clearing the text sends no request: the loading view is shown and the list is
                // emptied.
                if (TextUtils.isEmpty(searchKeyword)) {
                    showLoading();
                    clearButton.setVisibility(View.GONE);
                    SearchHotelActivity.this.clearItems();
                    SearchHotelActivity.this.notifyDataChanged();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    // Cancelling pending requests before sending the new one keeps replies for
                    // earlier keystrokes from piling up; any that still arrive fail the name
                    // check.
                    HaloHttpClient.getInstance(SearchHotelActivity.this).cancelRequests((Object) SearchHotelActivity.this);
                    requestHotels(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // setText runs the watcher, so a non-empty starting word sends a search at once. The
        // cursor is moved to the end only when the word is non-null.
        String searchword = getIntent().getStringExtra("searchword");
        searchInput.setText(searchword);
        if (searchword != null) {
            searchInput.setSelection(searchword.length());
        }
        /*搜索状态下的删除操作*/
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box runs the watcher's empty branch, which empties the list without
                // sending a request.
                searchInput.setText("");
            }
        });
    }


    private void requestHotels(boolean isRefresh) {
        // cate_id is always "0". Paging works as in the hall list: "0" on refresh, otherwise
        // pageIndex + 1.
        HLRequestParamsEntity requestBody = new HLRequestParamsEntity()
                .add("cate_id", "0")
                .add("name", searchKeyword)
                .add("page", isRefresh ? "0" : "" + (pageIndex + 1))
                .add("per_page", "" + pageSize)
                .build();
        HaloHttpClient.getInstance(this)
                .sendRequest(2001, 4002, REQUEST_SEARCH_HOTEL_TAG, requestBody, ApiConfig.HOTEL_URL, HotelListBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String info, BaseHaloBean response) {
        super.onSuccess2(tag, statusCode, info, response);
        switch (tag) {
            case REQUEST_SEARCH_HOTEL_TAG:
                // For example, if the user types "ab" and then "abc", the reply whose name is "ab"
                // fails this check and is ignored.
                if (searchKeyword.equals(response.requestParamsEntity.paramsMap.get("name"))) {
                    hideLoading();
                    if ("1".equals(response.iRet)) {
                        HotelListBean body = (HotelListBean) response;
                        // A page-"0" reply resets pageIndex to 1 and clears the list. A later page
                        // appends its rows and moves pageIndex on by one.
                        if (body.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            pageIndex = 1;
                            clearItems();
                        } else {
                            pageIndex++;
                        }
                        addItems(body.data.list);
                        finishRefreshing();
                        // Unlike the hall list, this one uses the server's total. A total of 0
                        // shows the empty view. Otherwise load-more stops once the rows reach the
                        // total; with a total of 25, it stops when 25 rows are held.
                        if (body.data.total == 0) {
                            stateLayout.showEmpty("", R.drawable.none_hotel, "");
                        } else {
                            if (getItemCount() >= body.data.total) {
                                finishLoadingMore();
                            }
                            notifyDataChanged();
                        }
                    } else {
                        // A non-success iRet for the current keyword shows the server's info as a
                        // toast and displays the no-network view.
                        ToastUtil.show(HaloMerchantApplication.getInstance(), response.info);
                        showNoNetwork();
                    }
                }
                break;
        }
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        HotelItemViewBinder hotelItemViewBinder = new HotelItemViewBinder();
        hotelItemViewBinder.setListener(new HotelItemViewBinder.OnHotelClickListener() {
            @Override
            public void onClick(HotelListItem item) {
                Intent intent = new Intent();
                intent.putExtra("hotel", item);
                // Uses the same result code 2 and "hotel" extra as the cancel path, so the caller
                // handles a picked row and a typed name the same way.
                setResult(2, intent);
                finish();
            }
        });
        adapter.register(HotelListItem.class, hotelItemViewBinder);
    }

    @Override
    public void onRefreshData() {
        requestHotels(true);
    }

    @Override
    public void onLoadMoreData() {
        requestHotels(false);
    }

}
