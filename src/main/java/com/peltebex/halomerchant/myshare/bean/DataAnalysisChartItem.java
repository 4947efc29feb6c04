package com.peltebex.halomerchant.myshare.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * One line chart: the x labels (dates), one line per figure with its colour, title and a y value
 * for each x label, and the days the chart covers.
 */
public class DataAnalysisChartItem implements Serializable {
    public String enable_time;
    public String end_time;
    public Vector<String> item_x;
    public List<ChartLine> item;

    public static class ChartLine implements Serializable {
        public String title;
        public String color;
        public List<Integer> item_y;
    }
}
