/*
 * Builds three NumberPickers for year, month and day side by side with 8dp margins, and keeps the
 * day range matching the chosen month. The year range starts at a static start year that is read
 * when each picker is constructed, so setDefaultStartYear only affects pickers built after the
 * call. Changes to year or month rerun updateDays, which resets the highest day that can be
 * selected.
 */
package com.chinaums.jnsmartcity.activity.secondpay.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月（、日）滚动选择器，用于选择卡片有效期。年份从 setDefaultStartYear 设定的年起可选
 * YEAR_RANGE 年；getMonth() 与 Calendar 一样从 0 起算。setDayOption(false) 隐藏日。
 */
public class CustomDatePicker extends LinearLayout {

    private static final int YEAR_RANGE = 30;
    /**
     * Shared by all instances; it holds the current year from the moment the class is loaded until
     * setDefaultStartYear changes it.
     */
    private static int defaultStartYear = Calendar.getInstance().get(Calendar.YEAR);

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public CustomDatePicker(Context context) {
        this(context, null);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        yearPicker.setMinValue(defaultStartYear);
        // Covers YEAR_RANGE years inclusive; for example, a start year Y gives Y through Y+29.
        yearPicker.setMaxValue(defaultStartYear + YEAR_RANGE - 1);
        yearPicker.setValue(defaultStartYear);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0 while the picker shows 1 to 12, hence the +1 here and the -1
        // in updateDays and getMonth.
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        // The day maximum must be set before the day value, because today's day is clamped to that
        // maximum just below.
        updateDays();
        dayPicker.setValue(Math.min(now.get(Calendar.DAY_OF_MONTH), dayPicker.getMaxValue()));
        // Only the year wheel stops at its ends; the month and day wheels keep the default
        // wrapping.
        yearPicker.setWrapSelectorWheel(false);
        NumberPicker.OnValueChangeListener relimit = (picker, oldVal, newVal) -> updateDays();
        yearPicker.setOnValueChangedListener(relimit);
        monthPicker.setOnValueChangedListener(relimit);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
        lp.setMargins(margin, 0, margin, 0);
        addView(yearPicker, lp);
        addView(monthPicker, new LayoutParams(lp));
        addView(dayPicker, new LayoutParams(lp));
    }

    public static void setDefaultStartYear(int year) {
        defaultStartYear = year;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so only the chosen year and month count; for
        // example, February of a leap year gives a maximum of 29.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 是否显示"日"。
     */
    public void setDayOption(boolean showDay) {
        dayPicker.setVisibility(showDay ? VISIBLE : GONE);
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    /**
     * 选中的月份，0 表示一月。
     */
    public int getMonth() {
        return monthPicker.getValue() - 1;
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }
}
