/*
 * Pages through the cars of the user whose id arrives under PASS_USER_ID. The pull-to-refresh
 * frame loads page 1 and the list's load-more callback loads later pages. Both paths share one
 * param map and page counter: a refresh resets page to 1 and replaces the adapter's items, while a
 * load-more appends. page advances only after a non-empty page arrives. The shared IS_SAFE_REFRESH
 * flag, checked in onResume, forces one refresh after another screen sets it.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.CarAdpter;
import com.quariza.customer.bean.CarBean;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityCarList extends RefreshActivity implements View.OnClickListener {

    /**
     * Reused for every request; each call overwrites page and query_user_id before sending.
     */
    private Map<String, String> param = new HashMap<>();

    private WrapRecyclerView recycle_car;

    private CarAdpter carAdpter;
    /**
     * The next page to request; it starts at 1 and beginRefresh resets it.
     */
    private int page = 1;

    private String query_user_id;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_car_list;
    }

    @Override
    protected void initViews() {
        query_user_id = getIntent().getStringExtra(Constants.PASS_USER_ID);
        carAdpter = new CarAdpter(this);
        recycle_car = (WrapRecyclerView) findViewById(R.id.recycle_car);
        recycle_car.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_car.setAdapter(carAdpter);
        recycle_car.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                // false sends completion to the list's loadMoreComplete instead of the refresh
                // frame.
                getSafelist(false);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (QuarizaApplication.IS_SAFE_REFRESH) {
            ptrFrame.autoRefresh();
            QuarizaApplication.IS_SAFE_REFRESH = false;
        }
    }

    @Override
    protected void beginRefresh() {
        // The page and load-state flags are reset before the request, so a list that earlier
        // reached its end can load more again after a refresh.
        page = 1;
        recycle_car.setIsLoadFinish(false);
        recycle_car.setIsLoadingDatah(true);
        getSafelist(true);

    }

    private void getSafelist(final boolean isRefresh) {
        param.put("page", String.valueOf(page));
        param.put("query_user_id", query_user_id);
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.CAR_LIST, CarBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String msg) {
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                } else {
                    recycle_car.loadMoreComplete();
                }
            }

            @Override
            public void success(Object object) {
                ptrFrame.refreshComplete();
                ResultMapList<CarBean> resultMapList = (ResultMapList<CarBean>) object;
                List<CarBean> carBeans = resultMapList.getData();
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                    recycle_car.setIsLoadingDatah(false);
                    // An empty first page marks the list as fully loaded. Existing adapter items
                    // are cleared.
                    if (carBeans == null || carBeans.size() == 0) {
                        carAdpter.setItemLists(null);
                        recycle_car.loadMoreComplete(true);
                    } else {
                        carAdpter.setItemLists(carBeans);
                        // Example: a non-empty refresh moves page from 1 to 2, the next load-more
                        // requests 2 and moves it to 3, and an empty result leaves page unchanged.
                        page++;
                    }
                } else {
                    // An empty later page marks the end with loadMoreComplete(true), and the
                    // existing items stay.
                    if (carBeans == null || carBeans.size() <= 0) {
                        recycle_car.loadMoreComplete(true);
                    } else {
                        page++;
                        // New cars are appended, so earlier pages stay in the adapter.
                        recycle_car.loadMoreComplete(false);
                        carAdpter.add(carBeans);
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
