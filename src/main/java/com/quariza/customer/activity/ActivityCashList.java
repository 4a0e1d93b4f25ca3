/*
 * Shows a paged list of account records in a single-column recycler, choosing the server endpoint
 * and filter from the type passed in the intent. Pull-to-refresh calls beginRefresh, which resets
 * to page 1 and replaces the list. Scrolling to the end calls getQuotelist(false), which appends
 * to the list. Both paths share the param map and the page counter, and page holds the next page
 * to request, advancing only after a non-empty response.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;

import com.quariza.customer.R;
import com.quariza.customer.adapter.GetCashAdpter;
import com.quariza.customer.bean.CashBean;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityCashList extends RefreshActivity {
    private TitleBar title_bar;
    private WrapRecyclerView recycle_cash;
    private GetCashAdpter cashAdpter;
    private String protocol;
    private int type;

    /**
     * Request parameters reused across every call; "page" is overwritten on each request, while
     * any filter added in initViews stays for the life of the screen.
     */
    private Map<String, String> param = new HashMap<>();

    /**
     * Next page to request, 1-based; beginRefresh resets it and only a non-empty response advances
     * it.
     */
    private int page = 1;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_cash_list;
    }

    @Override
    protected void initViews() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle(getIntent().getStringExtra(Constants.PASS_TITLE));
        // Falls back to TRADE_RECORDE when the caller passes no type.
        type = getIntent().getIntExtra(Constants.PASS_TYPE, Constants.TRADE_RECORDE);

        // A type that matches no case leaves protocol null.
        switch (type) {
            case Constants.TRADE_RECORDE:
                protocol = Protocol.AMOUNT_LOG_LIST;
                break;
            case Constants.CASH_RECORDE:
                protocol = Protocol.CASH_LIST;
                break;
            case Constants.RECHAGRE_RECORDE:
                // RECHAGRE_RECORDE uses the same endpoint as TRADE_RECORDE, plus a "type" filter. The filter stays in
                // the shared map, so it is sent with every page.
                param.put("type", "recharge");
                protocol = Protocol.AMOUNT_LOG_LIST;
                break;
        }

        cashAdpter = new GetCashAdpter(this);
        cashAdpter.setType(type);

        recycle_cash = (WrapRecyclerView) findViewById(R.id.recycle_cash);
        recycle_cash.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_cash.setAdapter(cashAdpter);

        // Load-more never resets page, so it continues from where the last successful response
        // stopped.
        recycle_cash.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                getQuotelist(false);
            }
        });
    }


    @Override
    protected void beginRefresh() {
        page =1;

        // Clears the finished flag so load-more works again after an earlier empty page ended the
        // list.
        recycle_cash.setIsLoadFinish(false);
        recycle_cash.setIsLoadingDatah(true);

        getQuotelist(true);
    }




    private void getQuotelist(final boolean isRefresh) {
        param.put("page", String.valueOf(page));

        ProtocolHelp.getInstance(this).protocolHelp(param, protocol, CashBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                // On failure page is not advanced, so the next attempt asks for the same page;
                // only the indicator of the path that started the call is stopped.
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                } else {
                    recycle_cash.loadMoreComplete();
                }
            }

            @Override
            public void success(Object object) {
                ResultMapList<CashBean> resultMapList = (ResultMapList<CashBean>) object;
                List<CashBean> cashBeans = resultMapList.getData();

                if (isRefresh) {
                    ptrFrame.refreshComplete();
                    recycle_cash.setIsLoadingDatah(false);
                    // An empty or missing first page clears the adapter, shows the empty state and
                    // marks loading as finished, so no load-more follows.
                    if (cashBeans == null || cashBeans.size() == 0) {
                        showEmpty();

                        cashAdpter.setItemLists(null);
                        recycle_cash.loadMoreComplete(true);
                    } else {
                        dismissEmpty();

                        cashAdpter.setItemLists(cashBeans);
                        // Example: a refresh loads page 1, page becomes 2, and the next load-more
                        // sends page=2.
                        page++;
                    }
                } else {
                    // A non-empty page is appended and the counter advances; an empty or null one
                    // ends paging through loadMoreComplete(true).
                    if(cashBeans!=null&&cashBeans.size() > 0) {
                        page ++;

                        recycle_cash.loadMoreComplete(false);
                        cashAdpter.add(cashBeans);
                    }else{
                        recycle_cash.loadMoreComplete(true);
                    }
                }


            }
        }, true);
    }

}
