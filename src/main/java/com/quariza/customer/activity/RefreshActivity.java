/*
 * Adds pull-to-refresh to BaseActivity. The subclass layout must contain ptr_framelayout and
 * empty. Subclasses load data in beginRefresh, which runs when the user pulls down and once
 * automatically at creation.
 */
package com.quariza.customer.activity;

import android.os.Bundle;
import android.view.View;

import com.quariza.customer.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class RefreshActivity extends BaseActivity {
    protected PtrClassicFrameLayout ptrFrame;
    protected View empty;

    /**
     * Called by the refresh handler; the header stays in its refreshing state until
     * refreshComplete is called on ptrFrame.
     */
    protected abstract void beginRefresh();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate has already set the content and run initViews, so both views can be found
        // here.
        initFrameLayout();
    }

    protected void initFrameLayout(){
        empty = findViewById(R.id.empty);
        ptrFrame = (PtrClassicFrameLayout)findViewById(R.id.ptr_framelayout);

        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                beginRefresh();
            }
        });
        // Keys the stored last-update time to this activity.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Starts a refresh straight away, so beginRefresh runs on open without a pull.
        ptrFrame.autoRefresh();
    }

    /**
     * Shows the empty view.
     */
    protected void showEmpty(){
        empty.setVisibility(View.VISIBLE);
    }

    protected void dismissEmpty(){
        empty.setVisibility(View.GONE);
    }
}
