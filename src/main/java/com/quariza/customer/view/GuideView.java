/*
 * show builds one dot per image and a fresh PagerAdapter that creates each page's ImageView on
 * demand. Both the page change listener and show call selectDot, which restyles every dot from the
 * page index and the three drawables given to setDefaultImage. Dots whose drawable id is still 0
 * get no image, so setDefaultImage must come before show. Clicks reach the listener from
 * setViewOnClickNum only for pages at or past its threshold.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Guide pages: one full-size image per page with a row of dots under them. A click on a page is
 * reported with the page's index.
 */
public class GuideView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout dots;
    /**
     * Each entry must be an Integer drawable resource id, because instantiateItem casts it; the
     * list starts empty, so the adapter reports no pages before show.
     */
    private Object[] images = new Object[0];
    private int dotSelectedRes, dotNormalRes, dotLastRes;
    /**
     * Lowest page index whose clicks are reported; it is 0 until set, so with a listener every
     * page counts.
     */
    private int clickFrom;
    private ViewOnClickLis viewOnClickLis;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(24);
        addView(dots, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Clicks on pages from index num on are reported to listener.
     */
    public void setViewOnClickNum(int num, ViewOnClickLis listener) {
        // With 3 pages, setViewOnClickNum(2, l) reports clicks only on the last page, as index 2.
        this.clickFrom = num;
        this.viewOnClickLis = listener;
    }

    /**
     * Dot drawables: the current page's, the other pages', and the current one on the last page.
     */
    public void setDefaultImage(int dotSelectedRes, int dotNormalRes, int dotLastRes) {
        this.dotSelectedRes = dotSelectedRes;
        this.dotNormalRes = dotNormalRes;
        this.dotLastRes = dotLastRes;
    }

    /**
     * Builds one page per image resource id and shows the first.
     */
    public void show(Object[] images) {
        this.images = images;
        // Old dots are removed first, so calling show again still leaves one dot per image; each
        // dot is an 8dp square with 4dp on each side.
        dots.removeAllViews();
        for (int i = 0; i < images.length; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = params.rightMargin = dp(4);
            dots.addView(dot, params);
        }
        viewPager.setAdapter(new GuideAdapter());
        viewPager.setCurrentItem(0);
        selectDot(0);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // With 3 images, on page 1 dot 1 gets dotSelectedRes while dots 0 and 2 get
            // dotNormalRes; on page 2, dot 2 gets dotLastRes instead.
            int res = i != position ? dotNormalRes : position == images.length - 1 ? dotLastRes : dotSelectedRes;
            // Drawable id 0 means not set, so that dot keeps its previous image.
            if (res != 0) {
                ((ImageView) dots.getChildAt(i)).setImageResource(res);
            }
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which
        // gives 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a view matches only its
            // own key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setImageResource((Integer) images[position]);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewOnClickLis != null && position >= clickFrom) {
                        viewOnClickLis.setOnClickLis(position);
                    }
                }
            });
            container.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager drops leave the container; if such a page comes back,
            // instantiateItem builds a new view for it.
            container.removeView((View) object);
        }
    }

    public interface ViewOnClickLis {
        void setOnClickLis(int index);
    }
}
