package com.lorrodor.apps.yue.viewhelper.datetimepicker;

import java.util.ArrayList;

/**
 * Shows the given strings; min and max only set the item count and width.
 */
public class NumericWheelAdapter2 implements WheelAdapter {
	
	// Values
	private int minValue;
	private int maxValue;
	
	// format
	private String format;

    private ArrayList<String> items;// 显示的数组
	
	public NumericWheelAdapter2(int minValue, int maxValue, ArrayList<String> items) {
        this(minValue, maxValue, items, null);
	}
	
	/**
	 * Constructor
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapter2(int minValue, int maxValue, ArrayList<String> items, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
        this.items = items;
	}

	@Override
	public int getItemsCount() {
		// items needs at least max-min+1 entries, or get throws IndexOutOfBoundsException.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
			return items.get(index);
	}

	@Override
	public int getMaxTextLength() {
		// The width comes from the numeric bounds, not from the item strings.
		int maxLen = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		
		return minValue < 0 ? maxLen + 1 : maxLen;
	}
}
