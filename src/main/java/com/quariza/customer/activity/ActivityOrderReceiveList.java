/*
 * Shows a paged, pull-to-refresh list of received orders requested with status "2" for car or
 * water transport, chosen by ConfigManager.isCar. beginRefresh resets the page to 1 and replaces
 * the list, while load-more appends the next page. Both paths share the param map and the page
 * counter, which advances only after a non-empty response, so a failed or empty call requests the
 * same page again next time.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;

import com.quariza.customer.R;
import com.quariza.customer.adapter.OrderReceiverAdpter;
import com.quariza.customer.adapter.OrderReceiverCarAdpter;
import com.quariza.customer.bean.Order;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.ConfigManager;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityOrderReceiveList extends RefreshActivity {

    private WrapRecyclerView recycle_order;
    private OrderReceiverCarAdpter orderReceiverCarAdpter;
    private OrderReceiverAdpter orderAdpter;
    /**
     * Reused for every request: status and transport_mode are set once in initViews and page is
     * rewritten on each call.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * Next page to request; starts at 1 and is reset to 1 by beginRefresh.
     */
    private int page = 1;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_receive_order_list;
    }

    @Override
    protected void initViews() {
        param.put("status", "2");
        param.put("transport_mode", ConfigManager.isCar ? "car" : "water");//车船标识

        recycle_order = (WrapRecyclerView) findViewById(R.id.recycle_order);
        recycle_order.setLayoutManager(new GridLayoutManager(this, 1));
        // Only one adapter is created; the other stays null, so every callback must branch on the
        // same ConfigManager.isCar flag.
        if (ConfigManager.isCar) {
            orderReceiverCarAdpter = new OrderReceiverCarAdpter(this);
            recycle_order.setAdapter(orderReceiverCarAdpter);
        } else {
            orderAdpter = new OrderReceiverAdpter(this);
            recycle_order.setAdapter(orderAdpter);
        }

        recycle_order.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                getQuotelist(false);
            }
        });
    }

    @Override
    protected void beginRefresh() {

        // The page reset and the load flags are set before the request so the first page replaces
        // the list.
        page = 1;
        recycle_order.setIsLoadFinish(false);
        recycle_order.setIsLoadingDatah(true);
        LogUtils.e(ActivityOrderReceiveList.class, param.toString());
        getQuotelist(true);
    }

    private void getQuotelist(final boolean isRefresh) {

        // The current page is written into the shared map right before each request.
        param.put("page", String.valueOf(page));

        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.RECEIVER_ORDER_LIST, ProtocolManager.HttpMethod.GET, Order.class, new ProtocolHelp.HttpCallBack() {
                    @Override
                    public void fail(String msg) {
                        // A failure only stops the matching indicator; page is unchanged, so the
                        // next attempt repeats the same page.
                        if (isRefresh) {
                            ptrFrame.refreshComplete();
                        } else {
                            recycle_order.loadMoreComplete();
                        }
                    }

                    @Override
                    public void success(Object obj) {


                        ResultMapList<Order> resultMapList = (ResultMapList<Order>) obj;
                        List<Order> lists = resultMapList.getData();
                        if (isRefresh) {
                            ptrFrame.refreshComplete();
                            recycle_order.setIsLoadingDatah(false);
                            // An empty first page clears the adapter and marks loading finished so
                            // no load-more follows.
                            if (lists == null || lists.size() == 0) {
                                showEmpty();
                                //没有数据
                                if (ConfigManager.isCar) {
                                    orderReceiverCarAdpter.setItemLists(null);
                                } else {
                                    orderAdpter.setItemLists(null);
                                }
                                recycle_order.loadMoreComplete(true);
                            } else {
                                dismissEmpty();
                                if (ConfigManager.isCar) {
                                    orderReceiverCarAdpter.setItemLists(lists);
                                } else {
                                    orderAdpter.setItemLists(lists);
                                }
                                // E.g. a refresh fills the list from page 1, page becomes 2, and
                                // the next load-more requests page 2.
                                page++;
                            }
                        } else {
                            // A non-empty page is appended and the counter advanced; an empty one
                            // marks the end of the list.
                            if (lists != null && lists.size() > 0) {
                                page++;
                                recycle_order.loadMoreComplete(false);
                                if (ConfigManager.isCar) {
                                    orderReceiverCarAdpter.add(lists);
                                } else {
                                    orderAdpter.add(lists);
                                }
                            } else {
                                recycle_order.loadMoreComplete(true);
                            }
                        }
                    }
                }

                , true);
    }
}
