package com.quariza.customer.view.timewheel;

/**
 * Holds the modes of the date pickers (see TimePickerViewDialog.setDate).
 */
public class TimePickerView {

    public enum Type {
        /** year, month and day wheels */
        YEAR_MONTH_DAY
    }
}
