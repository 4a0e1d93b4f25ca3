/*
 * Shows the insurance orders of one order in a single-column list with pull-to-refresh. The
 * parent's refresh hook calls beginRefresh, which resets the list's load flags and requests
 * INSURE_ORDER_LIST for the order number from the intent. One callback handles refresh and
 * load-more results. A refresh replaces the adapter items or shows the empty view, and a load-more
 * result appends items or flags the end of the data.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.adapter.SafeOrderAdpter;
import com.quariza.customer.bean.SafeOrder;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityOrderSafeList extends RefreshActivity implements View.OnClickListener {
    private String order_num;
    /**
     * Reused on every request; the single key is overwritten each call, so it never holds stale
     * entries.
     */
    private Map<String, String> param = new HashMap<>();
    private WrapRecyclerView recycle_safe;
    private SafeOrderAdpter safeOrderAdpter;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_order_safe_list;
    }

    @Override
    protected void initViews() {
        safeOrderAdpter = new SafeOrderAdpter(this);
        recycle_safe = (WrapRecyclerView) findViewById(R.id.recycle_safe);
        // A span count of 1 makes the grid a plain vertical list.
        recycle_safe.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_safe.setAdapter(safeOrderAdpter);
        order_num = getIntent().getStringExtra(Constants.ORDER_NUMBER);
    }

    @Override
    protected void beginRefresh() {
        recycle_safe.setIsLoadFinish(false);
        recycle_safe.setIsLoadingDatah(true);
        getSafelist(true);
    }

    /**
     * isRefresh decides how the callback ends: true completes ptrFrame's refresh, false completes
     * the list's load-more state.
     */
    private void getSafelist(final boolean isRefresh) {
        param.put("order_number", order_num);
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.INSURE_ORDER_LIST, SafeOrder.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                } else {
                    recycle_safe.loadMoreComplete();
                }
            }

            @Override
            public void success(Object object) {
                ResultMapList<SafeOrder> resultMapList = (ResultMapList<SafeOrder>) object;
                List<SafeOrder> safeOrders = resultMapList.getData();
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                    recycle_safe.setIsLoadingDatah(false);
                    // A null or empty first page shows the empty view and passes true to
                    // loadMoreComplete, as the load-more branch does when no rows come back.
                    if (safeOrders == null || safeOrders.size() == 0) {
                        showEmpty();
                        recycle_safe.loadMoreComplete(true);
                    } else {
                        dismissEmpty();
                        // setItemLists replaces the items, while the load-more branch below
                        // appends with add.
                        safeOrderAdpter.setItemLists(safeOrders);
                    }
                } else {
                    if (safeOrders != null && safeOrders.size() > 0) {
                        recycle_safe.loadMoreComplete(false);
                        safeOrderAdpter.add(safeOrders);
                    } else {
                        recycle_safe.loadMoreComplete(true);
                    }
                }
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
