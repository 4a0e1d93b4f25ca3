/*
 * Shows a paged list of listings fetched from Protocol.CAR_EMPTY_LIST, with a filter bar for start
 * place, destination, service and sort order. Every filter choice and the page number live in the
 * shared param map, so each request carries the current filters. Requests come from a
 * pull-to-refresh (page 1) or from the list's load-more, and the results either replace or extend
 * the adapter's items. transCallback updates param and the filter labels, then asks ptrFrame to
 * refresh. The header area collapses or returns when the list reports hide or show, and the
 * refresh container is moved and resized to match.
 */
package com.quariza.customer.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityDoorToDoorBidding;
import com.quariza.customer.adapter.CarEmptySpecialAdpter;
import com.quariza.customer.bean.SpecialCarBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.callback.TransDataCallBack;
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

public class FragmentEmptyCarSpecial extends RefreshFragment implements TransDataCallBack, View.OnClickListener {
    private WrapRecyclerView recycle_car;
    private CarEmptySpecialAdpter specialAdpter;
    private CarFilterView car_filter;
    private ImageView img_ask_price;
    private TextView tv_common_line;
    private View change_layout;
    private View root_view;
    /**
     * Request parameters kept across calls: filter keys stay set until transCallback overwrites
     * them, and "page" is rewritten on every request.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * Next page to request; reset to 1 by beginRefresh and advanced after a successful load.
     */
    private int page = 1;
    /**
     * Must be set through setFragmentEmptyCarMain before tv_common_line is clicked, or onClick
     * throws a NullPointerException.
     */
    private FragmentEmptyCarMain fragmentEmptyCarMain;

    public void setFragmentEmptyCarMain(FragmentEmptyCarMain fragmentEmptyCarMain) {
        this.fragmentEmptyCarMain = fragmentEmptyCarMain;
    }

    /**
     * Builds the fragment without arguments; the owner still has to call setFragmentEmptyCarMain.
     */
    public static FragmentEmptyCarSpecial getInstance() {
        FragmentEmptyCarSpecial fragmentEmptyCar = new FragmentEmptyCarSpecial();
        return fragmentEmptyCar;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_car_empty;
    }


    @Override
    protected void initViews() {
        tv_common_line = (TextView) root.findViewById(R.id.tv_common_line);
        root_view = root.findViewById(R.id.root_view);
        change_layout = root.findViewById(R.id.change_layout);
        car_filter = (CarFilterView) root.findViewById(R.id.car_filter);
        car_filter.setTransDataCallBack(this);
        // Marks the filter view as the special variant before any data is shown.
        car_filter.isSpecial(true);
        specialAdpter = new CarEmptySpecialAdpter(getActivity());
        recycle_car = (WrapRecyclerView) root.findViewById(R.id.recycle_car);
        recycle_car.setHasFixedSize(true);
        recycle_car.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recycle_car.setAdapter(specialAdpter);
        // Load-more appends the next page without resetting page or the adapter.
        recycle_car.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                getShipEmpty(false);
            }
        });
        img_ask_price = (ImageView) root.findViewById(R.id.img_ask_price);
        img_ask_price.setVisibility(View.VISIBLE);
        img_ask_price.setOnClickListener(this);
        tv_common_line.setOnClickListener(this);
        recycle_car.setHideShowCallBack(new WrapRecyclerView.HideShowCallBack() {
            @Override
            public void onShow() {
                // Slides the header back to its resting place; no start() is needed because a
                // ViewPropertyAnimator starts on its own.
                change_layout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                // Example: with change_layout 300 px high and root_view 1000 px, ptrFrame moves to
                // y = 300 and is sized to 700 px, filling the space below the full header.
                ptrFrame.animate().x(0).y(change_layout.getHeight()).setInterpolator(new DecelerateInterpolator(2)).start();
                ptrFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, root_view.getHeight() - change_layout.getHeight()));
                ptrFrame.requestLayout();
            }

            @Override
            public void onHide() {
                ViewPropertyAnimator viewPropertyAnimator = change_layout.animate();
                // Moves the header up by its height minus the filter bar's height, so only
                // car_filter stays visible; with heights 300 and 100 the shift is -200 px.
                viewPropertyAnimator.translationY(-(change_layout.getHeight() - car_filter.getHeight())).setInterpolator(new AccelerateInterpolator(2)).start();
                // ptrFrame then starts just below the filter bar (y = 100 in that example) and its
                // height becomes root_view minus 100, i.e. 900 px for a 1000 px root.
                ptrFrame.animate().x(0).y(car_filter.getHeight()).setInterpolator(new DecelerateInterpolator(2)).start();
                ptrFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, root_view.getHeight() - car_filter.getHeight()));
                ptrFrame.requestLayout();
            }
        });
        setData();
    }

    /**
     * Seeds the start filter from the cached location. If no city is cached, begin_province and
     * begin_city stay unset and the first request has no start filter.
     */
    private void setData() {
        if (!TextUtils.isEmpty(SettingUtil.getCityAddress())) {
            car_filter.setFilter_start(SettingUtil.getCityAddress());
            param.put("begin_province", SettingUtil.getProvinceAddress());
            param.put("begin_city", SettingUtil.getCityAddress());
        }
    }

    @Override
    protected void beginRefresh() {
        // Clears the list's finished and loading flags before page 1 is fetched, so load-more can
        // work again after a previous end of data.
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

    /**
     * Sends one page request with the current param. isRefresh decides whether a response replaces
     * the adapter's items or is appended to them, and which completion call ends the spinner or
     * footer.
     */
    private void getShipEmpty(final boolean isRefresh) {
        param.put("page", String.valueOf(page));
        // report_type is fixed at "3" on every request from this fragment.
        param.put("report_type", "3");
        LogUtils.e(FragmentEmptyCarSpecial.class, param.toString());
        ProtocolHelp.getInstance(getActivity()).protocolHelp(param, Protocol.CAR_EMPTY_LIST, SpecialCarBean.class,
                new ProtocolHelp.HttpCallBack() {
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

                    @Override
                    public void success(Object object) {
                        ResultMapList<SpecialCarBean> resultMapList = (ResultMapList<SpecialCarBean>) object;
                        List<SpecialCarBean> carBeanList = resultMapList.getData();
                        if (isRefresh) {
                            ptrFrame.refreshComplete();
                            recycle_car.setIsLoadingDatah(false);
                            // An empty first page shows the empty state, clears the adapter and
                            // calls loadMoreComplete(true) rather than the no-argument form used
                            // when items arrive.
                            if (carBeanList == null || carBeanList.size() == 0) {
                                showEmpty();
                                recycle_car.loadMoreComplete(true);
                                specialAdpter.setItemLists(null);
                            } else {
                                dismissEmpty();
                                specialAdpter.setItemLists(carBeanList);
                                // After a non-empty first page, page becomes 2, so the next
                                // load-more asks for the second page.
                                page++;
                            }
                        } else {
                            // On load-more, page advances after every successful response, even
                            // when that page is empty.
                            page++;
                            if (carBeanList == null || carBeanList.size() == 0) {
                                recycle_car.loadMoreComplete(true);
                            } else {
                                recycle_car.loadMoreComplete();
                                specialAdpter.add(carBeanList);
                            }
                        }
                    }
                }, true);
    }

    /**
     * Applies one filter choice and then refreshes. Address data must be "province,city" unless it
     * equals "不限"; without a comma, index 1 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void transCallback(int type, String data) {
        switch (type) {
            case Constants.BACK_FROM_ADDRESS:
                if (!data.equals("不限")) {
                    String[] start_param = data.split(",");
                    param.put("begin_province", start_param[0]);
                    // A city of "不限" sends an empty begin_city and keeps the province. For "P,不限"
                    // that gives begin_province "P", begin_city "" and the label "P".
                    if (start_param[1].equals("不限")) {
                        param.put("begin_city", "");
                    } else {
                        param.put("begin_city", start_param[1]);

                    }
                    // For "市辖区", "县" or "不限" the label shows the province instead of the city, but
                    // begin_city keeps "市辖区" or "县" as the value that is sent.
                    if (start_param[1].equals("市辖区") || start_param[1].equals("县") || start_param[1].equals("不限")) {
                        car_filter.setFilter_start(start_param[0]);
                    } else {
                        car_filter.setFilter_start(start_param[1]);
                    }
                } else {
                    param.put("begin_province", "");
                    param.put("begin_city", "");
                    car_filter.setFilter_start(data);
                }
                break;
            case Constants.BACK_TO_ADDRESS:
                // Same rules as the start address, applied to the end_province and end_city keys
                // and the end label.
                if (!data.equals("不限")) {
                    String[] end_param = data.split(",");
                    param.put("end_province", end_param[0]);
                    if (end_param[1].equals("不限")) {
                        param.put("end_city", "");
                    } else {
                        param.put("end_city", end_param[1]);
                    }
                    if (end_param[1].equals("市辖区") || end_param[1].equals("县") || end_param[1].equals("不限")) {
                        car_filter.setFilter_end(end_param[0]);
                    } else {
                        car_filter.setFilter_end(end_param[1]);
                    }
                } else {
                    param.put("end_province", "");
                    param.put("end_city", "");
                    car_filter.setFilter_end(data);
                }
                break;
            case Constants.BACK_SERVICE:
                if (data.equals("不限")) {
                    param.put("delivery_mode", "");
                } else {
                    // The service label text is mapped to an id through
                    // Constants.getSpecialServiceId before it is sent.
                    param.put("delivery_mode", Constants.getSpecialServiceId(data));
                }
                car_filter.setFilter_service(data);
                break;
            case Constants.BACK_ORDER:
                // The sort value is sent as received; the filter bar label is not changed here.
                param.put("sort", data);
                break;
        }
        // Runs for every type, including types not listed above, which leave param unchanged.
        ptrFrame.autoRefresh();
    }


    private void turnConfirmOrder() {
        // Short-circuit: turnAuth is checked only if turnLogin returns false, and if either
        // returns true no activity is started.
        if (Constants.turnLogin(getActivity()) || Constants.turnAuth(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), ActivityDoorToDoorBidding.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_common_line:
                fragmentEmptyCarMain.changeItem(1);
                break;
            case R.id.img_ask_price:
                turnConfirmOrder();
                break;
        }
    }
}
