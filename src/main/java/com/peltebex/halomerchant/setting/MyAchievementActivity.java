/*
 * Shows monthly sales performance as a refreshable, paged list headed by a summary row. Requests
 * go to ApiConfig.ORDER_V2_URL with page, per_page and a month in yyyy-MM form. onSuccess2 reads
 * the page number back from the request parameters echoed in the response to decide whether to
 * reset or extend the list, and bindData adds the header, the rows and the paging state. The
 * header's date click opens a year-month picker, and the month chosen there triggers a refresh.
 * lastDate holds the month of the last bound response, and refresh and load-more keep using it.
 */
package com.peltebex.halomerchant.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.myshare.dialog.TimePickerDialog;
import com.peltebex.halomerchant.setting.adapter2.MyAchievementAdapter;
import com.peltebex.halomerchant.setting.adapter2.MyAchievementHeaderAdapter;
import com.peltebex.halomerchant.setting.bean.MyAchievementBean;
import com.peltebex.halomerchant.setting.bean.MyAchievementHeaderItem;
import com.peltebex.halomerchant.setting.bean.MyAchievementItem;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyAchievementActivity extends HaloBaseRecyclerActivity {

    private SimpleDateFormat monthFormat;

    /**
     * 请求列表数据
     */
    private final String requestTag = "request_my_achievement";

    private MyAchievementBean achievementBean;

    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, MyAchievementActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(com.peltebex.halomerchant.R.anim.slide_in_from_right, com.peltebex.halomerchant.R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("我的业绩");
        monthFormat = new SimpleDateFormat("yyyy-MM");
        // Both dates start at the current month, so the first request and the first header use
        // today's month.
        lastDate = new Date();
        selectedDate = lastDate;
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        // In this class, the header's date click is the only way to change the month.
        adapter.register(MyAchievementHeaderItem.class, new MyAchievementHeaderAdapter().setListener(new MyAchievementHeaderAdapter.HeaderClickListener() {
            @Override
            public void onDateClick() {
                showDatePicker();
            }
        }));
        adapter.register(MyAchievementItem.class, new MyAchievementAdapter());
    }

    @Override
    public void onRefreshData() {
        requestData(true, lastDate);
    }

    @Override
    public void onLoadMoreData() {
        requestData(false, lastDate);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The first load is sent as a non-refresh, so its page is pageIndex + 1 from whatever
        // value the base class holds.
        requestData(false, lastDate);
    }

    // 时间筛选器
    private TimePickerDialog datePicker;
    private Date lastDate;
    private Date selectedDate;

    private void showDatePicker() {
        // 时间选择器
        datePicker = new TimePickerDialog(MyAchievementActivity.this, lastDate, TimePickerView.Type.YEAR_MONTH, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // selectedDate changes at once, but lastDate follows only after a successful
                // response, so a failed request leaves refresh and load-more on the previous
                // month.
                selectedDate = date;
                showTransparentLoading();
                requestData(true, selectedDate);
            }
        });
        datePicker.show(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a picker that is still showing, so it is not left attached to the destroyed
        // window.
        if (datePicker != null) {
            datePicker.dismiss();
        }
    }

    private void requestData(boolean isRefresh, Date date) {
        // A refresh asks for page "0"; otherwise the page after pageIndex is requested, so
        // pageIndex 1 requests page 2.
        String page = isRefresh ? "0" : String.valueOf(pageIndex + 1);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", page)
                .add("per_page", pageSize + "")
                .add("month", monthFormat.format(date))
                .build();
        HaloHttpClient.getInstance(getContext()).sendRequest(2001, 4001,
                isRefresh ? 3001 : 3002, 5002,
                requestTag, entity, ApiConfig.ORDER_V2_URL, MyAchievementBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int errid, String errmsg, BaseHaloBean response) {
        super.onSuccess2(tag, errid, errmsg, response);
        if (requestTag.equals(tag)) {
            hideLoading();
            hideTransparentLoading();
            if ("1".equals(response.iRet)) {
                achievementBean = (MyAchievementBean) response;

                // The page is read back from the echoed request: a response for page "0" sets
                // pageIndex to 1 and clears the rows. After that, a load-more sends page 2, and
                // its success moves pageIndex to 2.
                if (achievementBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                bindData();
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), response.info);
                showNoNetwork();
            }
        }
    }

    private void bindData() {
        // The header is added only when the list is empty, which happens on the first load and
        // after a page-0 clear; later pages add rows only.
        if (getItemCount() == 0) {
            MyAchievementHeaderItem headerItem = new MyAchievementHeaderItem(
                    new BigDecimal(achievementBean.data.sale_amount),
                    new BigDecimal(achievementBean.data.plan_price),
                    monthFormat.format(selectedDate));
            addItemOptionally(headerItem, false);
        }
        addItems(achievementBean.data.lists);
        finishRefreshing();
        // Load-more is closed once the number of items shown reaches the server's total.
        if (getItemCount() >= achievementBean.data.total) {
            finishLoadingMore();
        }
        notifyDataChanged();
        lastDate = selectedDate;
    }
}
