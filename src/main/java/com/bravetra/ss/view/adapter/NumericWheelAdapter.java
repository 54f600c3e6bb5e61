package com.bravetra.ss.view.adapter;

import com.bravetra.ss.view.custom.WheelView;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelView.WheelAdapter {

    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    public int maxValue;

    // format
    private String format;

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // Indexes outside 0 to count − 1 give null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // With min 0 and format "%02d", index 3 gives "03". Without a format it gives "3".
            return format != null ? String.format(format, value) : Integer
                    .toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Both ends are inclusive, so 0 to 9 gives 10 items. If maxValue is below minValue, the
        // count is zero or negative and getItem returns null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        // Leaves room for the minus sign. With min -5 and max 12, that is 2 digits plus 1, so 3.
        if (minValue < 0)
            maxLen++;
        return maxLen;
    }
}
