/*
 * Shows one paged order list for a status value passed in when the fragment is created.
 * getInstance stores that value in the arguments, and initViews puts it into param as "status" and
 * sets up a single-column recycler with load-more. Pull-to-refresh resets page to 1 and replaces
 * the list, while load-more appends the next page. Both paths go through getOrder, which reuses
 * the same param map and advances page after successful responses.
 */
package com.quariza.customer.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.quariza.customer.R;
import com.quariza.customer.adapter.OrderMarketAdpter;
import com.quariza.customer.bean.OrderMarket;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentOrderCarMarketItem extends RefreshFragment
{
    private String type;

    private WrapRecyclerView recycle_order;

    private Map<String, String> param = new HashMap<>();

    private OrderMarketAdpter orderAdpter;
    /**
     * This is the next page to request. Refresh resets it to 1, and it advances in success as
     * traced below.
     */
    private int page = 1;

    /**
     * The status value goes into the arguments so that initViews can read it back.
     */
    public static FragmentOrderCarMarketItem getInstance(String type)
    {
        FragmentOrderCarMarketItem fragmentOrderIem = new FragmentOrderCarMarketItem();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.GOODS_TYPE, type);
        fragmentOrderIem.setArguments(bundle);
        return fragmentOrderIem;
    }

    @Override
    protected int setLayout()
    {
        return R.layout.fragment_order_item;
    }

    @Override
    protected void initViews()
    {
        // The arguments must have been set through getInstance; otherwise getArguments returns
        // null here.
        type = getArguments().getString(Constants.GOODS_TYPE);
        param.put("status", type);
        orderAdpter = new OrderMarketAdpter(getActivity());
        recycle_order = (WrapRecyclerView) root
                .findViewById(R.id.recycle_order);
        // A grid with span 1 lays the orders out as a single column.
        recycle_order.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recycle_order.setAdapter(orderAdpter);
        recycle_order.setLoadDataListener(new WrapRecyclerView.LoadDataListener()
        {
            @Override
            public void onLoadMore()
            {
                getOrder(false);
            }
        });
    }

    @Override
    protected void beginRefresh()
    {
        // The loading flags are reset before page is rewound, so a refresh starts over from page
        // 1.
        recycle_order.setIsLoadingDatah(true);
        recycle_order.setIsLoadFinish(false);
        page = 1;
        getOrder(true);
    }

    /**
     * This only starts a refresh when the pull-to-refresh frame exists; otherwise the call does
     * nothing.
     */
    public void refreshAdapter()
    {
        if (ptrFrame != null)
        {
            ptrFrame.autoRefresh();
        }
    }


    private void getOrder(final boolean isRefresh)
    {
        // Only "page" changes between calls; "status" stays as initViews set it.
        param.put("page", String.valueOf(page));
        LogUtils.e(FragmentOrderCarMarketItem.class, param.toString());
        ProtocolHelp
                .getInstance(getActivity())
                .protocolHelp(param, Protocol.BUSINESS_ORDER_LIST,
                        OrderMarket.class, new ProtocolHelp.HttpCallBack()
                        {
                            @Override
                            public void fail(String message)
                            {
                                // A failure only ends the spinner or the load-more footer and
                                // leaves page unchanged, so a retry asks for the same page again.
                                if (isRefresh)
                                {
                                    ptrFrame.refreshComplete();
                                } else
                                {
                                    recycle_order.loadMoreComplete();
                                }
                            }

                            @SuppressWarnings("unchecked")
                            @Override
                            public void success(Object object)
                            {
                                ResultMapList<OrderMarket> resultMapList = (ResultMapList<OrderMarket>) object;
                                List<OrderMarket> orderList = resultMapList
                                        .getData();
                                if (isRefresh)
                                {
                                    ptrFrame.refreshComplete();
                                    recycle_order.setIsLoadingDatah(false);
                                    // An empty first page shows the empty view, clears the adapter
                                    // and passes true to loadMoreComplete, while page stays at 1.
                                    if (orderList == null
                                            || orderList.size() == 0)
                                    {
                                        showEmpty();
                                        orderAdpter.setItemLists(null);
                                        recycle_order.loadMoreComplete(true);
                                    } else
                                    {
                                        dismissEmpty();
                                        orderAdpter.setItemLists(orderList);
                                        // After a first page with data, page becomes 2, so the
                                        // next load-more asks for page 2.
                                        page++;
                                    }
                                } else
                                {
                                    // Load-more advances page even when the result is empty; for
                                    // example, an empty page 3 leaves page at 4 and passes true to
                                    // loadMoreComplete.
                                    page++;
                                    if (orderList == null
                                            || orderList.size() == 0)
                                    {
                                        recycle_order.loadMoreComplete(true);
                                    } else
                                    {
                                        recycle_order.loadMoreComplete();
                                        orderAdpter.add(orderList);

                                    }
                                }

                            }
                        }, true);
    }
}
