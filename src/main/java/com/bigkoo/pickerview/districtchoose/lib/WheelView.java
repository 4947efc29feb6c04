package com.bigkoo.pickerview.districtchoose.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.pickerview.districtchoose.adapters.ArrayWheelViewAdapter;
import com.bigkoo.pickerview.districtchoose.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The time picker's wheel with the district picker's calls: an array adapter, a visible item count
 * and changing listeners told the old and the new item whenever the user moves the wheel.
 */
public class WheelView extends com.bigkoo.pickerview.timechoose.lib.WheelView {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setViewAdapter(ArrayWheelViewAdapter adapter) {
        setAdapter(adapter);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    @Override
    protected void onItemSelected(int oldIndex, int newIndex) {
        super.onItemSelected(oldIndex, newIndex);
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldIndex, newIndex);
        }
    }
}
