package com.quariza.customer.util;

import com.quariza.customer.cache.SettingUtil;

/**
 * App-wide switches.
 */
public class ConfigManager {

    /**
     * true selects the test API server in ProtocolManager.
     */
    public static boolean isTest = false;

    /**
     * Car (true) or ship (false) mode. Starts from the mode SettingUtil keeps; the main screens copy
     * it again from SettingUtil whenever the role changes.
     */
    public static boolean isCar = SettingUtil.getIsCar();
}
