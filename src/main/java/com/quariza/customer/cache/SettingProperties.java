package com.quariza.customer.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.quariza.customer.QuarizaApplication;

/**
 * The app's single SharedPreferences file, opened from the application context. SettingUtil keeps
 * the instance and stores every key md5-hashed.
 */
public class SettingProperties {

    private static final String NAME = "quariza_setting";

    public static SharedPreferences getInstance() {
        return QuarizaApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
