package com.quariza.customer.util;

import android.util.Log;

/**
 * Log helper: the tag is the simple name of the calling class.
 */
public class LogUtils {

    public static void e(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), String.valueOf(msg));
    }
}
