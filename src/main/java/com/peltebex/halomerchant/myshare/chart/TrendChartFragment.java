/*
 * Shows a shop's trend data as a line chart over a 7-day or 30-day window, with a legend row and a
 * date-by-date detail list below it. loadData sends the first request with no dates. onSuccess2
 * stores the response in chartBean and parses its end_time into endDate. It then reads dayRange
 * and the chart type back from the request's own params. updateDayRangeButtons derives startDate
 * from endDate, and showChartData rebuilds the chart, the legends, the marker and the list. The
 * range buttons, the date pickers and the type picker only send new requests; the shared fields
 * change only when a response succeeds.
 */
package com.peltebex.halomerchant.myshare.chart;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.myshare.adapter.DataDetailAdapter;
import com.peltebex.halomerchant.myshare.bean.DataAnslysisChartBean;
import com.peltebex.halomerchant.myshare.bean.NLVDataItem;
import com.peltebex.halomerchant.myshare.dialog.ChooseSimpleDialog;
import com.peltebex.halomerchant.myshare.dialog.TimePickerDialog;
import com.peltebex.halomerchant.myshare.view.MyMarkerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.util.convert.ConvertUtil;
import library.view.scrollview.NestListView;

/**
 * 趋势折线图
 */

public class TrendChartFragment extends BaseFragment {
    private TextView btnRange7;//7天按钮
    private TextView btnRange30;//30天按钮
    private TextView tvStartDate;//开始日期
    private TextView tvEndDate;//结束日期
    private TextView tvChartType;//折线图显示类型:打开次数、访问人数
    /**
     * onSuccess2 handles a response only when its tag equals this value.
     */
    private static String REQUEST_TAG = "request_trend_chart_data";
    private LineChart lineChart;
    private MyMarkerView chartMarkerView;
    private ImageView circleIcon1;
    private TextView circleText1;
    private ImageView circleIcon2;
    private TextView circleText2;
    private ImageView circleIcon3;
    private TextView circleText3;
    /**
     * Last successful response. It is null until the first one arrives, so the date listeners
     * return early and the X-axis formatter shows "-" until then.
     */
    private DataAnslysisChartBean chartBean;
    private final int rangeWeek = 1;//周
    private final int rangeMonth = 2;//月
    /**
     * The action constants say which end of the window a chosen date fixes: actionStartDate makes
     * it the first day, actionEndDate the last day.
     */
    private final int actionStartDate = 3;
    private final int actionEndDate = 4;
    private final int typeOpenCount = 0;//打开次数
    private final int typeVisitors = 1;//访问人数
    /**
     * Changed only in onSuccess2, from the echoed request params, so the buttons keep showing the
     * old range until the new data arrives.
     */
    private int dayRange = rangeWeek;
    private int chartType = typeOpenCount;//当前显示的图表类型
    private NestListView detailListView;
    /**
     * Owned by detailAdapter as well; showChartData clears and refills this same list, then
     * notifies the adapter.
     */
    private List<NLVDataItem> detailItems = new ArrayList<>();
    private DataDetailAdapter detailAdapter;
    /**
     * Both bounds are inclusive. endDate comes from the server's end_time, and startDate is
     * derived from it in setDateRange.
     */
    private Date startDate;
    private Date endDate;
    private TimePickerDialog dateRangeDialog;
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM.dd");
    /**
     * Formats the request's date params and parses end_time and enable_time from the response.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private ChooseSimpleDialog chartTypeDialog;
    /**
     * The list index doubles as the type code sent to the server: 0 is typeOpenCount and 1 is
     * typeVisitors.
     */
    private List<String> chartTypeNames = new ArrayList<>();


    public TrendChartFragment() {
    }

    public static TrendChartFragment newInstance() {
        TrendChartFragment fragment = new TrendChartFragment();
        return fragment;
    }


    /**
     * Binds the views, attaches the adapter to the shared detail list, fills the type names before
     * any picker or the detail header can read them, and sets up the chart. Every listener below
     * only starts a request.
     */
    @Override
    public void initView2() {
        btnRange7 = (TextView) getView().findViewById(R.id.tv_day_7);
        btnRange30 = (TextView) getView().findViewById(R.id.tv_day_30);
        tvStartDate = (TextView) getView().findViewById(R.id.tv_time_start);
        tvEndDate = (TextView) getView().findViewById(R.id.tv_time_end);
        tvChartType = (TextView) getView().findViewById(R.id.tv_chart_type);
        lineChart = (LineChart) getView().findViewById(R.id.lc_chart);

        detailListView = (NestListView) getView().findViewById(R.id.nlv_data_detail);

        circleIcon1 = (ImageView) getView().findViewById(R.id.iv_circle_1);
        circleText1 = (TextView) getView().findViewById(R.id.tv_circle_1);
        circleIcon2 = (ImageView) getView().findViewById(R.id.iv_circle_2);
        circleText2 = (TextView) getView().findViewById(R.id.tv_circle_2);
        circleIcon3 = (ImageView) getView().findViewById(R.id.iv_circle_3);
        circleText3 = (TextView) getView().findViewById(R.id.tv_circle_3);


        detailAdapter = new DataDetailAdapter(getActivity(), detailItems);
        detailListView.setAdapter(detailAdapter);


        chartTypeNames.add("打开次数");
        chartTypeNames.add("访问人数");

        initChart();

        btnRange7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the range that is already selected does nothing. Otherwise the request
                // keeps the current endDate as the last day and asks for the new range length.
                if (dayRange != rangeWeek) {
                    showTransparentDialog();
                    requestChartData(true, endDate, actionEndDate, rangeWeek, chartType);
                }
            }
        });
        btnRange30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayRange != rangeMonth) {
                    showTransparentDialog();
                    requestChartData(true, endDate, actionEndDate, rangeMonth, chartType);
                }
            }
        });
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (chartBean == null) {
                    return;
                }
                try {
                    // enable_time is the latest date the pickers allow. If it fails to parse, the
                    // error is printed and no picker opens.
                    Date lastDay = dateFormat.parse(chartBean.data.enable_time);
                    int dayCount = 7;
                    if (dayRange == rangeWeek) {
                        dayCount = 7;
                    } else if (dayRange == rangeMonth) {
                        dayCount = 30;
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(lastDay);
                    // Latest allowed start = enable_time minus (dayCount - 1) days. With a 7-day
                    // range that is 6 days before enable_time, so the 7-day window ends exactly on
                    // enable_time.
                    cal.add(Calendar.DATE, -dayCount + 1);
                    Date latestStart = cal.getTime();
                    showDateRangePicker(actionStartDate, startDate, latestStart);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chartBean == null) {
                    return;
                }
                try {
                    Date lastDay = dateFormat.parse(chartBean.data.enable_time);
                    // For the end date, the limit is enable_time itself, since the chosen date
                    // becomes the window's last day.
                    showDateRangePicker(actionEndDate, endDate, lastDay);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        tvChartType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChartTypePicker();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        showContent();
        // With a null date, requestChartData sends null start_day and end_day. The window then
        // comes from the response's end_time.
        requestChartData(true, null, actionEndDate, dayRange, chartType);
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        // no description text
        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // Friction for fling scrolling after a drag; it is set again below with the same value.
        lineChart.setDragDecelerationFrictionCoef(0.9f);

        // create a custom MarkerView (extend MarkerView)
        chartMarkerView = new MyMarkerView(getActivity());
        chartMarkerView.setChartView(lineChart); // For bounds control
        lineChart.setMarker(chartMarkerView); // Set the marker to the chart


        lineChart.setDragDecelerationFrictionCoef(0.9f);

        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // set an alternative background color
        lineChart.setPinchZoom(true);
        lineChart.setBackgroundColor(Color.WHITE);

        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(11f);
        l.setTextColor(Color.LTGRAY);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // The built-in legend is off; setCircleLegend fills the three icon-and-text views in the
        // layout instead.
        l.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Forces exactly 7 evenly spaced labels. With 30 points, label positions fall between
        // indices, and the formatter's cast truncates them.
        xAxis.setLabelCount(7, true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (chartBean != null) {
                    // Maps an X value back to a date label. For example, value 6.0 with 7 labels
                    // gives item_x[6]. The modulo keeps the index inside the list, but it needs
                    // item_x to be non-empty.
                    return chartBean.data.item_x.get((int) value % chartBean.data.item_x.size());
                } else {
                    return "-";
                }
            }

        });

        YAxis yAxis1 = lineChart.getAxisLeft();
        yAxis1.setTextColor(ColorTemplate.getHoloBlue());
        // Pins the Y axis at zero, so counts are always drawn from a zero baseline.
        yAxis1.setAxisMinimum(0);
        yAxis1.setTextSize(10f);
        yAxis1.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));
        yAxis1.setDrawGridLines(true);
        yAxis1.setGranularityEnabled(true);
        // Exactly 4 evenly spaced Y labels; granularity stops them landing on fractional steps
        // where the range allows.
        yAxis1.setLabelCount(4, true);
        yAxis1.setDrawAxisLine(false);

        lineChart.getAxisRight().setEnabled(false);
    }

    /**
     * Rebuilds everything from chartBean and needs endDate to be set, since the detail list counts
     * back from it. It is called from onSuccess2 after endDate has been parsed.
     */
    public void showChartData() {

        if (chartBean != null && chartBean.data != null) {
            LineData data = new LineData();
            {

                data.setValueTextColor(Color.WHITE);
                data.setValueTextSize(9f);
                data.clearValues();

                // Series are added from last to first, so series 0 is the last data set added to
                // the chart.
                for (int j = chartBean.data.item.size() - 1; j >= 0; j--) {

                    ArrayList<Entry> values = new ArrayList<>();
                    // Color.parseColor throws IllegalArgumentException if the server color string
                    // is not a valid color.
                    int color = Color.parseColor(chartBean.data.item.get(j).color);
                    for (int i = 0; i < chartBean.data.item.get(j).item_y.size(); i++) {
                        float val = (float) (chartBean.data.item.get(j).item_y.get(i));
                        // mutate() gives each point its own drawable. Without it, setStroke would
                        // change the shared constant state, and every ring would take the last
                        // series' color.
                        Drawable drawable = ContextCompat.getDrawable(HaloMerchantApplication.getInstance(), R.drawable.shape_chart_ring_red).mutate();
                        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                        gradientDrawable.setStroke(DensityUtil.dp2px(getActivity(), 1), color);
                        // The X value is the point's index, which the axis formatter maps back
                        // into item_x.
                        values.add(new Entry(i, val, drawable));
                    }

                    // create a dataset and give it a type
                    LineDataSet dataSet = new LineDataSet(values, "DataSet " + j);
                    dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    dataSet.setColor(color);
                    dataSet.setCircleColor(Color.WHITE);//中空的颜色
                    dataSet.setLineWidth(2f);
                    dataSet.setCircleRadius(3f);
                    dataSet.setFillColor(color);
                    // Fill alpha is out of 255, so the area under each line is about 10% opaque.
                    dataSet.setFillAlpha(25);
                    dataSet.setHighLightColor(color);
                    dataSet.setDrawCircleHole(false);
                    // Draws the per-point ring drawables set on each Entry; the built-in circle
                    // hole is turned off just above.
                    dataSet.setDrawIcons(true);

                    // set the filled area
                    dataSet.setDrawFilled(true);
                    dataSet.setDrawValues(false);

                    data.addDataSet(dataSet);
                }
            }


            // set data
            lineChart.setData(data);
            lineChart.invalidate();


            // The legend views are filled only when there are exactly three series; with any other
            // count they keep whatever they showed before.
            if (chartBean.data.item.size() == 3) {
                setCircleLegend(circleIcon1, circleText1, chartBean.data.item.get(0).color, chartBean.data.item.get(0).title);
                setCircleLegend(circleIcon2, circleText2, chartBean.data.item.get(1).color, chartBean.data.item.get(1).title);
                setCircleLegend(circleIcon3, circleText3, chartBean.data.item.get(2).color, chartBean.data.item.get(2).title);
            }

            //点击气泡上圆圈的颜色
            chartMarkerView.setCircleColors(chartBean);

            // Builds a header row, then one row per item_x entry, starting at endDate and going
            // back a day at a time, always from series 0. With 7 labels and end day E: E gets
            // item_y[6], E-1 gets item_y[5], and so on down to E-6 with item_y[0].
            detailItems.clear();
            detailItems.add(new NLVDataItem("日期", chartTypeNames.get(chartType)));
            Calendar cal = Calendar.getInstance();
            cal.setTime(endDate);
            detailItems.add(new NLVDataItem(dateFormat.format(cal.getTime()), String.valueOf(chartBean.data.item.get(0).item_y.get(chartBean.data.item_x.size() - 1))));
            for (int i = 1; i < chartBean.data.item_x.size(); i++) {
                cal.add(Calendar.DATE, -1);
                detailItems.add(new NLVDataItem(dateFormat.format(cal.getTime()), String.valueOf(chartBean.data.item.get(0).item_y.get(chartBean.data.item_x.size() - 1 - i))));
            }

            detailAdapter.notifyDataSetChanged();

            //播放动画
            lineChart.animateY(1500);
            // The marker gets the same date labels as the X axis, so a highlighted point can show
            // its date.
            chartMarkerView.setDateList(chartBean.data.item_x);
            tvChartType.setText(chartTypeNames.get(chartType));
        }
    }


    /**
     * 更新顶部的日期选择按钮
     */
    private void updateDayRangeButtons() {
        // Only the two known range values restyle the buttons; any other value leaves them as they
        // were.
        if (dayRange == rangeWeek) {
            btnRange7.setBackgroundResource(R.drawable.shape_data_btn_select);
            btnRange30.setBackgroundResource(R.drawable.shape_data_btn_unselect);
            btnRange7.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.app_theme_main_color));
            btnRange30.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));
        } else if (dayRange == rangeMonth) {
            btnRange30.setBackgroundResource(R.drawable.shape_data_btn_select);
            btnRange7.setBackgroundResource(R.drawable.shape_data_btn_unselect);
            btnRange30.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.app_theme_main_color));
            btnRange7.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));
        }
        // Recomputes startDate from the new endDate and range, so both date labels match the data
        // just received.
        setDateRange(endDate, actionEndDate);
    }


    // 显示日期选择弹出框
    private void showDateRangePicker(int action, Date startDate, Date endDate) {
        // Callers pass the current date for that end and the latest allowed date. The parameters
        // shadow the fields of the same names.
        dateRangeDialog = new TimePickerDialog(getActivity(), startDate, endDate, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                showTransparentDialog();
                // The chosen date is sent with the action it came from, and the current range and
                // chart type are kept. The fields update only when the response arrives.
                requestChartData(true, date, action, dayRange, chartType);
            }
        });
        dateRangeDialog.showDialog(-1, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
    }

    /**
     * 设置开始和结束日期显示
     *
     * @param date
     * @param action
     */
    private void setDateRange(Date date, int action) {
        // Same inclusive window math as requestChartData. With a 30-day range and actionEndDate at
        // day E, startDate becomes E-29.
        int dayCount = 7;
        if (dayRange == rangeWeek) {
            dayCount = 7;
        } else if (dayRange == rangeMonth) {
            dayCount = 30;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (action == actionStartDate) {
            this.startDate = date;
            cal.add(Calendar.DATE, dayCount - 1);
            this.endDate = cal.getTime();
        } else if (action == actionEndDate) {
            this.endDate = date;
            cal.add(Calendar.DATE, -dayCount + 1);
            this.startDate = cal.getTime();
        }

        tvStartDate.setText(dateFormat.format(startDate));
        tvEndDate.setText(dateFormat.format(this.endDate));
    }


    // 图表类型选择器
    private void showChartTypePicker() {
        // The last argument passes the current type, and a selected index is sent as the new type
        // code.
        chartTypeDialog = new ChooseSimpleDialog(getActivity(), chartTypeNames, new ChooseSimpleDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showTransparentDialog();
                // Changing the type keeps the current end date and range.
                requestChartData(true, endDate, actionEndDate, dayRange, index);
            }
        }, chartType);
        chartTypeDialog.showDialog(-1, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chart type and date range dialogs are dismissed here.
        if (chartTypeDialog != null) {
            chartTypeDialog.dismissDialog();
        }
        if (dateRangeDialog != null) {
            dateRangeDialog.dismissDialog();
        }
    }

    /**
     * Computes the window into locals that shadow the fields, so the displayed dates stay
     * unchanged if the request fails.
     */
    private void requestChartData(boolean first, Date date, int action, int dayRange, int type) {
        Date startDate = null;
        Date endDate = null;
        if (date != null) {
            int dayCount = 7;
            if (dayRange == rangeWeek) {
                dayCount = 7;
            } else if (dayRange == rangeMonth) {
                dayCount = 30;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if (action == actionStartDate) {
                startDate = date;
                cal.add(Calendar.DATE, dayCount - 1);
                endDate = cal.getTime();
            } else if (action == actionEndDate) {
                endDate = date;
                cal.add(Calendar.DATE, -dayCount + 1);
                startDate = cal.getTime();
            }
        }
        // dayRange and type ride along as params; onSuccess2 reads them back from the response's
        // request entity instead of trusting the current fields.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("type", type + "")
                .add("start_day", startDate != null ? dateFormat.format(startDate) : null)
                .add("end_day", endDate != null ? dateFormat.format(endDate) : null)
                .add("dayRange", dayRange + "");
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001,
                4001,
                first ? 3001 : 3002,
                5004, REQUEST_TAG,
                requestParamsEntity, ApiConfig.SHOP_TREND_URL,
                DataAnslysisChartBean.class, this);
    }

    @Override
    public void onSuccess2(String requestTag, int code, String info, BaseHaloBean m) {
        // Responses with other tags are left to the base class alone.
        super.onSuccess2(requestTag, code, info, m);
        if (REQUEST_TAG.equals(requestTag)) {
            // The loading dialog is closed before the result is checked, so it also closes on
            // failure.
            dismissTransparentDialog();
            if ("1".equals(m.iRet)) {
                chartBean = ((DataAnslysisChartBean) m);
                try {
                    // If end_time does not parse, endDate keeps its previous value. The null check
                    // below then catches only a failure before any successful parse.
                    endDate = dateFormat.parse(chartBean.data.end_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (endDate != null) {
                    // Taken from the request that produced this response, so the range and type
                    // always describe the data now in chartBean.
                    dayRange = ConvertUtil.toInt(m.requestParamsEntity.paramsMap.get("dayRange"));
                    chartType = ConvertUtil.toInt(m.requestParamsEntity.paramsMap.get("type"));
                    // dayRange must be set before this call, because it picks the button styles
                    // and the window length used to derive startDate.
                    updateDayRangeButtons();
                    showChartData();
                    showContent();
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "数据格式异常");
                    showNoNetwork();
                }

            } else {
                // Any iRet other than "1" shows the no-network state together with the server's
                // info message.
                showNoNetwork();
                ToastUtil.show(HaloMerchantApplication.getInstance(), m.info);
            }
        }
    }

    private void setCircleLegend(ImageView iconView, TextView textView, String colorStr, String title) {
        int color = Color.parseColor(colorStr);
        // mutate() keeps this color from leaking into other users of the same legend drawable,
        // since all three icons load it.
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(HaloMerchantApplication.getInstance(), R.drawable.shape_chart_exp_red).mutate();
        gradientDrawable.setColor(color);
        iconView.setImageDrawable(gradientDrawable);
        textView.setText(title);
    }

    /**
     * Layout inflated by BaseFragment; it must contain every view ID that initView2 looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_trend;
    }

}
