/*
 * Callback that receives a WheelView together with its old and new values.
 */
package com.bigkoo.pickerview.districtchoose.listener;

import com.bigkoo.pickerview.districtchoose.lib.WheelView;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
