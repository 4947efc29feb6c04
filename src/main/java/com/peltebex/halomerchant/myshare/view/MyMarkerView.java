/*
 * A marker popup for a line chart that shows, for the touched point, a date plus three colored
 * dots with titles. The chart calls refreshContent with the highlighted entry, and the entry's x
 * value indexes the date list that callers hand in through setDateList. setCircleColors copies the
 * first three series' colors and titles from a chart bean into the dots. Both setters should run
 * before the marker is shown; otherwise the date stays blank and the dots keep their layout
 * defaults.
 */
package com.peltebex.halomerchant.myshare.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.myshare.bean.DataAnslysisChartBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;

/**
 * 图表标记视图，用于显示数据点的详细信息
 */
public class MyMarkerView extends MarkerView {

    // 日期格式化
    private SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日");
    /**
     * Each date in dateList is parsed with this pattern and then reformatted with dayFormat, so
     * "03.07" is shown as "03月07日".
     */
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM.dd");

    // 视图控件
    private TextView dateView;
    private ImageView circle1Icon;
    private TextView circle1Text;
    private ImageView circle2Icon;
    private TextView circle2Text;
    private ImageView circle3Icon;
    private TextView circle3Text;

    // 日期列表
    private Vector<String> dateList;

    public MyMarkerView(Context context) {
        super(context, R.layout.item_chart_mark1);
        initViews();
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        dateView = (TextView) findViewById(R.id.tv_chart_data);
        circle1Icon = (ImageView) findViewById(R.id.iv_circle_1);
        circle1Text = (TextView) findViewById(R.id.tv_circle_1);
        circle2Icon = (ImageView) findViewById(R.id.iv_circle_2);
        circle2Text = (TextView) findViewById(R.id.tv_circle_2);
        circle3Icon = (ImageView) findViewById(R.id.iv_circle_3);
        circle3Text = (TextView) findViewById(R.id.tv_circle_3);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // 设置显示偏移
        Chart chart = getChartView();
        if (chart != null) {
            // Moves the marker left by its own width plus 5 dp, so it sits beside the point rather
            // than over it, and up by the full chart height.
            setOffset(-getWidth() - DensityUtil.dp2px(getContext(), 5.0F), -chart.getHeight());
        } else {
            // Without a chart reference, the marker is placed just left of the point and centered
            // vertically on it.
            setOffset(-getWidth(), -(getHeight() / 2));
        }

        // 设置日期显示
        if (dateList != null && (int) e.getX() < dateList.size()) {
            // The index is the entry's x truncated to an int, so x = 2.0 reads dateList.get(2). A
            // string that does not match MM.dd throws ParseException, which is only logged, and
            // the previous date text stays in place.
            try {
                dateView.setText(dayFormat.format(shortDateFormat.parse(dateList.get((int) e.getX()))));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        } else {
            dateView.setText("");
        }

        super.refreshContent(e, highlight);
    }

    /**
     * 获取日期列表
     *
     * @return 日期列表
     */
    public Vector<String> getDateList() {
        return dateList;
    }

    /**
     * 设置日期列表
     *
     * @param dateList 日期列表
     */
    public void setDateList(Vector<String> dateList) {
        this.dateList = dateList;
    }

    /**
     * 设置圆点样式
     *
     * @param bean 图表数据
     */
    public void setCircleColors(DataAnslysisChartBean bean) {
        // Nothing changes unless the bean holds exactly three series, one for each of the three
        // dot views in the layout.
        if (bean.data.item.size() == 3) {
            applyCircleStyle(circle1Icon, circle1Text, bean.data.item.get(0).color, bean.data.item.get(0).title);
            applyCircleStyle(circle2Icon, circle2Text, bean.data.item.get(1).color, bean.data.item.get(1).title);
            applyCircleStyle(circle3Icon, circle3Text, bean.data.item.get(2).color, bean.data.item.get(2).title);
        }
    }

    /**
     * 应用圆点样式
     *
     * @param circleIcon 圆点图标
     * @param circleText 圆点文本
     * @param colorStr   颜色字符串
     * @param title      标题文本
     */
    private void applyCircleStyle(ImageView circleIcon, TextView circleText, String colorStr, String title) {
        int circleColor = Color.parseColor(colorStr);
        // mutate() gives this drawable its own state, so setColor does not recolor every other use
        // of the same shape resource.
        GradientDrawable circleDrawable = (GradientDrawable) ContextCompat.getDrawable(HaloMerchantApplication.getInstance(), R.drawable.shape_chart_exp_red).mutate();
        circleDrawable.setColor(circleColor);
        circleIcon.setImageDrawable(circleDrawable);
        circleText.setText(title);
    }
}
