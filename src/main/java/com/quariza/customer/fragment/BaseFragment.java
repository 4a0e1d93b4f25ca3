package com.quariza.customer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * Base for the plain (no pull-to-refresh) pages: subclasses supply the layout in setLayout and
 * look up their views in initViews through root.
 */
public abstract class BaseFragment extends Fragment {
    protected View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so initViews runs once per instance.
        if (root == null) {
            root = inflater.inflate(setLayout(), container, false);
            initViews();
        } else {
            ViewGroup p = (ViewGroup) root.getParent();
            if (p != null) {
                p.removeView(root);
            }
        }
        return root;
    }

    protected abstract int setLayout();

    protected abstract void initViews();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
