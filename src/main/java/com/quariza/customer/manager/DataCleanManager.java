/*
 * Process-wide singleton that keeps the application context and cleans both the internal and the
 * external cache directory. clear removes everything inside them, and deleteImages removes only
 * image files. Both use the same recursive helper.
 */
package com.quariza.customer.manager;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存：应用的缓存目录，以及选图、裁剪后留下的临时图片。
 * Settings are not touched: the stored user fields stay after a logout.
 */
public class DataCleanManager {

    private static DataCleanManager mInstance;
    private Context context;

    public static DataCleanManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DataCleanManager.class) {
                if (mInstance == null) {
                    // Only the application context is stored, so passing an Activity does not keep
                    // that Activity alive.
                    mInstance = new DataCleanManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private DataCleanManager(Context context) {
        this.context = context;
    }

    /**
     * 清除缓存目录（内部与外部）中的全部文件
     */
    public void clear() {
        deleteContents(context.getCacheDir(), false);
        deleteContents(context.getExternalCacheDir(), false);
    }

    /**
     * 删除缓存目录中的临时图片（.jpg .jpeg .png），上传成功后调用
     */
    public void deleteImages() {
        deleteContents(context.getCacheDir(), true);
        deleteContents(context.getExternalCacheDir(), true);
    }

    private static void deleteContents(File dir, boolean imagesOnly) {
        // getExternalCacheDir can return null when external storage is unavailable, and listFiles
        // returns null for a missing or unreadable directory. Either case ends the walk without
        // error.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file, imagesOnly);
                // Subdirectories are removed only in a full clear and only after their contents,
                // because File.delete fails on a non-empty directory; delete results are ignored.
                // In image mode, crop/a.png is deleted, while crop/b.txt and crop itself stay.
                if (!imagesOnly) {
                    file.delete();
                }
            } else if (!imagesOnly || isImage(file.getName())) {
                file.delete();
            }
        }
    }

    private static boolean isImage(String name) {
        // Lower-casing first lets "PHOTO.JPG" match, but ".gif" and ".webp" do not match.
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }
}
