package com.bigkoo.pickerview.timechoose.adapter;

import java.util.ArrayList;

/**
 * Array Wheel adapter.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    /** The default items length */
    public static final int DEFAULT_LENGTH = 4;

    // items
    private ArrayList<T> items;
    // length
    private int itemLength;

    /**
     * Constructor
     * 
     * @param items the items
     * @param itemLength the max items length
     */
    public ArrayWheelAdapter(ArrayList<T> items, int itemLength) {
        this.items = items;
        this.itemLength = itemLength;
    }

    /**
     * Constructor
     * 
     * @param items the items
     */
    public ArrayWheelAdapter(ArrayList<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public Object getItem(int index) {
        // Out-of-range indexes return "" instead of throwing, so the wheel can ask for positions
        // past either end.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
		// Returns -1 when o is not in the list.
		return items.indexOf(o);
	}
}
