package com.quariza.customer.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers. Server times are Unix seconds; getTime returns seconds too.
 */
public class DateUtil {

    private static final String DEFAULT_DATE = "yyyy-MM-dd";

    /**
     * Text of the time pickers (the screens test for "年" to know a time was chosen).
     */
    private static final String PICKER_TIME = "yyyy年MM月dd日 HH:mm";

    private static final int DIALOG_DAYS = 30;

    public static String transferLongToDate(Long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    public static String transferLongToDate(long seconds) {
        return transferLongToDate(seconds, DEFAULT_DATE);
    }

    /**
     * Seconds of a picker time text; 0 when empty or unparseable.
     */
    public static long getTime(String date) {
        return getTime(date, PICKER_TIME);
    }

    /**
     * Seconds of date read with pattern; 0 when empty or unparseable.
     */
    public static long getTime(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Today and the following days, as "yyyy-MM-dd", for the date wheel.
     */
    public static List<String> getDialogDate() {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < DIALOG_DAYS; i++) {
            dates.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * How long ago millis was: 刚刚, N分钟前, N小时前, N天前, or the date after a month.
     */
    public static String getRecentDate(long millis) {
        long diff = System.currentTimeMillis() - millis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat(DEFAULT_DATE, Locale.CHINA).format(new Date(millis));
    }
}
