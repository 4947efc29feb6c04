/*
 * Shows the merchant's client records as a list grouped by day, each group headed by a formatted
 * date and followed by entries labelled lunch (午宴) or dinner (晚宴). Every load goes through
 * requestClientList with a type of "new" or "history". onSuccess2 reads that type back from the
 * response to decide whether to rebuild the list or to insert an older page at the top.
 * Pull-to-refresh asks for history, while the first load and a resume after a client-change event
 * ask for new data. The three date formats are shared by addClientItems for parsing and for
 * labelling.
 */
package com.peltebex.halomerchant.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.client.iview.INewClientActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.flag.SpareFlag;
import com.peltebex.halomerchant.setting.adapter2.ClientDate2Adapter;
import com.peltebex.halomerchant.setting.adapter2.ClientNoonAdapter;
import com.peltebex.halomerchant.setting.bean.MyClientDateItem2;
import com.peltebex.halomerchant.setting.bean.MyClientListBean;
import com.peltebex.halomerchant.setting.bean.MyClientNoonData;
import com.peltebex.halomerchant.setting.bean.MyClientNoonItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClientListActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag sent with every list request. onSuccess2 and onComplete2 ignore results whose flag
     * differs, and because it is a compile-time constant it can also serve as a switch case label.
     */
    private final String requestTag = "request_client_list_data";
    /**
     * Parses the server's day strings in yyyy-MM-dd form. The two formatters below render the
     * header for today and for any other day.
     */
    private SimpleDateFormat dateParser;
    private SimpleDateFormat monthDayFormat;
    private SimpleDateFormat yearMonthDayFormat;

    private boolean pendingRefresh = false; // set by the event bus, the list is reloaded on the next resume
    private LinearLayout addClientLayout;
    /**
     * Last successful response. addClientItems and loadMoreClients read its data list and total,
     * so it must be set before either of them runs.
     */
    private MyClientListBean clientList;

    /**
     * Opens the screen with a slide-in-from-right transition, leaving the caller on the back
     * stack.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyClientListActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_my_client_list);
    }

    @Override
    public void initView() {
        super.initView();
        setNeedEventBus(true);
        centerTitleView.setText("我的客户");
        dateParser = new SimpleDateFormat("yyyy-MM-dd");
        monthDayFormat = new SimpleDateFormat("MM月dd日");
        yearMonthDayFormat = new SimpleDateFormat("yyyy年MM月dd日");

        // Load-more is switched off on the refresh layout, so new data arrives through loadData
        // and onResume instead.
        header.setEnableLastTime(false);
        refreshLayout.setEnableLoadmore(false);
        rightImageView.setImageResource(R.drawable.btn_calendar);
        // The calendar button only closes this screen with finish().
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addClientLayout = (LinearLayout) findViewById(R.id.ll_add_client);
        // add client button
        addClientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                INewClientActivity.start(MyClientListActivity.this);
            }
        });
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(MyClientDateItem2.class, new ClientDate2Adapter());
        adapter.register(MyClientNoonItem.class, new ClientNoonAdapter());
    }

    /**
     * Pulling down fetches the next older page. The request carries page pageIndex + 1, and
     * pageIndex is advanced only after that page succeeds.
     */
    @Override
    public void onRefreshData() {
        requestClientList("history");
    }

    @Override
    public void onLoadMoreData() {
        requestClientList("new");
    }

    /**
     * A client-change event only sets the flag, and the reload waits until the screen is visible
     * again. The flag is cleared first, so one event triggers one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            requestClientList("new");
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        requestClientList("new");
    }

    /**
     * Sends page = pageIndex + 1 and per_page = pageSize, so with pageIndex 2 it asks for page 3.
     * The type set here is echoed back in the response's request params, which is how onSuccess2
     * picks its branch.
     */
    private void requestClientList(String type) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", String.valueOf(pageIndex + 1))
                .add("per_page", pageSize + "")
                .add("type", type)
                .build();
        HaloHttpClient.getInstance(getHostActivity()).sendRequest(2001, 4001, 3001, 5002, requestTag, params, ApiConfig.REGULAR_RECORD_URL, MyClientListBean.class, this);
    }

    @Override
    public void onSuccess2(String requestFlag, int status, String message, BaseHaloBean obj) {
        super.onSuccess2(requestFlag, status, message, obj);
        if (requestTag.equals(requestFlag)) {
            hideLoading();
            if ("1".equals(obj.iRet)) {
                clientList = (MyClientListBean) obj;
                // This relies on requestClientList always setting "type". "new" appends, and
                // anything else counts as a history page.
                if (clientList.requestParamsEntity.paramsMap.get("type").equals("new")) {
                    loadNewClients();
                } else {
                    // pageIndex moves forward before the total check in loadMoreClients, so a page
                    // that ends up adding nothing still counts as consumed.
                    pageIndex++;
                    loadMoreClients();
                }
            } else {
                // A response whose iRet is not "1" shows the server's info text and switches to
                // the no-network view.
                ToastUtil.show(HaloMerchantApplication.getInstance(), obj.info);
                showNoNetwork();
            }
        }
    }

    @Override
    public void onComplete2(String requestFlag, int status, String message, BaseHaloBean obj) {
        switch (requestFlag) {
            case requestTag: {
                // When rows are already on screen they are kept, an error is shown and the refresh
                // ends as failed. With an empty list the base class handles the completion.
                if (getItemCount() > 0) {
                    showError(status, message);
                    finishRefreshingWithResult(false);
                } else {
                    super.onComplete2(requestFlag, status, message, obj);
                }
            }
        }
    }

    private void loadMoreClients() {
        // Stops once the item count reaches data.total. For example, with a total of 12 and 12
        // rows shown, the no-more toast appears and nothing is inserted.
        if (getItemCount() >= clientList.data.total) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "没有更多了");
            finishRefreshing();
            return;
        }
        addClientItems(true);
        finishRefreshing();
        notifyDataChanged();
    }

    /**
     * A "new" response replaces everything: the list is cleared, refilled in order and redrawn.
     */
    private void loadNewClients() {
        clearItems();
        addClientItems(false);
        finishRefreshing();
        notifyDataChanged();
    }

    /**
     * Flattens each day group into a date header followed by its entries. With isMore the whole
     * block goes in front of the existing rows, so an older page appears above what is shown;
     * otherwise the block is appended.
     */
    private void addClientItems(boolean isMore) {
        Items clientItems = new Items();
        for (int i = 0; i < clientList.data.data.size(); i++) {
            MyClientNoonData clientNoonData = clientList.data.data.get(i);
            Date date = null;
            try {
                date = dateParser.parse(clientNoonData.date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A date that fails to parse leaves date null, and that whole day is dropped, header
            // and entries alike.
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                String dateStr;
                // Today gets a 今天 prefix with only the month and day. Any other day shows the full
                // yyyy年MM月dd日 text, so a Wednesday that is not today ends with 星期三.
                if (isToday(calendar)) {
                    dateStr = "今天 " + monthDayFormat.format(date) + " " + weekdayName(calendar);
                } else {
                    dateStr = yearMonthDayFormat.format(date) + " " + weekdayName(calendar);
                }
                clientItems.add(new MyClientDateItem2(dateStr));
                //frame_time 为 1 是午宴，其余的是晚宴
                for (int j = 0; j < clientNoonData.list.size(); j++) {
                    if ("1".equals(clientNoonData.list.get(j).frame_time)) {
                        clientNoonData.list.get(j).type = "午宴";
                    } else {
                        clientNoonData.list.get(j).type = "晚宴";
                    }
                }
                if (clientNoonData.list.size() != 0) {
                    // Only the first entry of each non-empty day has has_top cleared. Later
                    // entries keep the value they arrived with.
                    clientNoonData.list.get(0).has_top = false;
                }
                clientItems.addAll(clientNoonData.list);
                // cachedItems receives the entries only, never the date headers.
                cachedItems.addAll(clientNoonData.list);
            }
        }
        if (isMore) {
            items.addAll(0, clientItems);
        } else {
            items.addAll(clientItems);
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, onto Chinese
     * weekday names. Any other value gives an empty string.
     */
    private String weekdayName(Calendar calendar) {
        String weekDay = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekDay = "星期天";
                break;
            case 2:
                weekDay = "星期一";
                break;
            case 3:
                weekDay = "星期二";
                break;
            case 4:
                weekDay = "星期三";
                break;
            case 5:
                weekDay = "星期四";
                break;
            case 6:
                weekDay = "星期五";
                break;
            case 7:
                weekDay = "星期六";
                break;
            default:
                break;
        }
        return weekDay;
    }


    /**
     * 是否是今天
     */
    public boolean isToday(Calendar dateCalendar) {

        // Compares year and day-of-year against the current time in the default time zone. The
        // same day-of-year in a different year therefore does not count as today.
        Calendar calendar = Calendar.getInstance();
        //这时系统当前时间
        calendar.setTime(new Date(System.currentTimeMillis()));
        //取出系统当前时间的年和一年中的第几天
        int nowYear = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
        int year = dateCalendar.get(Calendar.YEAR);
        int day = dateCalendar.get(Calendar.DAY_OF_YEAR);

        //比较传递进来日期和当前日期的年和一年中的第几天是否都一样
        return (year == nowYear) && (day - nowDay == 0);
    }


    /**
     * Runs on the main thread and only flags a reload, so the list refreshes in onResume rather
     * than while the screen is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClientChanged(SpareFlag event) {
        pendingRefresh = true;
    }
}
