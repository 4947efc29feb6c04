/*
 * Copies the given array into a new ArrayList, so later writes to the array don't reach the wheel,
 * and hands that list to the time picker's array adapter.
 */
package com.bigkoo.pickerview.districtchoose.adapters;

import android.content.Context;

import com.bigkoo.pickerview.timechoose.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the given array on a district wheel.
 */
public class ArrayWheelViewAdapter<T> extends ArrayWheelAdapter<T> {

    public ArrayWheelViewAdapter(Context context, T[] items) {
        super(new ArrayList<T>(Arrays.asList(items)));
    }
}
