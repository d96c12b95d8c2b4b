/*
 * A wheel adapter whose getItem output depends on maxValue. A maxValue of 23 gives unpadded hours,
 * 59 gives two-digit minutes, and any other value gives a date text from DataFormatHelper with
 * index used as a day offset. The item count is maxValue minus minValue plus one in every mode.
 */
package com.lorrodor.apps.yue.viewhelper.datetimepicker;

import com.lorrodor.apps.yue.util.DataFormatHelper;

/**
 *  加0显示 07 方便解析
 */
public class DayWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    private String format;

    public DayWheelAdapter() {
        this(0, 9);
    }

    public DayWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public DayWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // For 0 to 23 this gives 24 items; the no-argument constructor's 0 to 9 gives 10.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {

        if (maxValue == 23) {//如果是时
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                if (value < 10) {
                    // The empty prefix adds no padding, so hour 7 shows as "7".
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
                        // Minute 7 shows as "07"; values of 10 and up use format if one was given,
                        // or plain digits.
                        return "0" + Integer.toString(value);//小于10的加前缀
                    }
                    return format != null
                            ? String.format(format, value)
                            : Integer.toString(value);
                }
            }else{
                // Here index itself is the day offset, with no minValue added and no range check,
                // so index 0 is offset 0 and index 3 is offset 3.
                return DataFormatHelper.formatDateWithWeekday(DataFormatHelper.getDateOffsetDays(index));
            }
        }
        // Reached only when an hour or minute index is out of range.
        return null;
    }

    @Override
    public int getMaxTextLength() {
        // The width counts digits of the larger bound, plus one for a minus sign; for -5 to 12,
        // "12" is 2 characters, so the result is 3.
        int maxLen = Integer.toString(Math.max(Math.abs(maxValue),
                Math.abs(minValue))).length();

        return minValue < 0 ? maxLen + 1 : maxLen;
    }
}
