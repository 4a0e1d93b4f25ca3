package com.quariza.customer.util;

import com.quariza.customer.QuarizaApplication;

import java.io.File;

/**
 * Cache folders of the app.
 */
public class CacheFileUtils {

    /**
     * Folder for the downloaded update APK, without a trailing separator. Created when missing.
     */
    public static String getApkRootPath() {
        File base = QuarizaApplication.getInstance().getExternalCacheDir();
        if (base == null) {
            base = QuarizaApplication.getInstance().getCacheDir();
        }
        File dir = new File(base, "apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
