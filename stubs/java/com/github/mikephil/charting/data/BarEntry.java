package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart v3's BarEntry: one bar, at x, of length y. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
