/*
 * Static helpers with no state: toasts, display formats for phone numbers, decimals and card
 * numbers, a mobile number check that shares one pattern with dealPhone, the app version, hiding
 * the soft keyboard and a connectivity check. Helpers without a Context parameter take it from
 * QuarizaApplication.getInstance().
 */
package com.quariza.customer.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.quariza.customer.QuarizaApplication;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * General helpers.
 */
public class Utils {

    /**
     * Anchored to the whole string: a 1, then a digit from 3 to 9, then nine more digits, 11 in
     * all; spaces or a +86 prefix fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Toast without a Context (the app's top toast).
     */
    public static void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Display form of a number: an 11-digit mobile number in groups 3-4-4, others as given.
     */
    public static String dealPhone(String phone) {
        if (phone != null && MOBILE.matcher(phone).matches()) {
            // Splits after the 3rd and 7th digits: "13812345678" becomes "138 1234 5678". Text
            // that does not match, including null, is returned unchanged.
            return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
        }
        return phone;
    }

    public static String getDoubleTwo(double value) {
        // DecimalFormat rounds half-even by default; 3 gives "3.00".
        return new DecimalFormat("0.00").format(value);
    }

    public static String getDoubleOne(double value) {
        // 3 gives "3.0"; 2.46 gives "2.5".
        return new DecimalFormat("0.0").format(value);
    }

    /**
     * Up to two decimals, trailing zeros dropped ("2.50" shows as "2.5", "3.0" as "3").
     */
    public static String getDouble(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * Mainland mobile number: 11 digits starting 13-19.
     */
    public static boolean checkMobilePhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * versionName of the installed app, "" when unknown.
     */
    public static String getVersion() {
        Context context = QuarizaApplication.getInstance();
        try {
            // Flag 0 asks only for the basic package info; a null versionName is returned as "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the input method which window's keyboard to close; without
        // a view nothing happens.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideInputMethod(Activity activity) {
        // Uses the focused view's token; with nothing focused, the keyboard is left as it is.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideInputMethod(activity, focus);
        }
    }

    /**
     * Groups the typed card number in blocks of four separated by spaces.
     */
    public static void bankCardNumAddSpace(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Set while this watcher rewrites the text, because s.replace fires afterTextChanged
            // again; the nested call then returns at once.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Rebuilds from the bare digits every time, so an edit in the middle regroups the
                // whole text: "12345" becomes "1234 5".
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                // Replacing only when the text differs leaves text that is already grouped, such
                // as "1234 5", untouched, which ends the cycle.
                if (!sb.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), sb.toString());
                    formatting = false;
                }
            }
        });
    }

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // not connected.
        return info != null && info.isConnected();
    }
}
