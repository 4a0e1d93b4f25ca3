/*
 * Shows short messages in one shared Toast, drawn as a full-width bar 50dp below the top of the
 * screen.
 */
package com.quariza.customer.util;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;

/**
 * Toast提示类
 */
public class ToastUtil {

    /**
     * Created lazily with the application context and reused for every message.
     */
    static Toast toast;

    public static void showToast(String str) {
        if (toast == null) {
            toast = new Toast(QuarizaApplication.getInstance());
        }
        showToaet(Color.parseColor("#46A3E7"), Color.parseColor("#ffffff"), str);
    }


    /**
     * Needs toast to exist already, so showToast must have run at least once. The inflated
     * layout's root must be a TextView because of the cast, and each call replaces the toast's
     * view.
     */
    public static void showToaet(int bgColor, int textColor, String str) {
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, ScreenUtils.dip2px(50));
        TextView tv_textView2 = (TextView) LayoutInflater.from(QuarizaApplication.getInstance()).inflate(R.layout.layout_alert_top_orange, null);
        tv_textView2.setText(str);
        tv_textView2.setBackgroundColor(bgColor);
        tv_textView2.setTextColor(textColor);
        tv_textView2.setHeight(ScreenUtils.dip2px(50));
        toast.setView(tv_textView2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
