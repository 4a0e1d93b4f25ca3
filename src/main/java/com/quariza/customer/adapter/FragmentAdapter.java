package com.quariza.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments; getItem returns the list's own instances.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Replaces the pages; a slot that now holds another fragment shows the new one.
     */
    public void setFragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // Each fragment instance gets its own id (and so its own tag in the fragment manager), so a
    // swapped-in or recreated page is never mistaken for the one it replaced.
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    /**
     * A page's onResume may move its own pager while the fragment manager is still resuming the
     * pages: then the page changes are committed as soon as the manager is free.
     */
    @Override
    public void finishUpdate(final ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (IllegalStateException busy) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    finishUpdate(container);
                }
            });
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
