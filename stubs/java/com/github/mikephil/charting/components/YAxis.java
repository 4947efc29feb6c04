package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart v3's YAxis: the value axis on one side, with space above and below
 * the data given in percent of its range.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    protected float mSpaceTop = 10f;
    protected float mSpaceBottom = 10f;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float range = Math.abs(dataMax - min);
        if (range == 0f) range = 1f;
        mAxisMinimum = mCustomAxisMin ? mAxisMinimum : min - range / 100f * mSpaceBottom;
        mAxisMaximum = Math.max(dataMax, min) + range / 100f * mSpaceTop;
        if (mAxisMaximum <= mAxisMinimum) mAxisMaximum = mAxisMinimum + 1f;
    }
}
