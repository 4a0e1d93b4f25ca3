package com.quariza.customer.util;

import com.quariza.customer.QuarizaApplication;

/**
 * Screen size helpers, on the application's display metrics.
 */
public class ScreenUtils {

    public static int dip2px(int dp) {
        float density = QuarizaApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
