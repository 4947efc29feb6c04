/*
 * Shows a month calendar of regular customers, with a list below it for the selected day whose
 * rows are labelled as lunch or dinner banquets. Each month change requests REGULAR_CUSTOMER_URL
 * for that year and month. bindCalendarData turns every returned day into a calendar scheme whose
 * text is that day's data as JSON, and onDateSelected parses the scheme back into list rows when a
 * day is picked. The title buttons jump to today or open the customer list, and the add button
 * opens the new-client screen. A SpareFlag event only sets needRefresh; the selected month is
 * fetched again in onResume.
 */
package com.peltebex.halomerchant.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.client.iview.INewClientActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.flag.SpareFlag;
import com.peltebex.halomerchant.setting.adapter2.ClientDate1Adapter;
import com.peltebex.halomerchant.setting.adapter2.ClientNoonAdapter;
import com.peltebex.halomerchant.setting.bean.MyClientDateItem1;
import com.peltebex.halomerchant.setting.bean.MyClientNoonBean;
import com.peltebex.halomerchant.setting.bean.MyClientNoonData;
import com.peltebex.halomerchant.setting.bean.MyClientNoonItem;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClientActivity extends HaloBaseHttpAppActivity implements View.OnClickListener,
        CalendarView.OnDateLongClickListener, CalendarView.OnDateSelectedListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener {

    /**
     * 请求日历数据
     */
    private final String requestTag = "request_calendar_data";

    private MyClientNoonBean noonBean;

    private boolean firstLoad = true;

    /*------------calendar variables-----------*/

    TextView monthDayText;
    CalendarView calendarView;
    RelativeLayout toolLayout;
    private ImageView nextButton;
    private ImageView lastButton;
    CalendarLayout calendarLayout;

    RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    /**
     * This list backs the adapter directly; each fill clears and refills the same instance and
     * then notifies the adapter.
     */
    Items items = new Items();

    /*------------------------------*/

    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, MyClientActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(com.peltebex.halomerchant.R.anim.slide_in_from_right, com.peltebex.halomerchant.R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_client);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        super.initView();
        setNeedEventBus(true); // 注册 EventBus：新增/编辑客户后 onRefreshEvent 刷新
        /*-----------top bar-----------*/
        centerTitleView.setText("我的客户");
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back to today's date, first closing the year picker if it is open.
                if (calendarView.isYearSelectLayoutVisible()) {
                    calendarView.closeYearSelectLayout();
                }
                calendarView.scrollToCalendar(calendarView.getCurYear(),
                        calendarView.getCurMonth(),
                        calendarView.getCurDay(), true);
            }
        });

        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyClientListActivity.start(MyClientActivity.this);
            }
        });
        /*-----------top bar-----------*/

        monthDayText = (TextView) findViewById(R.id.tv_month_day);
        toolLayout = (RelativeLayout) findViewById(R.id.rl_tool);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        lastButton = (ImageView) findViewById(R.id.iv_last);

        monthDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the year picker at curYear; only when the calendar is
                // expanded is the header text also changed to the bare year.
                if (!calendarLayout.isExpand()) {
                    calendarView.showYearSelectLayout(curYear);
                } else {
                    calendarView.showYearSelectLayout(curYear);
                    monthDayText.setText(String.valueOf(curYear));
                }
            }
        });

        calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        calendarView.setOnDateSelectedListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnDateLongClickListener(this, false);

        // curYear follows the year of the last selected date, and the header click opens the year
        // picker at that year.
        curYear = calendarView.getCurYear();
        monthDayText.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");

        addClientLayout = (LinearLayout) findViewById(R.id.ll_add_client);
        addClientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                INewClientActivity.start(MyClientActivity.this);
            }
        });

        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToPre(true);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToNext(true);
            }
        });
    }

    private LinearLayout addClientLayout;

    @Override
    public void loadData() {
        super.loadData();
        // Nothing is requested until onMonthChange has stored a year and month, so this load only
        // repeats a month that has already been reported.
        if (selectedMonth != 0 && selectedYear != 0) {
            requestCalendarData(selectedYear + "", selectedMonth + "");
        }
    }

    @Override
    public void afterInit() {
        super.afterInit();
        recyclerView = (RecyclerView) findViewById(com.peltebex.halomerchant.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        adapter.register(MyClientDateItem1.class, new ClientDate1Adapter());
        adapter.register(MyClientNoonItem.class, new ClientNoonAdapter());
        // items is shared by reference, so later clear and addAll calls on it change what the
        // adapter shows once it is notified.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * scheme爲json数据
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @param color 颜色值
     * @param text  文本
     * @return 日历对象
     */
    private Calendar createScheme(int year, int month, int day, int color, String text) {
        // Only the date and the scheme text are set; the scheme string is the day's JSON that
        // onDateSelected parses back.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // 标记文字，可以是json数据
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onDateLongClick(Calendar calendar) {
        Log.e("onDateLongClick", "  -- " + calendar.getDay() +
                "  --  " + calendar.getMonth());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        monthDayText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");

        curYear = calendar.getYear();

        // items 数据渲染
        items.clear();
        // A day with a scheme gets a date header and the rows decoded from its JSON. A day without
        // one shows nothing, unless it is today and the last response had rows for today.
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            MyClientNoonData dataBean = MyClientNoonData.createByJson(calendar.getScheme());
            items.add(new MyClientDateItem1(calendar.getMonth() + "月" + calendar.getDay() + "日")); // 顶部日期
            items.addAll(dataBean.list);
        } else {
            if (calendar.isCurrentDay() && currentDayList != null) {
                items.add(new MyClientDateItem1(calendar.getMonth() + "月" + calendar.getDay() + "日")); // 顶部日期
                items.addAll(currentDayList);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private int curYear;
    public int selectedYear = 0;
    public int selectedMonth = 0;

    @Override
    public void onYearChange(int year) {
        monthDayText.setText(String.valueOf(year));
    }

    /**
     * The request is sent before the new year and month are stored; loadData later reuses these
     * stored values.
     */
    @Override
    public void onMonthChange(int year, int month) {
        requestCalendarData(year + "", month + "");
        selectedYear = year;
        selectedMonth = month;
    }

    private void requestCalendarData(String year, String month) {
        // Shows the transparent overlay, which onSuccess2 hides on both success and failure.
        showTransparentLoading();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("year", year)
                .add("month", month)
                .build();
        HaloHttpClient.getInstance(getContext()).sendRequest(2001, 4001,
                3001, 5002,
                requestTag, entity, ApiConfig.REGULAR_CUSTOMER_URL, MyClientNoonBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int errid, String errmsg, BaseHaloBean response) {
        super.onSuccess2(tag, errid, errmsg, response);
        if (requestTag.equals(tag)) {
            hideLoading();
            hideTransparentLoading();
            // On failure, the server message is shown as a toast and showNoNetwork is called.
            if ("1".equals(response.iRet)) {
                noonBean = (MyClientNoonBean) response;
                bindCalendarData();
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), response.info);
                showNoNetwork();
            }
        }
    }

    private void bindCalendarData() {
        // Old marks are removed first, so days missing from the new response lose their scheme.
        calendarView.clearSchemeDate();
        List<Calendar> calendars = new ArrayList<>();
        List<MyClientNoonItem> itemList = null;
        // Reset on every bind, so rows from an earlier response cannot be shown for today.
        currentDayList = null; // 当前天的 item list
        for (int i = 0; i < noonBean.data.size(); i++) {
            MyClientNoonData dataBean = noonBean.data.get(i);
            // Only dates that split into exactly three parts on "-" are marked; Integer.parseInt
            // throws NumberFormatException if a part is not numeric.
            String[] temp = dataBean.date.split("-");
            if (temp.length == 3) {
                int year = Integer.parseInt(temp[0]);
                int month = Integer.parseInt(temp[1]);
                int day = Integer.parseInt(temp[2]);
                for (int j = 0; j < dataBean.list.size(); j++) {
                    // A frame_time of "1" labels the row a lunch banquet; any other value, null
                    // included, labels it a dinner banquet.
                    if ("1".equals(dataBean.list.get(j).frame_time)) {
                        dataBean.list.get(j).type = "午宴";
                    } else {
                        dataBean.list.get(j).type = "晚宴";
                    }
                }
                if (dataBean.list.size() != 0) {
                    dataBean.list.get(0).has_top = false; // 隐藏第一行顶部分割线
                }
                // The labels and the has_top change are made before toJson, so the scheme carries
                // them and a later tap shows the same rows.
                calendars.add(createScheme(year, month, day, 0xFF40db25, dataBean.toJson()));
                // 标记选择日期的 item list
                if (calendarView.getSelectedCalendar().getYear() == year &&
                        calendarView.getSelectedCalendar().getMonth() == month &&
                        calendarView.getSelectedCalendar().getDay() == day) {
                    // If several entries share the selected date, the last one in the response is
                    // used.
                    itemList = dataBean.list;
                }
                // 标记当前日期的 item list
                if (calendarView.getCurYear() == year &&
                        calendarView.getCurMonth() == month &&
                        calendarView.getCurDay() == day) {
                    currentDayList = dataBean.list;
                }
            }
        }

        // The list is rebuilt for the date the calendar still has selected, so after a refetch
        // that day keeps its rows; if the response has no entry for it, the list stays empty.
        items.clear();
        if (itemList != null) {
            items.add(new MyClientDateItem1(calendarView.getSelectedCalendar().getMonth() + "月" + calendarView.getSelectedCalendar().getDay() + "日")); // 顶部日期
            items.addAll(itemList);
        }
        adapter.notifyDataSetChanged();
        calendarView.setSchemeDate(calendars);
        calendarView.update();
    }

    /**
     * Today's rows from the last response, used when today is selected but has no scheme.
     */
    private List<MyClientNoonItem> currentDayList = null;

    /*-------------flags----------*/

    private boolean needRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so a later onResume fetches again only if
        // another event has arrived.
        if (needRefresh) {
            needRefresh = false;
            // Uses the month of the selected date, not the stored selectedYear and selectedMonth.
            requestCalendarData(calendarView.getSelectedCalendar().getYear() + "",
                    calendarView.getSelectedCalendar().getMonth() + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(SpareFlag f) {
        // Only marks the data as stale; the request waits for onResume, so it runs when this
        // screen is shown again.
        needRefresh = true;
    }
}
