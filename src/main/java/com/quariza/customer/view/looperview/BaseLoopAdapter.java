package com.quariza.customer.view.looperview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quariza.customer.bean.Banner;

import java.util.List;

/**
 * Endless pager over a banner list: pager positions repeat the list, and each page is built by
 * instantiateItemView from its banner's image url. Clicks report the banner's index in the list
 * as position and the pager position as realPosition.
 */
public abstract class BaseLoopAdapter extends PagerAdapter {

    /** Number of times the list is repeated when it holds more than one banner. */
    static final int REPEAT = 200;

    protected Context mContext;
    private List<Banner> mList;
    private OnItemClickListener onItemClickListener;

    public BaseLoopAdapter(Context context, List<Banner> list, ViewPager viewPager) {
        this.mContext = context;
        this.mList = list;
    }

    public abstract View instantiateItemView(String imageUrl, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The banner index shown at a pager position.
     */
    public int getRealPosition(int position) {
        return mList.isEmpty() ? 0 : position % mList.size();
    }

    @Override
    public int getCount() {
        return mList.size() > 1 ? mList.size() * REPEAT : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final int index = getRealPosition(position);
        final View view = instantiateItemView(mList.get(index).getUrl(), index);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseLoopAdapter.this, view, index, position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onItemClick(PagerAdapter parent, View view, int position, int realPosition);
    }
}
