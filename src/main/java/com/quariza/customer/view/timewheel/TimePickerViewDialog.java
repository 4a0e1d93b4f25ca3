/*
 * Lets the user pick a date on three equal-width wheels of year, month and day labels. setDate
 * fills the year and month wheels and calls setDays to build the day wheel, and turning the year
 * or month wheel calls setDays again. startYear is the shared state that maps a year-wheel index
 * back to a year, and both setDays and getTime read it.
 */
package com.quariza.customer.view.timewheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date picker made of year, month and day wheels, starting on today. The day wheel follows the
 * length of the picked month.
 */
public class TimePickerViewDialog extends LinearLayout {

    /** Years offered on each side of the current one. */
    private static final int YEAR_SPAN = 10;

    private WheelView wv_year, wv_month, wv_day;
    private int startYear;

    public TimePickerViewDialog(Context context) {
        this(context, null);
    }

    public TimePickerViewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        wv_year = addWheel(context);
        wv_month = addWheel(context);
        wv_day = addWheel(context);
        // The year list has two fixed ends, so it does not wrap; the month and day wheels keep the
        // wheel's default of cyclic.
        wv_year.setCyclic(false);
        WheelView.OnItemSelectedListener monthChange = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setDays();
            }
        };
        wv_year.setOnItemSelectedListener(monthChange);
        wv_month.setOnItemSelectedListener(monthChange);
        setDate(TimePickerView.Type.YEAR_MONTH_DAY);
    }

    private WheelView addWheel(Context context) {
        WheelView wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheelView;
    }

    /**
     * Shows the wheels of type, set to today.
     */
    public void setDate(TimePickerView.Type type) {
        Calendar today = Calendar.getInstance();
        // If the current year is Y, startYear is Y - 10, the wheel holds the 21 years from Y - 10
        // to Y + 10, and index 10 is Y.
        startYear = today.get(Calendar.YEAR) - YEAR_SPAN;
        wv_year.setAdapter(new ArrayWheelAdapter<>(numbers(startYear, 2 * YEAR_SPAN + 1, "%d年")));
        wv_year.setCurrentItem(YEAR_SPAN);
        wv_month.setAdapter(new ArrayWheelAdapter<>(numbers(1, 12, "%02d月")));
        // Calendar counts months from 0, so the month wheel's index equals Calendar.MONTH with no
        // shift.
        wv_month.setCurrentItem(today.get(Calendar.MONTH));
        // setCurrentItem does not call the listener, so the day wheel is rebuilt here by hand. It
        // must come after the year and month are set, because setDays reads them.
        setDays();
        wv_day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * The picked date as yyyy-MM-dd followed by its weekday (" 星期一"); the filters cut those four
     * characters off.
     */
    public String getTime() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1);
        return new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(date.getTime());
    }

    private void setDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        // getActualMaximum gives that month's length, for example 29 for February in a leap year.
        // setAdapter then clamps the day index, so a picked 31st becomes the 30th when the month
        // turns to one of 30 days.
        wv_day.setAdapter(new ArrayWheelAdapter<>(numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日")));
    }

    /**
     * Builds count labels upward from first: numbers(1, 12, "%02d月") gives "01月" to "12月", and a
     * count of 0 gives an empty list.
     */
    private static List<String> numbers(int first, int count, String format) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.format(Locale.CHINA, format, first + i));
        }
        return list;
    }
}
