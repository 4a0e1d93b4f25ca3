/*
 * Shows a paged list of car-transport agent orders fetched from BUYER_ORDER_LIST. A
 * pull-to-refresh calls beginRefresh, which resets to page 1 and replaces the adapter contents.
 * Scrolling to the end calls getQuotelist(false), which appends the next page. Both paths share
 * the param map and the page counter, and page advances only after a non-empty result. onResume
 * triggers a refresh when a global flag has been set.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.OrderAgentCarAdpter;
import com.quariza.customer.bean.Order;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAgentDeliveryList extends RefreshActivity implements View.OnClickListener {
    private OrderAgentCarAdpter orderAgentCarAdpter;
    private WrapRecyclerView recycle_agent;
    /**
     * Reused across requests: type and transport_mode are set once in initViews, and only "page"
     * is overwritten before each call.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * This is the next page to request, not the last one loaded.
     */
    private int page = 1;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_agent_list;
    }

    @Override
    protected void initViews() {
        orderAgentCarAdpter = new OrderAgentCarAdpter(this);
        recycle_agent = (WrapRecyclerView) findViewById(R.id.recycle_agent);
        recycle_agent.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_agent.setAdapter(orderAgentCarAdpter);
        recycle_agent.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                getQuotelist(false);
            }


        });
        param.put("type", "4");
        param.put("transport_mode", "car");



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the static flag after one refresh keeps later resumes from reloading until the
        // flag is set again.
        if (QuarizaApplication.IS_ORDER_AGENT_REFRESH) {
            ptrFrame.autoRefresh();
            QuarizaApplication.IS_ORDER_AGENT_REFRESH = false;
        }
    }

    @Override
    protected void beginRefresh() {
        page = 1;
        // Re-enables load-more, since an earlier empty page may have marked the list as finished.
        recycle_agent.setIsLoadFinish(false);
        recycle_agent.setIsLoadingDatah(true);
        getQuotelist(true);
    }

    /**
     * isRefresh selects which indicator to stop and whether results replace or append the list. On
     * failure only the indicator is stopped and page is unchanged, so the next attempt requests
     * the same page.
     */
    private void getQuotelist(final boolean isRefresh) {
        param.put("page", String.valueOf(page));
        LogUtils.e(ActivityAgentSend.class, param.toString());
        ProtocolHelp.getInstance(ActivityAgentDeliveryList.this).protocolHelp(param, Protocol.BUYER_ORDER_LIST, ProtocolManager.HttpMethod.GET, Order.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String msg) {
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                } else {
                    recycle_agent.loadMoreComplete();
                }
            }

            @Override
            public void success(Object object) {
                ResultMapList<Order> resultMapList = (ResultMapList<Order>) object;
                List<Order> quoteList = resultMapList.getData();
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                    recycle_agent.setIsLoadingDatah(false);
                    // An empty first page marks loading as finished, shows the empty view and
                    // clears the adapter, so no stale rows remain.
                    if (quoteList == null || quoteList.size() == 0) {
                        recycle_agent.loadMoreComplete(true);
                        showEmpty();
                        orderAgentCarAdpter.setItemLists(null);
                    } else {
                        dismissEmpty();
                        orderAgentCarAdpter.setItemLists(quoteList);
                        page++;
                    }

                } else {
                    // An empty or null follow-up page marks the end of the list, so load-more
                    // stops firing without page advancing.
                    if (quoteList != null && quoteList.size() > 0) {
                        page++;
                        recycle_agent.loadMoreComplete(false);
                        orderAgentCarAdpter.add(quoteList);
                    } else {
                        recycle_agent.loadMoreComplete(true);
                    }

                }
            }
        },true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
