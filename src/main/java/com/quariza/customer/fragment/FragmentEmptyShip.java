/*
 * Shows a paged list of ship listings posted to Protocol.SHIP_EMPTY_LIST, filtered by start
 * address, tonnage range and date. Filter choices and the page number share one param map, so
 * refreshes and load-more requests all send the current filters. On setup the start address is
 * taken from the cached location, and a location lookup is started first if no province is cached.
 * transCallback turns each filter choice into request fields, updates the filter labels and asks
 * ptrFrame to refresh.
 */
package com.quariza.customer.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.quariza.customer.R;
import com.quariza.customer.adapter.ShipAdpter;
import com.quariza.customer.bean.ShipBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.manager.LocationManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.view.ShipFilterView;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentEmptyShip extends RefreshFragment implements TransDataCallBack {
    private WrapRecyclerView recycle_ship;
    private ShipAdpter shipAdpter;
    private ShipFilterView ship_filter;
    /**
     * Request fields kept across calls; only "page" is rewritten on every request.
     */
    private Map<String, String> param = new HashMap<>();
    private int page = 1;

    public static FragmentEmptyShip getInstance() {
        FragmentEmptyShip fragmentShipEmpty = new FragmentEmptyShip();
        return fragmentShipEmpty;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_ship_empty;
    }


    @Override
    protected void initViews() {
        shipAdpter = new ShipAdpter(getActivity());
        ship_filter = (ShipFilterView) root.findViewById(R.id.ship_filter);
        ship_filter.setTransDataCallBack(this);
        recycle_ship = (WrapRecyclerView) root.findViewById(R.id.recycle_ship);
        recycle_ship.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recycle_ship.setAdapter(shipAdpter);
        recycle_ship.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                getShipEmpty(false);
            }
        });
        initLocation();
    }

    /**
     * The check uses the cached province, but setData fills the filter only when a city is cached.
     * If location fails, no start address is set.
     */
    private void initLocation() {
        if (TextUtils.isEmpty(SettingUtil.getProvinceAddress())) {
            LocationManager.getInstance(getActivity()).startLocation(new LocationManager.VLocationListener() {
                @Override
                public void onLocationSucess() {
                    setData();
                }

                @Override
                public void onLocationFailed() {

                }
            });
        } else {
            setData();
        }
    }

    private void setData() {
        if (!TextUtils.isEmpty(SettingUtil.getCityAddress())) {
            ship_filter.setAddressText(SettingUtil.getCityAddress());
            param.put("start_address", SettingUtil.getCityAddress());
        }
    }

    @Override
    protected void beginRefresh() {
        // Hides the empty state before loading, so it shows again only if page 1 comes back empty.
        dismissEmpty();
        recycle_ship.setIsLoadFinish(false);
        recycle_ship.setIsLoadingDatah(true);
        page = 1;
        getShipEmpty(true);

    }

    /**
     * Same paging rules as the other list: a refresh replaces the items and sets page to 2 when
     * data arrives, load-more appends, and a failure keeps page unchanged. This request uses HTTP
     * POST.
     */
    private void getShipEmpty(final boolean isRefresh) {
        param.put("page", String.valueOf(page));
        LogUtils.e(FragmentEmptyShip.class, param.toString());
        ProtocolHelp.getInstance(getActivity()).protocolHelp(param, Protocol.SHIP_EMPTY_LIST, ProtocolManager.HttpMethod.POST, ShipBean.class,
                new ProtocolHelp.HttpCallBack() {
                    @Override
                    public void fail(String message) {
                        if (isRefresh) {
                            ptrFrame.refreshComplete();
                        } else {
                            recycle_ship.loadMoreComplete();
                        }
                    }

                    @Override
                    public void success(Object object) {
                        ResultMapList<ShipBean> resultMapList = (ResultMapList<ShipBean>) object;
                        List<ShipBean> shipBeanList = resultMapList.getData();
                        if (isRefresh) {
                            ptrFrame.refreshComplete();
                            recycle_ship.setIsLoadingDatah(false);
                            if (shipBeanList == null || shipBeanList.size() == 0) {
                                showEmpty();
                                recycle_ship.loadMoreComplete(true);
                                shipAdpter.setItemLists(null);
                            } else {
                                dismissEmpty();
                                shipAdpter.setItemLists(shipBeanList);
                                page++;
                            }
                        } else {
                            // page advances after every successful load-more, even if the page is
                            // empty.
                            page++;
                            if (shipBeanList == null || shipBeanList.size() == 0) {
                                recycle_ship.loadMoreComplete(true);
                            } else {
                                recycle_ship.loadMoreComplete();
                                shipAdpter.add(shipBeanList);
                            }
                        }
                    }
                }, true);
    }

    /**
     * Applies one filter choice and then refreshes; types not handled here still trigger the
     * refresh.
     */
    @Override
    public void transCallback(int type, String data) {
        switch (type) {
            case Constants.BACK_ADDRESS:
                if (!data.equals("不限")) {
                    param.put("start_address", data);
                } else {
                    // "不限" clears start_address, yet the filter label still shows "不限".
                    param.put("start_address", "");
                }
                ship_filter.setAddressText(data);
                break;
            case Constants.BACK_WEIGHT:
                dealWeight(data);
                if (data.equals("不限")) {
                    // An unlimited weight resets the label to "重量" instead of showing "不限".
                    ship_filter.setWeightText("重量");
                } else {
                    ship_filter.setWeightText(data);
                }
                break;
            case Constants.BACK_TIME:
                if (data.equals("不限")) {
                    param.put("empty_date", "");
                } else {
                    // Drops the last four characters and then all dashes; data must be at least
                    // four characters long or substring throws StringIndexOutOfBoundsException.
                    String date = data.substring(0, data.length() - 4);
                    param.put("empty_date", date.replaceAll("-", ""));
                    LogUtils.e(FragmentEmptyShip.class, param.toString());
                }

                break;
        }
        ptrFrame.autoRefresh();
    }

    /**
     * 处理返回的重量的字段和在请求网络的时候需要传递的字段不一样
     */
    private void dealWeight(String data) {
        // Example: "<5吨" gives 0 to 5, ">30吨" gives 30 to 100000, and "10-20吨" gives 10 to 20.
        if (data.equals("不限")) {
            param.put("min_tonnage", "");
            param.put("max_tonnage", "");
        } else {
            String s = data.replaceAll("吨", "");
            // "<" is tested before ">" and "-". Text matching none of them leaves the earlier
            // tonnage fields unchanged.
            if (s.indexOf("<") >= 0) {
                String result = s.replaceAll("<", "");
                param.put("min_tonnage", "0");
                param.put("max_tonnage", result);
            } else if (s.indexOf(">") >= 0) {
                String result = s.replaceAll(">", "");
                param.put("min_tonnage", result);
                param.put("max_tonnage", "100000");
            } else if (s.indexOf("-") >= 0) {
                // Only the first two parts are used; text like "-5" would put an empty string in
                // min_tonnage.
                String[] weights = s.split("-");
                param.put("min_tonnage", weights[0]);
                param.put("max_tonnage", weights[1]);
            }
        }
    }
}
