/*
 * Lists empty vehicles of one report type page by page, with pull-to-refresh, load-more and a
 * route, date and vehicle filter bar on top. The filter bar reports each choice through
 * transCallback, which rewrites entries of the shared param map and triggers a refresh;
 * getShipEmpty sends that map with the current page and type, and its reply either replaces the
 * list or appends to it. The start filter is first seeded from the cached location, locating the
 * device first when no province is cached. The recycler's hide and show callbacks slide the header
 * block, and the refresh frame is moved and resized to fill the space left.
 */
package com.quariza.customer.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.CarEmptyAdpter;
import com.quariza.customer.bean.CarBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.manager.LocationManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.view.CarFilterView;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通车辆服务
 */

public class FragmentEmptyCarCommon extends RefreshFragment implements TransDataCallBack, View.OnClickListener {
    private TextView tv_common_line,tv_special_line;
    private View change_layout, root_view;
    private CarFilterView car_filter;
    private CarEmptyAdpter carAdpter;
    private WrapRecyclerView recycle_car;
    private FragmentEmptyCarMain fragmentEmptyCarMain;
    // --------------type
    private String empty_car_type;
    /**
     * Request parameters kept across requests: a filter key stays set until a later filter choice
     * overwrites it, while page and report_type are rewritten on every request.
     */
    private Map<String, String> param;
    /**
     * Next page to request, starting at 1; it only advances after a successful reply.
     */
    private int page;
    {
        // The initializer runs at construction, so the map exists before initViews, setData or
        // transCallback write to it.
        param = new HashMap<>();
        page = 1;
    }

    /**
     * Must be called before the special-line label is tapped, because onClick forwards to this
     * host; FragmentEmptyCarMain.initViews does so.
     */
    public void setFragmentEmptyCarMain(FragmentEmptyCarMain fragmentEmptyCarMain){
        this.fragmentEmptyCarMain = fragmentEmptyCarMain;
    }

    public static FragmentEmptyCarCommon getInstance(String type) {
        FragmentEmptyCarCommon fragmentEmptyCar = new FragmentEmptyCarCommon();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.EMPTY_CAR_TYPE, type);
        fragmentEmptyCar.setArguments(bundle);
        return fragmentEmptyCar;
    }

    /**
     * The common list's type "0", as getInstance(String) stores it, since initViews reads the type
     * from getArguments().
     */
    public static FragmentEmptyCarCommon getInstance() {
        FragmentEmptyCarCommon fragmentShipEmpty = getInstance("0");
        return fragmentShipEmpty;
    }

    // ----------Override父类方法---------
    @Override
    protected int setLayout() {
        return R.layout.fragment_car_empty;
    }

    @Override
    protected void initViews() {
        // 获取参数
        Bundle bundle = getArguments();
        // Needs the arguments bundle that getInstance sets; without one getArguments returns null.
        empty_car_type = bundle.getString(Constants.EMPTY_CAR_TYPE);

        car_filter = (CarFilterView) root.findViewById(R.id.car_filter);
        car_filter.setTransDataCallBack(this);
        car_filter.isSpecial(false);

        carAdpter = new CarEmptyAdpter(getActivity());
        root_view = root.findViewById(R.id.root_view);
        change_layout = root.findViewById(R.id.change_layout);
        recycle_car = (WrapRecyclerView) root.findViewById(R.id.recycle_car);
        recycle_car.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recycle_car.setAdapter(carAdpter);
        recycle_car.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                getShipEmpty(false);
            }
        });

        tv_common_line = (TextView) root.findViewById(R.id.tv_common_line);
        tv_special_line = (TextView) root.findViewById(R.id.tv_special_line);
        // The common-line label is coloured as the active one and the special-line label as
        // inactive; only the special label gets a click listener, which leads to the other page.
        tv_special_line.setTextColor(getResources().getColor(R.color.black));
        tv_common_line.setTextColor(getResources().getColor(R.color.green_35B795));

        tv_special_line.setOnClickListener(this);
        recycle_car.setHideShowCallBack(new WrapRecyclerView.HideShowCallBack() {
            @Override
            public void onShow() {
                change_layout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                ptrFrame.animate().x(0).y(change_layout.getHeight()).setInterpolator(new DecelerateInterpolator(2)).start();
                // 动态改变布局
                RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(-1, root_view.getHeight() - change_layout.getHeight());
                ptrFrame.setLayoutParams(relative);
                ptrFrame.requestLayout();
            }

            @Override
            public void onHide() {
                ViewPropertyAnimator viewPropertyAnimator = change_layout.animate();
                // Moving the header up by its height minus the filter bar's height leaves only the
                // filter bar visible: with 300 and 100 px it moves up 200 px.
                viewPropertyAnimator.translationY(-(change_layout.getHeight() - car_filter.getHeight()))
                        .setInterpolator(new AccelerateInterpolator(2)).start();
                // 动态改变布局
                ptrFrame.animate().x(0).y(car_filter.getHeight()).setInterpolator(new DecelerateInterpolator(2)).start();
                // 动态改变布局
                RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(-1, root_view.getHeight() - car_filter.getHeight());
                // The frame then starts under the filter bar and takes the rest: with a 1000 px
                // root and a 100 px bar it sits at y 100 and is 900 px tall.
                ptrFrame.setLayoutParams(relative);
                ptrFrame.requestLayout();
            }

        });
        initLocation();
    }

    /**
     * Fills the start filter from the cached city and province and does nothing when no city is
     * cached, so the list then starts without a start-place filter.
     */
    private void setData() {
        if (!TextUtils.isEmpty(SettingUtil.getCityAddress())) {
            car_filter.setFilter_start(SettingUtil.getCityAddress());
            param.put("begin_province", SettingUtil.getProvinceAddress());
            param.put("begin_city", SettingUtil.getCityAddress());
        }
    }

    private void initLocation() {
        // A cached province skips locating; otherwise setData runs only after a successful fix,
        // and a failed fix leaves the start filter unset.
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

    @Override
    protected void beginRefresh() {
        // Resets load-more state and the page to 1 before requesting, so the reply replaces the
        // list rather than appending to it.
        dismissEmpty();
        recycle_car.setIsLoadFinish(false);
        recycle_car.setIsLoadingDatah(true);
        recycle_car.smoothScrollToPosition(0);
        page = 1;
        getShipEmpty(true);
    }

    public void refresh() {
        if (ptrFrame != null) {
            ptrFrame.autoRefresh();
        }
    }


    private void getShipEmpty(final boolean isRefresh) {
        // Both keys are overwritten on every call, so the filters already in param go along with
        // the current page.
        param.put("page", String.valueOf(page));
        // 发送传递参数
        param.put("report_type", empty_car_type);

        LogUtils.e(FragmentEmptyCarCommon.class,param.toString());
        ProtocolHelp.getInstance(getActivity()).protocolHelp(param, Protocol.CAR_EMPTY_LIST,
                CarBean.class, new ProtocolHelp.HttpCallBack() {


                    @Override
                    public void success(Object object) {
                        ResultMapList<CarBean> resultMapList = (ResultMapList<CarBean>) object;
                        List<CarBean> shipBeanList = resultMapList.getData();
                        // On refresh an empty reply shows the empty view, clears the adapter and
                        // completes load-more with true, leaving page at 1; a non-empty reply
                        // replaces the items and moves page to 2.
                        if (isRefresh) {
                            recycle_car.smoothScrollToPosition(0);
                            ptrFrame.refreshComplete();
                            recycle_car.setIsLoadingDatah(false);
                            if (shipBeanList == null || shipBeanList.size() == 0) {
                                showEmpty();
                                recycle_car.loadMoreComplete(true);
                                carAdpter.setItemLists(null);
                            } else {
                                dismissEmpty();
                                carAdpter.setItemLists(shipBeanList);
                                page++;
                            }
                        } else {
                            // Load-more advances page even on an empty reply: after a refresh left
                            // page at 2, a load-more requests page 2 and then page becomes 3.
                            page++;
                            if (shipBeanList == null || shipBeanList.size() == 0) {
                                recycle_car.loadMoreComplete(true);
                            } else {
                                recycle_car.loadMoreComplete();
                                carAdpter.add(shipBeanList);
                            }
                        }
                    }

                    @Override
                    public void fail(String message) {
                        // On failure page is left unchanged, so the next attempt asks for the same
                        // page again.
                        if (isRefresh) {
                            ptrFrame.refreshComplete();
                        } else {
                            recycle_car.loadMoreComplete();
                        }
                    }
                }, true);
    }

    /**
     * 根据传递数据更新请求参数
     *
     * @param dataType
     * @param dataValue
     */
    @Override
    public void transCallback(int dataType, String dataValue) {
        switch (dataType) {
            case Constants.BACK_FROM_ADDRESS:
                // The value is either "不限" or "province,city"; "不限" clears both start keys and is
                // shown on the label as is.
                if (!dataValue.equals("不限")) {
                    String[] start_param = dataValue.split(",");
                    // 请求参数
                    param.put("begin_province", start_param[0]);
                    param.put("begin_province", start_param[0]);
                    // A city part of "不限" sends an empty begin_city, so only the province filters.
                    if (start_param[1].equals("不限")) {
                        param.put("begin_city", "");
                    } else {
                        param.put("begin_city", start_param[1]);
                    }
                    // 数据显示
                    if (start_param[1].equals("市辖区") || start_param[1].equals("县")
                            || start_param[1].equals("不限")) {
                        // When the city part is "市辖区", "县" or "不限" the label shows the province,
                        // otherwise the city, so "A,B" sends A and B and shows B.
                        car_filter.setFilter_start(start_param[0]);
                    } else {
                        car_filter.setFilter_start(start_param[1]);
                    }
                } else {
                    // 处理请求
                    param.put("begin_province", "");
                    param.put("begin_city", "");
                    car_filter.setFilter_start(dataValue);
                }
                break;
            case Constants.BACK_TO_ADDRESS:
                // Same parsing and labelling as the start address, applied to end_province,
                // end_city and the end label.
                if (!dataValue.equals("不限")) {
                    String[] end_param = dataValue.split(",");
                    // 请求参数
                    param.put("end_province", end_param[0]);
                    if (end_param[1].equals("不限")) {
                        param.put("end_city", "");
                    } else {
                        param.put("end_city", end_param[1]);
                    }
                    // 数据显示
                    if (end_param[1].equals("市辖区") || end_param[1].equals("县")
                            || end_param[1].equals("不限")) {
                        car_filter.setFilter_end(end_param[0]);
                    } else {
                        car_filter.setFilter_end(end_param[1]);
                    }
                } else {
                    param.put("end_province", "");
                    param.put("end_city", "");
                    car_filter.setFilter_end(dataValue);
                }
                break;
            case Constants.BACK_TIME:
                if (dataValue.equals("不限")) {
                    param.put("empty_time", "");
                } else {
                    // Drops the last four characters and every hyphen, so a value like a-b-c
                    // followed by four trailing characters is sent as abc.
                    String date = dataValue.substring(0, dataValue.length() - 4);
                    param.put("empty_time", date.replaceAll("-", ""));
                }
                break;
            case Constants.BACK_CAR_ATTES:
                // The value is "type,length", and either part may be "不限", which sends empty keys.
                String[] carAttrs = dataValue.split(",");
                // 车辆类型
                String carType = carAttrs[0];
                // 车长类型
                String carLengthTemp = carAttrs[1];
                if (carLengthTemp.equals("不限")) {
                    param.put("start_car_length", "");
                    param.put("end_car_length", "");
                } else if (carLengthTemp.equals("其他")) {
                    // The "其他" length is sent as the range 0 to 0.
                    param.put("start_car_length", "0");
                    param.put("end_car_length", "0");
                } else {
                    // A range such as "4-6米" loses every 米 and splits at the hyphen, giving start
                    // 4 and end 6.
                    String[] carLength = carLengthTemp.replaceAll("米", "").split("-");
                    param.put("start_car_length", carLength[0]);
                    param.put("end_car_length", carLength[1]);
                }
                if (carType.equals("不限")) {
                    param.put("car_type", "");
                } else {
                    param.put("car_type", carType);
                }
                break;
        }
        // Runs after every data type, unmatched ones included, so each filter report starts a new
        // refresh with the updated map.
        ptrFrame.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_special_line:
                // Index 0 of the host pager is the special list, so this switches pages and
                // refreshes that list.
                fragmentEmptyCarMain.changeItem(0);
                break;
        }
    }
}
