/*
 * Shows the user's insurance orders in a paged, single-column list. A pull refresh resets page to
 * 1 and replaces the adapter's rows, while reaching the list's end requests the next page and
 * appends it. page advances only after a request returns rows. A failed or empty request therefore
 * leaves it on the same page. The shared param map carries only the page number, which is
 * rewritten before each request.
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
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySafeList extends RefreshActivity implements View.OnClickListener {
	private SafeOrderAdpter safeOrderAdpter;
	private WrapRecyclerView recycle_safe;
	private Map<String, String> param = new HashMap<String, String>();
	private int page = 1;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_safe_list;
	}

	@Override
	protected void initViews() {
		safeOrderAdpter = new SafeOrderAdpter(this);
		recycle_safe = (WrapRecyclerView) findViewById(R.id.recycle_safe);
		recycle_safe.setLayoutManager(new GridLayoutManager(this, 1));
		recycle_safe.setAdapter(safeOrderAdpter);
		recycle_safe.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {

			@Override
			public void onLoadMore() {
				getSafelist(false);
			}
		});
	}

	@Override
	protected void beginRefresh() {
		page = 1;
		recycle_safe.setIsLoadFinish(false);
		// Marks a load as running and clears the finished state before the first page is fetched.
		recycle_safe.setIsLoadingDatah(true);
		getSafelist(true);
	}

	// 得到列表数据
	private void getSafelist(final boolean isRefresh) {
		param.put("page", String.valueOf(page));

		ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.INSURE_LIST, SafeOrder.class, new ProtocolHelp.HttpCallBack() {
			@Override
			public void success(Object object) {
				ResultMapList<SafeOrder> resultMap = (ResultMapList<SafeOrder>) object;
				List<SafeOrder> lists = resultMap.getData();
				if (isRefresh) {
					ptrFrame.refreshComplete();
					recycle_safe.setIsLoadingDatah(false);
					// An empty first page shows the empty view and calls loadMoreComplete with
					// true. Otherwise the rows replace the adapter's list.
					if (lists == null || lists.size() == 0) {
						showEmpty();
						recycle_safe.loadMoreComplete(true);
					} else {
						dismissEmpty();
						safeOrderAdpter.setItemLists(lists);
						page++;
					}
				} else {
					if (lists != null && lists.size() > 0) {
						page++;
						recycle_safe.loadMoreComplete(false);
						safeOrderAdpter.add(lists);
					} else {
						// An empty later page calls loadMoreComplete with true, the same flag used
						// for an empty refresh; a page with rows passes false.
						recycle_safe.loadMoreComplete(true);
					}
				}
			}

			@Override
			public void fail(String msg) {
				// On failure only the matching loading state is ended. page stays unchanged, so
				// the next attempt asks for the same page.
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
		}
	}
}
