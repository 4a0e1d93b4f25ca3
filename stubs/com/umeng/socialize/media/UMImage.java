package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's UMImage: a share image from a drawable resource.
 */
public class UMImage {

    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
