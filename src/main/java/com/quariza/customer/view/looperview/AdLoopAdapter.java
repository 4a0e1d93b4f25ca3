/*
 * Extends BaseLoopAdapter with a banner list and a ViewPager, overriding the page factory so that
 * each page becomes a stretched, full-size image loaded from the CDN server base plus the given
 * path.
 */
package com.quariza.customer.view.looperview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quariza.customer.bean.Banner;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.view.CustomImageView;

import java.util.List;

public class AdLoopAdapter extends BaseLoopAdapter{
    public AdLoopAdapter(Context context, List<Banner> list, ViewPager viewPager) {
        super(context, list, viewPager);
    }
    @Override
    public View instantiateItemView(String url, int position) {
        CustomImageView mImageView = new CustomImageView(mContext);
        // FIT_XY stretches the image to fill both dimensions, ignoring its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The path is appended to the CDN base with no separator added, so the two strings must
        // already join into a full address.
        mImageView.setImageUrl(SettingUtil.getCdnServer()+url);
        return mImageView;
    }
}
