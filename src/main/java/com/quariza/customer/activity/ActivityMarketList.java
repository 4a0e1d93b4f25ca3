/*
 * Shows a paged list of markets in a single-column grid, with pull-to-refresh and load-more.
 * beginRefresh resets the page counter to 1 and loads that page, while the list's load-more
 * listener loads the next page through the same request. Each call sends the current page in
 * param; success replaces the adapter items on refresh or appends them on load-more, and advances
 * the counter only when items came back. An empty page marks the list as fully loaded.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.adapter.MarketAdpter;
import com.quariza.customer.bean.MarketBean;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityMarketList extends RefreshActivity implements View.OnClickListener {

    private TitleBar title_bar;

    private WrapRecyclerView recycle_safe;

    private MarketAdpter marketAdpter;

    /**
     * Reused for every request; only the page entry is written, so it always holds the latest page
     * number.
     */
    private Map<String, String> param = new HashMap<>();

    /**
     * Next page to request; starts at 1 and grows by one after each non-empty response.
     */
    private int page = 1;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_safe_list;
    }

    @Override
    protected void initViews() {
        marketAdpter = new MarketAdpter(this);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("市场选择");
        recycle_safe = (WrapRecyclerView) findViewById(R.id.recycle_safe);
        recycle_safe.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_safe.setAdapter(marketAdpter);
        recycle_safe.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                getSafelist(false);
            }
        });
    }

    @Override
    protected void beginRefresh() {
        // Resetting the page and the load-finished flag lets load-more run again after an earlier
        // empty page ended paging.
        page = 1;
        recycle_safe.setIsLoadFinish(false);
        recycle_safe.setIsLoadingDatah(true);
        getSafelist(true);

    }

    /* 获取市场列表 */
    private void getSafelist(final boolean isRefresh) {
        param.put("page", String.valueOf(page));
        ProtocolHelp.getInstance(this).protocolHelp(
                param, Protocol.MARKET_LIST, MarketBean.class,
                new ProtocolHelp.HttpCallBack() {
                    @Override
                    public void success(Object object) {
                        ResultMapList<MarketBean> resultMapList = (ResultMapList<MarketBean>) object;
                        List<MarketBean> safeOrders = resultMapList.getData();
                        if (isRefresh) {
                            ptrFrame.refreshComplete();
                            recycle_safe.setIsLoadingDatah(false);
                            // An empty first page shows the empty view and stops load-more; page
                            // stays at 1.
                            if (safeOrders == null || safeOrders.size() == 0) {
                                showEmpty();
                                recycle_safe.loadMoreComplete(true);
                            } else {
                                marketAdpter.setItemLists(safeOrders);
                                dismissEmpty();
                                // Example: a refresh fetches page 1 with items, page becomes 2, so
                                // the next load-more asks for page 2.
                                page++;

                            }
                        } else {
                            if (safeOrders != null && safeOrders.size() > 0) {
                                marketAdpter.add(safeOrders);
                                page++;
                                recycle_safe.loadMoreComplete(false);
                            } else {
                                // An empty later page ends paging without advancing page.
                                recycle_safe.loadMoreComplete(true);
                            }

                        }

                    }

                    @Override
                    public void fail(String error) {
                        // On failure page is unchanged, so the next attempt repeats the same page.
                        if (isRefresh) {
                            ptrFrame.refreshComplete();
                        } else {
                            recycle_safe.loadMoreComplete();
                        }
                    }
                }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
               break;
        }
    }

}
