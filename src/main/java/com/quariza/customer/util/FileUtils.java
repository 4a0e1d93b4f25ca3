/*
 * Reads an asset through the context's AssetManager in 4096-byte chunks into memory and decodes
 * the bytes as UTF-8. A read failure is logged through LogUtils and becomes an empty string.
 */
package com.quariza.customer.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Whole content of assets/fileName as UTF-8 text, or "" when it cannot be read.
     */
    public static String readAssets(Context context, String fileName) {
        // Starts as null so that the finally block closes the stream only when open succeeded.
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end of the stream; len may be under 4096, so only that many
            // bytes are copied.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e(FileUtils.class, e.toString());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
