/*
 * Loads a page-numbered list of special-line orders for one status into a WrapRecyclerView,
 * following the same refresh and load-more flow as FragmentOrderShipItem. The getInstance string
 * is sent as status, no transport_mode is added, and the request uses the protocolHelp overload
 * without an HTTP method. beginRefresh restarts at page 1 and replaces the list; onLoadMore
 * appends the current page.
 */
package com.quariza.customer.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.quariza.customer.R;
import com.quariza.customer.adapter.OrderSpecialAdpter;
import com.quariza.customer.bean.SpecialOrderBean;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentOrderSpecialItem extends RefreshFragment {
	private String status;
	private OrderSpecialAdpter orderAdpter;
	private WrapRecyclerView recycle_order;
	/**
	 * Holds status, set once in initViews, and page, rewritten before each request.
	 */
	private Map<String, String> param = new HashMap<String, String>();
	private int page = 1;

	public static FragmentOrderSpecialItem getInstance(String type) {
		FragmentOrderSpecialItem fragmentOrderIem = new FragmentOrderSpecialItem();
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
		status = getArguments().getString(Constants.GOODS_TYPE);
		param.put("status", status);
		// The adapter gets the same status string that is sent with the request.
		orderAdpter = new OrderSpecialAdpter(getActivity(), status);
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

	/**
	 * Clears the finished flag and resets page, so a new pull reloads from page 1 even after
	 * load-more reached the end.
	 */
	@Override
	protected void beginRefresh() {
		recycle_order.setIsLoadingDatah(true);
		recycle_order.setIsLoadFinish(false);
		page = 1;
		getOrder(true);
	}

	public void refreshAdapter() {
		if (ptrFrame != null) {
			ptrFrame.autoRefresh();
		}
	}

	private void getOrder(final boolean isRefresh) {
		param.put("page", String.valueOf(page));
		ProtocolHelp.getInstance(getActivity()).protocolHelp(param,
				Protocol.BUYER_SPECIALLINE_ORDER_LIST,
				SpecialOrderBean.class, new ProtocolHelp.HttpCallBack() {
					@Override
					public void success(Object object) {
						// Assumes ProtocolHelp delivers a ResultMapList of the class passed in,
						// SpecialOrderBean.
						ResultMapList<SpecialOrderBean> resultMapList = (ResultMapList<SpecialOrderBean>) object;
						List<SpecialOrderBean> orderList = resultMapList.getData();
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
							// Raised before the empty check, so an empty load-more still moves
							// page on by one.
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
						// Page is left as it was, so retrying requests the same page again.
						if (isRefresh) {
							ptrFrame.refreshComplete();
						} else {
							recycle_order.loadMoreComplete();
						}
					}
				}, true);
	}

}
