package com.bigkoo.pickerview.timechoose.adapter;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {
	
	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;

	// Values
    private int minValue;
    private int maxValue;

	/**
	 * Default constructor
	 */
	public NumericWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
    public NumericWheelAdapter(int minValue, int maxValue) {
    	this.minValue = minValue;
    	this.maxValue = maxValue;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Example: min 1, max 12 gives 12 items; index 0 returns 1, index 11 returns 12, and
            // index 12 returns 0.
            return minValue + index;
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Object o) {
		// o must be an Integer. There is no range check, so with min 1 the value 20 gives 19 even
		// when there are only 12 items.
		return (Integer) o - minValue;
	}
}
