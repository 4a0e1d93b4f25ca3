package com.quariza.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image view that loads its picture from a url (the home page banners).
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image at url in the background and shows it when it arrives.
     */
    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
