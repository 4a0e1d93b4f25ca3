/*
 * One tab of the order list: a paged recycler of orders fetched from BUYER_ORDER_LIST for the type
 * passed to getInstance, with transport_mode set to car. beginRefresh restarts from page 1 and
 * replaces the list, while scrolling to the end calls getOrder(false) to append the next page.
 * refreshCount goes up on each refresh, so a load-more reply sent before that refresh is dropped
 * rather than appended to the new list. refreshAdapter lets the parent screen start a refresh.
 */
package com.quariza.customer.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.quariza.customer.R;
import com.quariza.customer.adapter.OrderCarAdpter;
import com.quariza.customer.bean.Order;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentOrderCarItem extends RefreshFragment {
    private OrderCarAdpter orderAdpter;
    private WrapRecyclerView recycle_order;
    private String type;

    /**
     * Request parameters shared by every call. type and transport_mode are set once, and page is
     * overwritten before each request.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * Next page to request. It starts at 1 and advances only on a successful reply.
     */
    private int page = 1;
    /**
     * Counts the refreshes started; getOrder compares it against a saved copy to detect stale
     * load-more replies.
     */
    private int refreshCount;

    public static FragmentOrderCarItem getInstance(String type) {
        FragmentOrderCarItem fragmentOrderIem = new FragmentOrderCarItem();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.GOODS_TYPE, type);
        fragmentOrderIem.setArguments(bundle);
        return fragmentOrderIem;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_order_item;
    }

    @Override
    protected void initViews() {
        // Needs the arguments set by getInstance; a fragment built any other way has no Bundle
        // here.
        type = getArguments().getString(Constants.GOODS_TYPE);
        param.put("type", type);
        param.put("transport_mode", "car");
        orderAdpter = new OrderCarAdpter(getActivity());
        orderAdpter.setOrderType(type);
        recycle_order = (WrapRecyclerView) root.findViewById(R.id.recycle_order);
        recycle_order.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recycle_order.setAdapter(orderAdpter);
        recycle_order.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                getOrder(false);
            }
        });
    }


    @Override
    protected void beginRefresh() {
        recycle_order.setIsLoadingDatah(true);
        recycle_order.setIsLoadFinish(false);
        // page and refreshCount change before the request is sent, so a load-more already in
        // flight sees a different count when it returns.
        page = 1;
        refreshCount++;
        getOrder(true);
    }

    /**
     * 提供外界调用，刷新页面
     */
    public void refreshAdapter() {
        // ptrFrame comes from RefreshFragment; before it exists, the call does nothing.
        if (ptrFrame != null) {
            ptrFrame.autoRefresh();
        }
    }

    private void getOrder(final boolean isRefresh) {
        param.put("page", String.valueOf(page));
        // Captures the count at send time. For example, a load-more sent with count 3 that returns
        // after a refresh raised it to 4 has its orders discarded.
        final int requestRefreshCount = refreshCount;
        ProtocolHelp.getInstance(getActivity()).protocolHelp(param, Protocol.BUYER_ORDER_LIST, ProtocolManager.HttpMethod.GET, Order.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                } else {
                    recycle_order.loadMoreComplete();
                }
            }

            @Override
            public void success(Object object) {
                // Only load-more replies are checked here; a refresh reply is always applied.
                if (!isRefresh && requestRefreshCount != refreshCount) {
                    return;
                }
                ResultMapList<Order> resultMapList = (ResultMapList<Order>) object;
                List<Order> orderList = resultMapList.getData();
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                    recycle_order.setIsLoadingDatah(false);
                    // An empty first page clears the adapter, shows the empty state and calls
                    // loadMoreComplete with true, as the other no-orders case does.
                    if (orderList == null || orderList.size() == 0) {
                        showEmpty();
                        orderAdpter.setItemLists(null);
                        recycle_order.loadMoreComplete(true);
                    } else {
                        dismissEmpty();
                        orderAdpter.setItemLists(orderList);
                        // page goes from 1 to 2 here, so the next load-more asks for page 2.
                        page++;
                    }
                } else {
                    // page advances even when the reply is empty, while loadMoreComplete(true) is
                    // the call used for that empty case.
                    page++;
                    if (orderList == null || orderList.size() == 0) {
                        recycle_order.loadMoreComplete(true);
                    } else {
                        recycle_order.loadMoreComplete();
                        orderAdpter.add(orderList);
                    }
                }
            }
        }, true);
    }


}
