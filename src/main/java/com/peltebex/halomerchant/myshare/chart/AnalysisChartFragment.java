/*
 * Shows a merchant's data analysis as two charts over a 7-day or 30-day window: a horizontal bar
 * chart of sources, with a count and percentage per source, and a line chart with one colored
 * series per item. Requests run in a chain. The filter list comes first, then the bar data, then
 * the line data, and each success in onSuccess2 starts the next request. The line response then
 * commits the window, the selected types and the name, and redraws both charts. Day buttons and
 * date pickers rerun the bar-then-line chain, while the toggles and the filter dialog fetch only
 * one chart. Selection state is read back from the request parameters attached to each response,
 * so it changes only after a request succeeds.
 */
package com.peltebex.halomerchant.myshare.chart;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.myshare.bean.ChartFilterBean;
import com.peltebex.halomerchant.myshare.bean.DataAnslysisChartBean;
import com.peltebex.halomerchant.myshare.bean.DataSourceBean;
import com.peltebex.halomerchant.myshare.bean.NLVDataItem;
import com.peltebex.halomerchant.myshare.dialog.ChooseSimpleDialog;
import com.peltebex.halomerchant.myshare.dialog.TimePickerDialog;

import java.math.BigDecimal;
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

/**
 * 折线图和柱状图
 */
public class AnalysisChartFragment extends BaseFragment {

    /**
     * No arguments are set; everything the fragment shows comes from the requests that loadData
     * starts.
     */
    public static AnalysisChartFragment newInstance() {

        return new AnalysisChartFragment();
    }


    /**
     * Pick the 7-day window (dayRangeType 1) or the 30-day window (dayRangeType 2).
     */
    private TextView day7Button;
    private TextView day30Button;

    /**
     * The TwoOne/TwoTwo pair switches the bar chart between type 0 and 1, and the
     * ThreeOne/ThreeTwo pair does the same for the line chart.
     */
    private TextView typeButtonTwoOne, typeButtonTwoTwo, typeButtonThreeOne, typeButtonThreeTwo;


    private TextView startDateText;
    private TextView endDateText;
    private TextView chartTypeText;


    /**
     * Every request carries one of these tags, and onSuccess2 dispatches on it. The plain bar tag
     * chains into the plain line tag to redraw everything, while the "only" tags refresh a single
     * chart.
     */
    private static String sourceChartTag = "request_source_chart_data";//总图
    private static String sourceChartOnlyTag = "request_source_chart_data_only";
    private static String barChartTag = "request_source_bar_chart_data";
    private static String barChartOnlyTag = "request_source_bar_chart_data_only";
    private static String filterTag = "request_chart_filter";

    /**
     * Shown window bounds. endDate is taken from the server's end_time and startDate is derived
     * from it by updateDateRange.
     */
    private Date startDate;
    private Date endDate;

    private LineChart lineChart;
    private ChartFilterBean filterData;
    private DataAnslysisChartBean chartData;
    private DataSourceBean sourceData;
    private HorizontalBarChart barChart;
    private ChooseSimpleDialog filterDialog;

    private TimePickerDialog timePickerDialog;

    /**
     * typeThree and typeFour also mark whether a date passed to the range helpers is the window's
     * start (3) or its end (4).
     */
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private final int typeZero = 0;

    /**
     * Equals typeOne, so dayRangeType starts on the 7-day window.
     */
    private final int typeFive = 1;

    /**
     * selectedName starts as articleType. It is sent as "name", and findNameIndex falls back to
     * index 0 when nameList lacks it.
     */
    private final String imageType = "image";//图片
    private final String cardType = "card";//名片
    private final String postType = "post";//案例
    private final String articleType = "article";//文章

    /**
     * 1 means a 7-day window and 2 a 30-day window; any other value is treated as 7 days by every
     * range calculation here.
     */
    private int dayRangeType = typeFive;
    private String selectedName = articleType;
    /**
     * Bar chart type (0 or 1) currently shown and highlighted by the TwoOne/TwoTwo toggle.
     */
    private int barSelectedType = typeZero;
    /**
     * Bar type sent with the last full-chain bar request; it is copied into barSelectedType only
     * once the following line response succeeds.
     */
    private int sourceType = typeZero;
    /**
     * Line chart type (0 or 1) currently shown; it is also re-sent with every full-chain refresh.
     */
    private int lineSelectedType = typeZero;
    private List<NLVDataItem> nlvItems = new ArrayList<>();
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM.dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The two lists are rebuilt together from the filter response, so index i of one matches index
     * i of the other.
     */
    private List<String> aliasList = new ArrayList<>();//过滤器 显示名字
    private List<String> nameList = new ArrayList<>();//后台 请求参数

    /**
     * Binds views, configures both charts before any data exists, and wires the click handlers.
     * Each handler skips its request when the option is already selected.
     */
    @Override
    public void initView2() {

        day7Button = (TextView) getView().findViewById(R.id.tv_day_7);
        day30Button = (TextView) getView().findViewById(R.id.tv_day_30);
        startDateText = (TextView) getView().findViewById(R.id.tv_time_start);
        endDateText = (TextView) getView().findViewById(R.id.tv_time_end);
        chartTypeText = (TextView) getView().findViewById(R.id.tv_chart_type);
        lineChart = (LineChart) getView().findViewById(R.id.lc_chart);

        typeButtonTwoOne = (TextView) getView().findViewById(R.id.tv_chart_type_2_1);
        typeButtonTwoTwo = (TextView) getView().findViewById(R.id.tv_chart_type_2_2);
        typeButtonThreeOne = (TextView) getView().findViewById(R.id.tv_chart_type_3_1);
        typeButtonThreeTwo = (TextView) getView().findViewById(R.id.tv_chart_type_3_2);

        barChart = (HorizontalBarChart) getView().findViewById(R.id.hbc_char);

        // Charts are configured up front; their formatters null-check chartData and sourceData
        // because drawing can happen before the first response.
        setupLineChart();
        setupBarChart();

        day7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayRangeType != 1) {
                    showTransparentDialog();
                    // Type 4 keeps the current endDate as the window's end, so switching to 7 days
                    // shows the 7 days ending on it. The bar response then chains into the line
                    // request.
                    requestSourceData(barChartTag, true, endDate, 4, 1, barSelectedType);
                }
            }
        });
        day30Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayRangeType != 2) {
                    showTransparentDialog();
                    requestSourceData(barChartTag, true, endDate, 4, 2, barSelectedType);
                }
            }
        });
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // enable_time only exists after the first line response, so the picker cannot open
                // earlier.
                if (chartData == null || chartData.data == null)
                    return;
                try {
                    Date enableDate = dayFormat.parse(chartData.data.enable_time);
                    // 1 gives 7 days and 2 gives 30; any other value stays at 7.
                    int dayRange = 7;
                    if (dayRangeType != 1) {
                        if (dayRangeType == 2) {
                            dayRange = 30;
                        }
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(enableDate);
                    // The latest allowed start is enable_time minus (range − 1), so a full window
                    // still ends by enable_time. For example, with 7 days and enable day E, the
                    // max start is E − 6, giving the window E − 6 … E.
                    calendar.add(Calendar.DAY_OF_MONTH, -dayRange + 1);
                    Date startDate = calendar.getTime();

                    // The local startDate shadows the field, hence the qualified field as the
                    // picker's default.
                    showDatePicker(typeThree, AnalysisChartFragment.this.startDate, startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (chartData == null || chartData.data == null)
                    return;
                try {
                    // The end date cannot be later than enable_time; the picker opens on the
                    // current endDate.
                    showDatePicker(typeFour, endDate, dayFormat.parse(chartData.data.enable_time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        chartTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
        typeButtonTwoOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (barSelectedType != typeZero) {
                    showTransparentDialog();
                    // The "only" tag redraws just the bar chart with the same window and day
                    // range.
                    requestSourceData(barChartOnlyTag, true, endDate, 4, dayRangeType, 0);
                }
            }
        });
        typeButtonTwoTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (barSelectedType != typeOne) {
                    showTransparentDialog();
                    requestSourceData(barChartOnlyTag, true, endDate, 4, dayRangeType, 1);
                }
            }
        });
        typeButtonThreeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lineSelectedType != typeZero) {
                    showTransparentDialog();
                    // Keeps the current filter name and changes only the line type; the window is
                    // rebuilt from endDate as its end.
                    requestChartData(sourceChartOnlyTag, true, endDate, 4, dayRangeType, selectedName, 0);
                }
            }
        });
        typeButtonThreeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lineSelectedType != typeOne) {
                    showTransparentDialog();
                    requestChartData(sourceChartOnlyTag, true, endDate, 4, dayRangeType, selectedName, 1);
                }
            }
        });
    }

    /**
     * selectType 0 highlights the left button and 1 the right; any other value leaves both
     * unchanged.
     */
    private void updateToggle(TextView leftText, TextView rightText, int selectType) {
        if (selectType == 0) {
            setButtonSelected(leftText, true);
            setButtonSelected(rightText, false);
        } else if (selectType == 1) {
            setButtonSelected(leftText, false);
            setButtonSelected(rightText, true);
        }
    }

    /**
     * A selected button gets the theme color and a marker icon under its text. An unselected one
     * gets gray text and a transparent drawable with the same bounds, so the text does not shift
     * when the selection moves.
     */
    private void setButtonSelected(TextView button, boolean selected) {
        Drawable drawable = ContextCompat.getDrawable(HaloMerchantApplication.getInstance(), R.drawable.img_selected_136);
        Drawable shownDrawable;
        if (selected) {
            //容错处理，防止icon不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.app_theme_main_color));
            shownDrawable = drawable;
        } else {
            shownDrawable = ContextCompat.getDrawable(HaloMerchantApplication.getInstance(), R.drawable.shape_tran);
            //容错处理，防止icon不显示；大小与选中图标一致
            shownDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));
        }

        // Only the bottom compound drawable is set, so the marker sits under the text.
        button.setCompoundDrawables(null, null, null, shownDrawable);
        button.setCompoundDrawablePadding(DensityUtil.dip2px(HaloMerchantApplication.getInstance(), 3f));
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_data_source;
    }


    /**
     * Rounds half up at two decimals via BigDecimal, e.g. 33.3333f becomes 33.33; used only for
     * the percentage label on bars.
     */
    private float roundToTwo(float value) {

        BigDecimal bd = new BigDecimal(value);

        // 设置精度为2，指定舍入模式为四舍五入
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Starts the request chain with the filter list; the charts are drawn only after the bar and
     * line responses follow.
     */
    @Override
    public void loadData() {
        super.loadData();
        showContent();
        requestFilter(true);
    }

    /**
     * Configures the non-touchable horizontal bar chart. Bars sit at x = i * 10, so the axis
     * formatter maps a position back to a list index by dividing by 10.
     */
    private void setupBarChart() {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        // 如果超过60+值，则柱图的值将不再绘制
        barChart.setMaxVisibleValueCount(60);
        // 不能双指缩放
        barChart.setPinchZoom(false);
        // 不绘制网格背景
        barChart.setDrawGridBackground(false);
        // 不能触摸
        barChart.setTouchEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Two units of space on each side, equal to the bar width set in updateBarChart, so the
        // first and last bars are not clipped.
        xAxis.setSpaceMax(2f);
        xAxis.setSpaceMin(2f);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a333333));
        // Maps an axis position to a source name. For example, x = 30 gives index 3 and that
        // entry's name; positions at or past the list end show "-".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (sourceData == null)
                    return "-";
                if (value / 10 >= sourceData.data.list.size())
                    return "-";

                return sourceData.data.list.get(((int) value / 10) % sourceData.data.list.size()).name;
            }
        });

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        //y轴最小值
        leftAxis.setAxisMinimum(0f);
        //y最大顶部高度
        leftAxis.setSpaceTop(DensityUtil.dip2px(HaloMerchantApplication.getInstance(),15f));
        //y最小底部高度
        leftAxis.setSpaceBottom(1f);
        leftAxis.setEnabled(true);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setSpaceBottom(1f);
        rightAxis.setEnabled(false);


        barChart.setFitBars(false);

        Legend legend = barChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);
        legend.setEnabled(false);
    }

    /**
     * Builds one bar entry per source with percent as its value. The first call creates the data
     * set and styling; later calls only swap the values, and the formatters read sourceData when
     * drawing.
     */
    private void updateBarChart() {
        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < sourceData.data.list.size(); i++) {
            // Spacing entries 10 units apart with bar width 2 leaves gaps between bars; both
            // formatters undo this by dividing x by 10.
            values.add(new BarEntry(i * 10, sourceData.data.list.get(i).percent));
        }
        // Reusing the existing data set keeps its color and formatter, so only the values and the
        // animation change.
        if (barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
            barChart.animateY(1500);
        } else {
            BarDataSet set1 = new BarDataSet(values, "DataSet 1");
            set1.setDrawIcons(false);
            int color = Color.parseColor("#ffb6c3");
            set1.setColor(color);
            set1.setDrawValues(true);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(11f);
            data.setValueTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));

            // Labels each bar "count,percent%". For example, count 12 and percent 33.3333 give
            // "12,33.33%".
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if (sourceData == null)
                        return "-";
                    if ((int) entry.getX() / 10 >= sourceData.data.list.size())
                        return "-";
                    return sourceData.data.list.get((int) entry.getX() / 10).count + "," + roundToTwo(sourceData.data.list.get((int) entry.getX() / 10).percent) + "%";
                }
            });
            data.setBarWidth(2f);

            barChart.setData(data);
            barChart.invalidate();
            barChart.animateY(1500);
        }
    }

    /**
     * Configures the line chart: labels only on the bottom x axis and the left y axis, the y axis
     * starting at 0, no legend, and touch disabled.
     */
    private void setupLineChart() {
        // 不展示描述
        lineChart.getDescription().setEnabled(false);
        // 不能点击
        lineChart.setTouchEnabled(false);
        // 拉伸摩擦系数
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        // 可以拉动
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        // 不能缩放
        lineChart.setScaleEnabled(false);
        // 不绘制网格背景
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);
        // 可以两根轴拉伸
        lineChart.setPinchZoom(true);
        // 线图的背景颜色
        lineChart.setBackgroundColor(Color.WHITE);
        // 配置图例样式
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(11f);
        l.setTextColor(Color.LTGRAY);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setEnabled(false);
        // 配置x轴
        XAxis xl = lineChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextSize(10f);
        xl.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(false);
        // Forces exactly seven evenly spaced labels. If the axis spans 0 to 29 (30 points), labels
        // fall at 0, 4.83, 9.67 … and the formatter truncates these to indices 0, 4, 9 ….
        xl.setLabelCount(7, true);
        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (chartData == null)
                    return "-";
                // The modulo keeps the index inside item_x for any label position.
                return chartData.data.item_x.get((int) value % chartData.data.item_x.size());
            }
        });

        // 配置左边的y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        // Forced to four evenly spaced labels from 0, with granularity on to avoid fractional
        // steps.
        leftAxis.setLabelCount(4, true);
        leftAxis.setDrawAxisLine(false);

        // 配置右边的y轴
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Rebuilds the line data from scratch on each call, one data set per item. It then shows the
     * alias of selectedName, so aliasList must already be filled by the filter response.
     */
    public void updateLineChart() {
        if (chartData == null || chartData.data == null)
            return;

        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);
        data.clearValues();

        // Iterates backwards, so the server's first item becomes the last data set added.
        for (int i = chartData.data.item.size() - 1; i >= 0; i--) {
            ArrayList<Entry> values = new ArrayList<>();
            int color = Color.parseColor(chartData.data.item.get(i).color);
            for (int j = 0; j < chartData.data.item.get(i).item_y.size(); j++) {
                // intValue() drops any fraction, so a y value of 3.9 is plotted as 3.
                float val = chartData.data.item.get(i).item_y.get(j).intValue();
                // mutate() gives each entry its own drawable state, so setting one series' stroke
                // color does not recolor rings of other entries loaded from the same resource.
                GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(HaloMerchantApplication.getInstance(), R.drawable.shape_chart_ring_red).mutate();
                shape.setStroke(DensityUtil.dip2px(getActivity(), 1f), color);
                //圆环外环的属性
                values.add(new Entry(j, val, shape));
            }
            LineDataSet set1 = new LineDataSet(values, "DataSet " + i);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(color);
            set1.setCircleColor(Color.WHITE);
            //圆环内环的属性
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillColor(color);
            // Alpha 25 of 255 makes the area fill under each line mostly transparent.
            set1.setFillAlpha(25);
            set1.setHighLightColor(color);
            set1.setDrawCircleHole(false);
            set1.setDrawIcons(true);
            set1.setDrawFilled(true);
            set1.setDrawValues(false);
            data.addDataSet(set1);
        }
        lineChart.setData(data);
        lineChart.invalidate();
        lineChart.animateY(1500);
        // An unknown name falls back to index 0, so the first alias is shown.
        chartTypeText.setText(aliasList.get(findNameIndex(selectedName)));
    }

    /**
     * Highlights the button for dayRangeType, then rederives startDate from endDate, because a
     * changed range moves the start while the end stays fixed.
     */
    private void updateDayButtons() {
        if (dayRangeType == typeOne) {
            day7Button.setBackgroundResource(R.drawable.shape_data_btn_select);
            day30Button.setBackgroundResource(R.drawable.shape_data_btn_unselect);
            day7Button.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.app_theme_main_color));
            day30Button.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));

        } else if (dayRangeType == typeTwo) {
            day30Button.setBackgroundResource(R.drawable.shape_data_btn_select);
            day7Button.setBackgroundResource(R.drawable.shape_data_btn_unselect);
            day30Button.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.app_theme_main_color));
            day7Button.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));
        }

        updateDateRange(endDate, typeFour);
    }

    /**
     * Opens a bottom picker limited to maxDate. The chosen date starts a full refresh in which
     * type 3 treats it as the start and type 4 as the end.
     */
    private void showDatePicker(final int type, Date defaultDate, Date maxDate) {
        timePickerDialog = new TimePickerDialog(getActivity(), defaultDate, maxDate, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                showTransparentDialog();
                // The full chain is used because the bar response triggers the line request with
                // the server's end_time, so the server's dates replace the picked one.
                requestSourceData(barChartTag, true, date, type, dayRangeType, barSelectedType);
            }
        });
        timePickerDialog.showDialog(-1, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
    }

    // type为3时date是起始日期，为4时date是结束日期
    private void updateDateRange(Date date, int type) {
        // For example, with type 4, dayRangeType 2 and end day E, startDate becomes E − 29, a
        // 30-day inclusive window. Type 3 goes forward from the start in the same way.
        int dayRange = 7;
        if (dayRangeType != 1) {
            if (dayRangeType == 2) {
                dayRange = 30;
            }
        }
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        if (type == typeThree) {
            startDate = date;
            cd.add(Calendar.DAY_OF_MONTH, dayRange - 1);
            endDate = cd.getTime();
        } else if (type == typeFour) {
            endDate = date;
            cd.add(Calendar.DAY_OF_MONTH, -dayRange + 1);
            startDate = cd.getTime();
        }

        // Both texts are refreshed even if type matched neither branch, and then show the previous
        // bounds.
        startDateText.setText(dayFormat.format(startDate));
        endDateText.setText(dayFormat.format(endDate));
    }

    // 返回name在nameList中的下标，找不到时返回0
    public int findNameIndex(String name) {
        // Duplicates resolve to the first match.
        int itemIndex = 0;
        for (int i = 0; i < nameList.size(); i++) {
            if (name.equals(nameList.get(i))) {
                itemIndex = i;
                break;
            }
        }
        return itemIndex;
    }

    /**
     * Lists the aliases with the current name preselected. Picking one requests only the line
     * chart, sending the matching backend name from nameList.
     */
    private void showFilterDialog() {
        filterDialog = new ChooseSimpleDialog(getActivity(), aliasList, new ChooseSimpleDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                showTransparentDialog();
                requestChartData(sourceChartOnlyTag, true, endDate, 4, dayRangeType, nameList.get(position), lineSelectedType);
            }
        }, findNameIndex(selectedName));
        filterDialog.showDialog(-1, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
    }

    /**
     * Dismisses any open dialog so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterDialog != null)
            filterDialog.dismissDialog();
        if (timePickerDialog != null)
            timePickerDialog.dismissDialog();
    }

    //请求图表的筛选类型
    private void requestFilter(boolean isProgress) {
        // Sends no parameters; the filter list arrives in onSuccess2 under filterTag. The
        // isProgress flag only changes the third code argument, as in the other request methods.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                isProgress ? 3001 : 3002,
                5004,
                filterTag,
                entity,
                ApiConfig.SHOP_FILTER_URL,
                ChartFilterBean.class,
                AnalysisChartFragment.this);

    }

    //请求折线图数据
    private void requestChartData(String tag, boolean isProgress, Date endDate, int type, int dayRange, String selectName, int lineType) {
        // The endDate parameter shadows the field, so the reassignments below change only what is
        // sent, not the fragment's state.
        Date startDate = null;
        if (endDate != null) {
            int dayRangeInt = 7;

            if (dayRange != 1) {
                if (dayRange == 2) {
                    dayRangeInt = 30;
                }
            }

            Calendar cd = Calendar.getInstance();
            cd.setTime(endDate);
            // Type 3 extends endDate forward as a start, e.g. start S with 7 days ends at S + 6.
            // Type 4 counts back from the end. Any other type sends no dates.
            if (type == 3) {
                startDate = endDate;
                cd.add(Calendar.DAY_OF_MONTH, dayRangeInt - 1);
                endDate = cd.getTime();
            } else if (type == 4) {
                cd.add(Calendar.DAY_OF_MONTH, -dayRangeInt + 1);
                startDate = cd.getTime();
            } else {
                startDate = null;
                endDate = null;
            }
        }

        // A null endDate leaves start_day and end_day null. dayRange and type are sent as given,
        // and onSuccess2 reads them back from this entity.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", lineType + "")
                .add("name", selectName + "")
                .add("start_day", startDate == null ? null : dayFormat.format(startDate))
                .add("end_day", endDate == null ? null : dayFormat.format(endDate))
                .add("dayRange", dayRange + "");

        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                isProgress ? 3001 : 3002,
                5004,
                tag,
                entity,
                ApiConfig.SHOP_DISTRIBUTE_INFO_URL,
                DataAnslysisChartBean.class,
                AnalysisChartFragment.this);

    }

    //请求来源柱状图数据
    private void requestSourceData(String tag, boolean isProgress, Date endDate, int type, int dayRange, int sourceType) {
        // Uses the same window calculation as requestChartData, but sends the bar type and no
        // name.
        Date startDate = null;
        if (endDate != null) {
            int dayRangeInt = 7;

            if (dayRange != 1) {
                if (dayRange == 2) {
                    dayRangeInt = 30;
                }
            }

            Calendar cd = Calendar.getInstance();
            cd.setTime(endDate);
            if (type == 3) {
                startDate = endDate;
                cd.add(Calendar.DAY_OF_MONTH, dayRangeInt - 1);
                endDate = cd.getTime();
            } else if (type == 4) {
                cd.add(Calendar.DAY_OF_MONTH, -dayRangeInt + 1);
                startDate = cd.getTime();
            } else {
                startDate = null;
                endDate = null;
            }
        }
        // Passing a null endDate, as the filter response does, sends no dates.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", sourceType + "")
                .add("start_day", startDate == null ? null : dayFormat.format(startDate))
                .add("end_day", endDate == null ? null : dayFormat.format(endDate))
                .add("dayRange", dayRange + "");

        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                isProgress ? 3001 : 3002,
                5004,
                tag,
                entity,
                ApiConfig.SHOP_DISTRIBUTE_URL,
                DataSourceBean.class,
                AnalysisChartFragment.this);

    }

    /**
     * Routes each response by its tag. On success it stores the bean and reads the requested type,
     * dayRange and name back from the request parameters, so selection fields change only when a
     * request succeeds. Failures show the no-network view and a toast.
     */
    @Override
    public void onSuccess2(String tag, int code, String message, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, code, message, baseHaloBean);
        if (sourceChartTag.equals(tag)) {
            dismissTransparentDialog();
            // "1" in iRet marks success; any other value shows the server's info text.
            if ("1".equals(baseHaloBean.iRet)) {
                chartData = (DataAnslysisChartBean) baseHaloBean;
                try {
                    // If parsing throws, endDate keeps its previous value, which is null on the
                    // first load and leads to the format error branch.
                    endDate = dayFormat.parse(chartData.data.end_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (endDate != null) {
                    // Only the full-chain response commits the day range, so the day buttons, date
                    // texts and both charts change together.
                    dayRangeType = ConvertUtil.toInt(baseHaloBean.requestParamsEntity.paramsMap.get("dayRange"));
                    lineSelectedType = ConvertUtil.toInt(baseHaloBean.requestParamsEntity.paramsMap.get("type"));
                    // sourceType was saved by the bar response that started this chain, so both
                    // charts now reflect the same request.
                    barSelectedType = sourceType;
                    selectedName=baseHaloBean.requestParamsEntity.paramsMap.get("name");
                    // updateDayButtons needs the endDate parsed above, and updateLineChart needs
                    // aliasList from the filter response.
                    updateDayButtons();
                    updateBarChart();
                    updateLineChart();
                    updateToggle(typeButtonThreeOne, typeButtonThreeTwo, lineSelectedType);
                    updateToggle(typeButtonTwoOne, typeButtonTwoTwo, barSelectedType);

                    showContent();
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "数据格式异常");
                    showNoNetwork();
                }
            } else {
                showNoNetwork();
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
            }
        } else if (sourceChartOnlyTag.equals(tag)) {
            dismissTransparentDialog();
            if ("1".equals(baseHaloBean.iRet)) {
                // Updates only the line chart and its toggle; the day range and bar state stay as
                // they were.
                chartData = (DataAnslysisChartBean) baseHaloBean;
                try {
                    endDate = dayFormat.parse(chartData.data.end_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (endDate != null) {
                    lineSelectedType = ConvertUtil.toInt(baseHaloBean.requestParamsEntity.paramsMap.get("type"));
                    selectedName=baseHaloBean.requestParamsEntity.paramsMap.get("name");
                    updateLineChart();
                    updateToggle(typeButtonThreeOne, typeButtonThreeTwo, lineSelectedType);
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "数据格式异常");
                    showNoNetwork();
                }
            } else {
                showNoNetwork();
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
            }
        } else if (barChartTag.equals(tag)) {
            dismissTransparentDialog();
            if ("1".equals(baseHaloBean.iRet)) {
                sourceData = (DataSourceBean) baseHaloBean;
                if (sourceData != null) {
                    try {
                        // Saved now but committed to barSelectedType only when the chained line
                        // response succeeds.
                        sourceType = ConvertUtil.toInt(baseHaloBean.requestParamsEntity.paramsMap.get("type"));
                        // Chains to the line request, using the server's end_time as the window
                        // end and the day range of this request.
                        requestChartData(sourceChartTag, true, dayFormat.parse(sourceData.data.end_time), 4, ConvertUtil.toInt(baseHaloBean.requestParamsEntity.paramsMap.get("dayRange")), selectedName, lineSelectedType);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    showNoNetwork();
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "数据格式异常");
                }
            } else {
                showNoNetwork();
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
            }
        } else if (barChartOnlyTag.equals(tag)) {
            dismissTransparentDialog();
            if ("1".equals(baseHaloBean.iRet)) {
                sourceData = (DataSourceBean) baseHaloBean;
                if (sourceData != null) {
                    // Commits the bar type at once, since this path triggers no line request.
                    barSelectedType = ConvertUtil.toInt(baseHaloBean.requestParamsEntity.paramsMap.get("type"));
                    updateToggle(typeButtonTwoOne, typeButtonTwoTwo, barSelectedType);
                    updateBarChart();
                } else {
                    showNoNetwork();
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "数据格式异常");
                }
            } else {
                showNoNetwork();
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
            }
        } else if (filterTag.equals(tag)) {

            // Refills both lists in the same order, then starts the bar-then-line chain with no
            // dates and the current day range and bar type.
            if ("1".equals(baseHaloBean.iRet)) {
                filterData = (ChartFilterBean) baseHaloBean;
                aliasList.clear();
                nameList.clear();
                for (int i = 0; i < filterData.data.list.size(); i++) {
                    aliasList.add(filterData.data.list.get(i).alias);
                    nameList.add(filterData.data.list.get(i).name);
                }
                // The null endDate sends no start_day or end_day; the end date used afterwards
                // comes from the returned end_time.
                requestSourceData(barChartTag, true, null, typeFour, dayRangeType, barSelectedType);
            } else {
                showNoNetwork();
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
            }
        }
    }
}
