/*
 * Renders one DataAnalysisChartItem as a card that holds a line chart and a hand-built legend of
 * colored dots. onCreateViewHolder inflates the layout into a ChartViewHolder, whose constructor
 * applies the fixed chart styling once. onBindViewHolder casts the item and calls bindChart, which
 * feeds the series to the chart through ChartViewHolder.bind, fills the first three legend dots,
 * hides the fourth and makes the whole card open the shop analysis screen. Because styling sits in
 * the holder and data in bind, a recycled holder keeps its styling and only receives new data.
 */
package com.peltebex.halomerchant.myshare.viewbinder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.myshare.DataAnalysisShopActivity;
import com.peltebex.halomerchant.myshare.bean.DataAnalysisChartItem;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 数据分析图表视图绑定器
 * 负责将DataAnalysisChartItem数据绑定到图表视图
 */
public class DataAnalysisChartBinder extends ItemViewBinder {

    /**
     * The cast holds because createChartHolder() always returns a ChartViewHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // 将通用ViewHolder转换为ChartViewHolder
        ChartViewHolder chartHolder = (DataAnalysisChartBinder.ChartViewHolder) holder;
        // 调用专用绑定方法
        bindChart(chartHolder, (DataAnalysisChartItem) item);
    }

    /**
     * Any override of createChartHolder must still return a ChartViewHolder, because
     * onBindViewHolder casts to that type.
     */
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // 调用专用创建方法
        return createChartHolder(inflater, parent);
    }

    /**
     * 创建图表ViewHolder
     *
     * @param inflater 布局填充器
     * @param parent   父ViewGroup
     * @return 图表ViewHolder
     */
    @NonNull
    protected ChartViewHolder createChartHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is passed
        // only so the root's layout params are resolved.
        View root = inflater.inflate(R.layout.item_my_analysis_chart, parent, false);
        return new ChartViewHolder(root);
    }

    /**
     * 绑定图表数据到视图
     *
     * @param holder 图表ViewHolder
     * @param chart  图表数据项
     */
    protected void bindChart(@NonNull ChartViewHolder holder, @NonNull DataAnalysisChartItem chart) {
        // 数据绑定
        holder.bind(chart);

        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item view's context is cast to Activity, so the list must be inflated from
                // an Activity context or the click throws ClassCastException.
                DataAnalysisShopActivity.start((Activity) holder.itemView.getContext());
            }
        });

        // 设置三个小圆点
        applyCircleStyle(holder.circle1Icon, holder.circle1Text, chart.item.get(0).color, chart.item.get(0).title);
        // Together with the calls around it, this reads items 0 to 2 without a size check, so
        // chart.item needs at least three entries or get throws IndexOutOfBoundsException. Any
        // later series still gets a line but no legend dot.
        applyCircleStyle(holder.circle2Icon, holder.circle2Text, chart.item.get(1).color, chart.item.get(1).title);
        applyCircleStyle(holder.circle3Icon, holder.circle3Text, chart.item.get(2).color, chart.item.get(2).title);

        // 隐藏第四个圆点
        holder.circle4Icon.setVisibility(View.GONE);
        // The fourth dot is hidden on every bind, so the legend never shows more than three
        // entries.
        holder.circle4Text.setVisibility(View.GONE);
    }

    /**
     * 应用圆点样式
     *
     * @param circleIcon 圆点图标视图
     * @param circleText 圆点文本视图
     * @param colorStr   颜色字符串
     * @param title      标题文本
     */
    private void applyCircleStyle(ImageView circleIcon, TextView circleText, String colorStr, String title) {
        int circleColor = Color.parseColor(colorStr);
        // mutate() separates this drawable from other users of the same resource, so one dot's
        // setColor does not repaint the others.
        GradientDrawable circleDrawable = (GradientDrawable) ContextCompat.getDrawable(HaloMerchantApplication.getInstance(), R.drawable.shape_chart_exp_red).mutate();
        circleDrawable.setColor(circleColor);
        circleIcon.setImageDrawable(circleDrawable);
        circleText.setText(title);
    }

    /**
     * 图表视图持有者
     * 缓存图表布局的所有UI组件
     */
    static class ChartViewHolder extends RecyclerView.ViewHolder {
        private LineChart chart;

        /**
         * 图例视图
         */
        private ImageView circle1Icon;
        private TextView circle1Text;
        private ImageView circle2Icon;
        private TextView circle2Text;
        private ImageView circle3Icon;
        private TextView circle3Text;
        private ImageView circle4Icon;
        private TextView circle4Text;

        /**
         * 构造函数
         *
         * @param itemView 根视图
         */
        ChartViewHolder(View itemView) {
            super(itemView);

            // 初始化图表
            chart = (LineChart) itemView.findViewById(R.id.lc_chart);

            // 初始化图例视图
            circle1Icon = (ImageView) itemView.findViewById(R.id.iv_circle_1);
            circle1Text = (TextView) itemView.findViewById(R.id.tv_circle_1);
            circle2Icon = (ImageView) itemView.findViewById(R.id.iv_circle_2);
            circle2Text = (TextView) itemView.findViewById(R.id.tv_circle_2);
            circle3Icon = (ImageView) itemView.findViewById(R.id.iv_circle_3);
            circle3Text = (TextView) itemView.findViewById(R.id.tv_circle_3);
            circle4Icon = (ImageView) itemView.findViewById(R.id.iv_circle_4);
            circle4Text = (TextView) itemView.findViewById(R.id.tv_circle_4);

            // 配置图表样式
            configureChart();
        }

        /**
         * 配置图表样式
         */
        private void configureChart() {
            // 禁用描述
            chart.getDescription().setEnabled(false);

            // 禁用触摸手势
            chart.setTouchEnabled(false);
            chart.setDragDecelerationFrictionCoef(0.9f);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(false);
            chart.setDrawGridBackground(false);
            chart.setHighlightPerDragEnabled(true);
            chart.setPinchZoom(true);
            chart.setBackgroundColor(Color.WHITE);
            // Animates the Y values in over 2500 ms. Because it is started from the constructor,
            // it runs once per holder, not on every bind.
            chart.animateY(2500);

            // 设置图例样式
            Legend legend = chart.getLegend();
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setTextSize(11f);
            legend.setTextColor(Color.LTGRAY);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);
            // The built-in legend is configured but then turned off; the circle views filled in
            // bindChart serve as the legend instead.
            legend.setEnabled(false);

            // 配置X轴
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);

            // 配置左侧Y轴
            YAxis leftAxis = chart.getAxisLeft();
            // The grey set a few lines below replaces this blue, because the last setTextColor
            // call wins.
            leftAxis.setTextColor(ColorTemplate.getHoloBlue());
            leftAxis.setAxisMinimum(0f);
            leftAxis.setTextSize(10f);
            leftAxis.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.a999999));
            leftAxis.setDrawGridLines(true);
            leftAxis.setGranularityEnabled(true);
            // With force set to true, exactly four labels are spaced evenly from the axis minimum
            // to its maximum, for example 0, 100, 200 and 300 when the top is 300.
            leftAxis.setLabelCount(4, true);
            leftAxis.setDrawAxisLine(false);

            // 配置右侧Y轴
            YAxis rightAxis = chart.getAxisRight();
            // bind attaches every data set to the left axis, so the right axis would carry nothing
            // and is hidden.
            rightAxis.setEnabled(false);
        }

        /**
         * 绑定数据到图表
         *
         * @param data 图表数据项
         */
        public void bind(DataAnalysisChartItem data) {
            // For a null item, the chart keeps whatever data a recycled holder last showed.
            if (data == null) {
                return;
            }

            // 配置X轴标签
            XAxis xAxis = chart.getXAxis();
            // Seven is only an upper hint; a granularity of 1 keeps labels on whole x indexes.
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(7, false);
            // Turns an axis value into a label by index, so 3.0 shows item_x.get(3). item_x
            // therefore needs one label for each x index the series use, or get throws.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return data.item_x.get((int) value);
                }
            });

            // 创建LineData对象
            LineData lineData = new LineData();
            lineData.setValueTextColor(Color.WHITE);
            lineData.setValueTextSize(9f);
            lineData.clearValues();

            // 倒序添加数据集
            for (int i = data.item.size() - 1; i >= 0; i--) {
                // Series are added from last to first, and the chart draws data sets in list
                // order, so item 0 is painted on top of the others.
                ArrayList<Entry> values = new ArrayList<>();
                int lineColor = Color.parseColor(data.item.get(i).color);

                // 添加数据点
                for (int j = 0; j < data.item.get(i).item_y.size(); j++) {
                    // intValue drops any fraction, so an element of 12.7 is plotted as 12.0.
                    float val = data.item.get(i).item_y.get(j).intValue();
                    // Each point gets its own mutated ring drawable, stroked 1 dp wide in the
                    // series color; if they shared one instance, setStroke would recolor all of
                    // them.
                    GradientDrawable circleDrawable = (GradientDrawable) ContextCompat.getDrawable(HaloMerchantApplication.getInstance(), R.drawable.shape_chart_ring_red).mutate();
                    circleDrawable.setStroke(DensityUtil.dp2px(itemView.getContext(), 1.0F), lineColor);
                    // x is the point's position j, the same index the axis formatter uses to pick
                    // its label.
                    values.add(new Entry(j, val, circleDrawable));
                }

                // 创建数据集
                LineDataSet dataSet = new LineDataSet(values, "DataSet " + i);
                dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                dataSet.setColor(lineColor);
                dataSet.setCircleColor(Color.WHITE);
                dataSet.setLineWidth(2f);
                dataSet.setCircleRadius(3f);
                dataSet.setFillColor(lineColor);
                // The fill alpha is 25 out of 255, so the area under each line is filled at about
                // 10% opacity.
                dataSet.setFillAlpha(25);
                dataSet.setHighLightColor(lineColor);
                dataSet.setDrawCircleHole(false);
                // Drawing icons shows the ring drawable attached to each Entry, while the plain
                // circles are white with no hole.
                dataSet.setDrawIcons(true);
                dataSet.setDrawFilled(true);
                dataSet.setDrawValues(false);

                // 添加数据集
                lineData.addDataSet(dataSet);
            }

            // 设置数据并刷新图表
            chart.setData(lineData);
            // setData does not redraw on its own, so invalidate schedules a redraw with the new
            // series.
            chart.invalidate();
        }
    }
}
