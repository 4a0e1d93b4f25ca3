/*
 * Loads a page-numbered list of orders for one type into a WrapRecyclerView, with pull-to-refresh
 * from RefreshFragment and load-more from the list. beginRefresh restarts at page 1 and replaces
 * the adapter contents; onLoadMore requests the current page and appends. Both paths write page
 * into the shared param map before each request.
 */
package com.quariza.customer.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.quariza.customer.R;
import com.quariza.customer.adapter.OrderShipAdpter;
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

public class FragmentOrderShipItem extends RefreshFragment {
	private String type;
	private OrderShipAdpter orderAdpter;
	private WrapRecyclerView recycle_order;
	/**
	 * Reused across requests; type and transport_mode are fixed in initViews, page is overwritten
	 * per call.
	 */
	private Map<String, String> param = new HashMap<String, String>();
	private int page = 1;

	public static FragmentOrderShipItem getInstance(String type) {
		FragmentOrderShipItem fragmentOrderIem = new FragmentOrderShipItem();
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
		type = getArguments().getString(Constants.GOODS_TYPE);
		param.put("type", type);
		param.put("transport_mode", "water");
		orderAdpter = new OrderShipAdpter(getActivity());
		orderAdpter.setOrderType(type);
		recycle_order = (WrapRecyclerView) root
				.findViewById(R.id.recycle_order);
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
		page = 1;
		getOrder(true);
	}

	/**
	 * Starts the pull-to-refresh frame if it exists; before the views are built the call does
	 * nothing.
	 */
	public void refreshAdapter() {
		if (ptrFrame != null) {
			ptrFrame.autoRefresh();
		}
	}

	private void getOrder(final boolean isRefresh) {
		param.put("page", String.valueOf(page));
		ProtocolHelp.getInstance(getActivity()).protocolHelp(param,
				Protocol.BUYER_ORDER_LIST, ProtocolManager.HttpMethod.GET, Order.class,
				new ProtocolHelp.HttpCallBack() {
					@Override
					public void success(Object object) {
						ResultMapList<Order> resultMapList = (ResultMapList<Order>) object;
						List<Order> orderList = resultMapList.getData();
						// On refresh, an empty or null list shows the empty view, clears the
						// adapter and marks loading finished so load-more stops; otherwise page
						// goes from 1 to 2, so the next load-more asks for page 2.
						if (isRefresh) {
							ptrFrame.refreshComplete();
							recycle_order.setIsLoadingDatah(false);
							if (orderList == null || orderList.size() == 0) {
								showEmpty();
								orderAdpter.setItemLists(null);
								recycle_order.loadMoreComplete(true);
							} else {
								dismissEmpty();
								orderAdpter.setItemLists(orderList);
								page++;
							}
						} else {
							// Raised even for an empty reply: asking for page 3 leaves page at 4,
							// and the empty reply marks the list finished.
							page++;
							if (orderList == null || orderList.size() == 0) {
								recycle_order.loadMoreComplete(true);
								return;
							}
							recycle_order.loadMoreComplete();
							orderAdpter.add(orderList);
						}
					}

					@Override
					public void fail(String message) {
						// Failure only ends the active indicator; page is unchanged, so the next
						// attempt asks for the same page.
						if (isRefresh) {
							ptrFrame.refreshComplete();
						} else {
							recycle_order.loadMoreComplete();
						}
					}
				}, true);
	}

}
