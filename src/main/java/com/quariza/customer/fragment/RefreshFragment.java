/*
 * Base for pull-to-refresh fragments. onCreateView inflates the subclass layout once, then calls
 * initViews and initFrameLayout. initFrameLayout connects the pull gesture to beginRefresh and
 * starts an automatic first refresh. onResume and onPause report page start and end to
 * MobclickAgent under the class's simple name.
 */
package com.quariza.customer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quariza.customer.R;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class RefreshFragment extends Fragment {
    protected PtrClassicFrameLayout ptrFrame;
    protected View root, empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached. On later calls it is removed from its previous parent's
        // layout before being returned, and initViews runs again only if root is null.
        if (root == null) {
            root = inflater.inflate(setLayout(), container, false);
            initViews();
            initFrameLayout();
        } else {
            ViewGroup p = (ViewGroup) root.getParent();
            if (p != null) {
                p.removeAllViewsInLayout();
            }
        }
        return root;
    }

    /**
     * Needs views with ids `empty` and `ptr_framelayout` in the layout. autoRefresh makes the
     * first beginRefresh call without any user pull.
     */
    protected void initFrameLayout() {
        empty = root.findViewById(R.id.empty);
        ptrFrame = (PtrClassicFrameLayout) root.findViewById(R.id.ptr_framelayout);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                beginRefresh();
            }
        });

        ptrFrame.setLastUpdateTimeRelateObject(RefreshFragment.this);
        ptrFrame.autoRefresh();
    }

    protected void showEmpty() {
        empty.setVisibility(View.VISIBLE);
    }

    protected void dismissEmpty() {
        empty.setVisibility(View.GONE);
    }

    protected abstract int setLayout();

    protected abstract void beginRefresh();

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
