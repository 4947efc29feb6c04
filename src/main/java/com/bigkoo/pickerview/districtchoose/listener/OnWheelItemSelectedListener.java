package com.bigkoo.pickerview.districtchoose.listener;

import com.bigkoo.pickerview.districtchoose.lib.WheelView;

/**
 * Wheel item selected listener interface.
 */
public interface OnWheelItemSelectedListener {
    /**
     * Reports only the new value; no previous value is passed.
     */
    void onItemSelected(WheelView wheel, int newValue);
}
