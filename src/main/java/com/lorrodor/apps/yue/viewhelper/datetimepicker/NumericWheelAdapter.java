/*
 * A wheel adapter that turns each index into the number minValue plus index, with text rules
 * chosen by maxValue. A maxValue of 23 gives unpadded hours, 59 gives two-digit minutes, and any
 * other range uses the optional format string or plain digits. An index out of range gives null.
 */
package com.lorrodor.apps.yue.viewhelper.datetimepicker;

/**
 * 加0显示 07 方便解析
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter() {
        this(0, 9);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // For a 1 to 12 wheel this is 12 items, and index 0 maps to the value 1.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {

        if (maxValue == 23) {//如果是时
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                if (value < 10) {
                    // Hours below 10 get no leading zero, so 7 shows as "7"; only hours of 10 and
                    // up use format.
                    return "" + Integer.toString(value);
                }
                return format != null
                        ? String.format(format, value)
                        : Integer.toString(value);
            }
        } else {
            if (maxValue == 59) {//如果是分
                if (index >= 0 && index < getItemsCount()) {
                    int value = minValue + index;
                    if (value < 10) {//小于10的加0
                        // Minute 5 shows as "05", so minute text always has two digits unless a
                        // format changes values of 10 and up.
                        return "0" + Integer.toString(value);//小于10的加前缀
                    }
                    return format != null
                            ? String.format(format, value)
                            : Integer.toString(value);
                }
            }else{
                // A general range: for example, minValue 2000 with index 16 gives 2016, passed
                // through format if one is set.
                if (index >= 0 && index < getItemsCount()) {
                    int value = minValue + index;
                    return format != null
                            ? String.format(format, value)
                            : Integer.toString(value);
                }
            }
        }
        // An index below 0 or at or past getItemsCount ends here in every branch.
        return null;
    }

    @Override
    public int getMaxTextLength() {
        int maxLen = Integer.toString(Math.max(Math.abs(maxValue),
                Math.abs(minValue))).length();

        // One extra character is counted for a minus sign when minValue is negative; for 0 to 59
        // the result is 2.
        return minValue < 0 ? maxLen + 1 : maxLen;
    }
}
