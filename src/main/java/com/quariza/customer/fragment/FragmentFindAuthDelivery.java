/*
 * Shows a paged list of delivery entries from the SUPPLIER_ORDER_LIST endpoint, always filtered to
 * transport_mode car and status 1, plus start, end and loading-time filters picked in a
 * DeliveryFilterView. Every request goes through getShipEmpty with the shared param map, so filter
 * keys carry over between requests and only the page key changes per call. beginRefresh restarts
 * at page 1 and replaces the adapter's items, while the recycler's load-more appends the next
 * page. Scrolling collapses or restores the header above the list. Tapping tv_delivery asks the
 * owning FragmentFindDeliveryMain to switch to its first page, so setFragmentFindDeliveryMain must
 * run before that tap.
 */
package com.quariza.customer.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.FindDeliveryAdapter;
import com.quariza.customer.bean.FindDelivery;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.DeliveryFilterView;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFindAuthDelivery extends RefreshFragment implements TransDataCallBack {

    /**
     * Request parameters shared by every request: filter callbacks write into it and getShipEmpty
     * sends it, so a filter stays in effect until a later callback overwrites it.
     */
    private Map<String, String> param;

    private WrapRecyclerView recycle_delivery;

    private DeliveryFilterView deliveryFilterView;

    private FindDeliveryAdapter findDeliveryAdapter;

    /**
     * Next page to request; beginRefresh resets it to 1 and each successful load raises it, so
     * after a non-empty first page it is 2 and the next load-more asks for page 2.
     */
    private int page = 1;

    private View root_view;

    private View change_layout;

    private TextView tv_delivery;

    private TextView tv_auth_delivery;

    /**
     * Owner used for tab switching; it stays null until setFragmentFindDeliveryMain is called, and
     * the tv_delivery click dereferences it.
     */
    private FragmentFindDeliveryMain fragmentFindDeliveryMain;

    public FragmentFindAuthDelivery() {
        param = new HashMap<>();
    }

    public void setFragmentFindDeliveryMain(FragmentFindDeliveryMain
       fragmentFindDeliveryMain) {
        this.fragmentFindDeliveryMain = fragmentFindDeliveryMain;
    }

    public static FragmentFindAuthDelivery getInstance() {
        FragmentFindAuthDelivery fragmentEmptyCar = new FragmentFindAuthDelivery();
        return fragmentEmptyCar;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_find_delivery;
    }

    @Override
    protected void initViews() {
        root_view = root.findViewById(R.id.root_view);
        change_layout = root.findViewById(R.id.change_layout);
        tv_delivery = (TextView) root.findViewById(R.id.tv_delivery);
        tv_auth_delivery = (TextView) root.findViewById(R.id.tv_auth_delivery);
        // This fragment is the second tab, so its own label gets the highlight colour and
        // tv_delivery is set to black.
        tv_auth_delivery.setTextColor(getResources().getColor(R.color
           .yellow_EE7348));
        tv_delivery.setTextColor(getResources().getColor(R.color.black));
        tv_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentFindDeliveryMain.changeItem(0);
            }
        });
        deliveryFilterView = (DeliveryFilterView) root.findViewById(R.id
           .delivery_filter);
        deliveryFilterView.setTransDataCallBack(this);
        // The true flag on the filter view and on the adapter sets this list apart from
        // FragmentFindDelivery, which shares the layout and passes false to both.
        deliveryFilterView.setAuth(true);
        findDeliveryAdapter = new FindDeliveryAdapter(getActivity(), true);
        recycle_delivery = (WrapRecyclerView) root.findViewById(R.id
           .recycle_delivery);
        recycle_delivery.setLayoutManager(new GridLayoutManager(getActivity
           (), 1));
        recycle_delivery.setAdapter(findDeliveryAdapter);
        recycle_delivery.setLoadDataListener(new WrapRecyclerView
           .LoadDataListener() {
            @Override
            public void onLoadMore() {
                getShipEmpty(false);
            }
        });
        // Fixed filters for this list, set once; transCallback never writes these keys, so every
        // request carries them.
        param.put("transport_mode", "car");
        param.put("status", "1");

        recycle_delivery.setHideShowCallBack(new WrapRecyclerView.HideShowCallBack() {
            @Override
            public void onShow() {
                // Restores the full header: ptrFrame moves to just below change_layout and its
                // height becomes root height minus header height; the -1 width is MATCH_PARENT.
                change_layout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2f));
                ptrFrame.animate().x(0).y(change_layout.getHeight()).setInterpolator(new DecelerateInterpolator(2f)).start();
                ptrFrame.setLayoutParams(new RelativeLayout.LayoutParams(-1, root_view.getHeight() - change_layout.getHeight()));
                ptrFrame.requestLayout();
            }

            @Override
            public void onHide() {
                // Slides the header up by the part above the filter bar, keeping the bar visible.
                // Example: header 300, filter bar 100, root 1000 gives translationY -200, ptrFrame
                // at y 100 and ptrFrame height 900.
                ViewPropertyAnimator viewPropertyAnimator = change_layout.animate();
                viewPropertyAnimator
                        .translationY(-(change_layout.getHeight() - deliveryFilterView.getHeight()))
                        .setInterpolator(new AccelerateInterpolator(2f)).start();
                ptrFrame.animate().x(0).y(deliveryFilterView.getHeight()).setInterpolator(new DecelerateInterpolator(2f)).start();
                ptrFrame.setLayoutParams(new RelativeLayout.LayoutParams(-1, root_view.getHeight() - deliveryFilterView.getHeight()));
                ptrFrame.requestLayout();

            }
        });
    }


    public void refresh() {
        // Does nothing until ptrFrame exists, so the parent may call this before this fragment's
        // views are built.
        if (ptrFrame != null) {
            ptrFrame.autoRefresh();
        }
    }


    @Override
    protected void beginRefresh() {
        dismissEmpty();
        // Clears the finished flag so load-more can fire again after an earlier empty page ended
        // paging, then restarts at page 1.
        recycle_delivery.setIsLoadFinish(false);
        recycle_delivery.setIsLoadingDatah(true);
        page = 1;
        getShipEmpty(true);
    }


    /**
     * Sends param with the current page; isRefresh decides whether the result replaces the list or
     * is appended, and which loading indicator is stopped.
     */
    private void getShipEmpty(final boolean isRefresh) {
        param.put("page", String.valueOf(page));
        ProtocolHelp.getInstance(getActivity()).protocolHelp(param, Protocol
           .SUPPLIER_ORDER_LIST, FindDelivery.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {

                // On failure only the active indicator stops; page is not changed, so the next
                // attempt asks for the same page again.
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                } else {
                    recycle_delivery.loadMoreComplete();
                }
            }

            @Override
            public void success(Object object) {
                // The cast relies on protocolHelp handing back a ResultMapList built for
                // FindDelivery.class, the type passed in the call above.
                ResultMapList<FindDelivery> resultMapList = (ResultMapList<FindDelivery>)
                   object;
                List<FindDelivery> carBeanList = resultMapList.getData();
                if (isRefresh) {
                    recycle_delivery.smoothScrollToPosition(0);
                    ptrFrame.refreshComplete();
                    recycle_delivery.setIsLoadingDatah(false);
                    // A null or empty first page shows the empty view, clears the adapter with
                    // null and calls loadMoreComplete(true), the form this code uses whenever a
                    // page comes back empty.
                    if (carBeanList != null && carBeanList.size() != 0) {
                        dismissEmpty();
                        findDeliveryAdapter.setItemLists(carBeanList);
                        page++;
                    } else {
                        showEmpty();
                        recycle_delivery.loadMoreComplete(true);
                        findDeliveryAdapter.setItemLists(null);
                    }
                } else {
                    // page advances on every successful load-more, whether or not the page held
                    // items.
                    page++;
                    if (carBeanList != null && carBeanList.size() != 0) {
                        recycle_delivery.loadMoreComplete();
                        findDeliveryAdapter.add(carBeanList);
                    } else {
                        recycle_delivery.loadMoreComplete(true);
                    }
                }

            }
        }, true);

    }

    /**
     * Called by DeliveryFilterView for each filter change. Every call, unknown types included,
     * ends in ptrFrame.autoRefresh().
     */
    @Override
    public void transCallback(int type, String data) {
        switch (type) {
            case Constants.BACK_FROM_ADDRESS: // start location filter
                // data is "province,city" unless it is exactly 不限, and start_param[1] is read
                // without a length check, so a value without a comma throws. Example: "P,C" sends
                // begin_province P and begin_city C and shows C; "P,不限" sends an empty begin_city
                // and shows P.
                if (!data.equals("不限")) {
                    String[] start_param = data.split(",");
                    param.put("begin_province", start_param[0]);
                    if (start_param[1].equals("不限")) {
                        param.put("begin_city", "");
                    } else {
                        param.put("begin_city", start_param[1]);
                    }

                    // City parts 市辖区 and 县 are still sent as begin_city, but the label shows the
                    // province instead.
                    if (start_param[1].equals("市辖区") || start_param[1].equals
                       ("县") || start_param[1].equals("不限")) {
                        deliveryFilterView.setFilter_start(start_param[0]);

                    } else {
                        deliveryFilterView.setFilter_start(start_param[1]);
                    }
                } else {
                    // 不限 sets both keys to empty strings rather than removing them, so they are
                    // still sent with each request.
                    param.put("begin_province", "");
                    param.put("begin_city", "");
                    deliveryFilterView.setFilter_start(data);
                }
                break;
            case Constants.BACK_TO_ADDRESS: // end location filter
                // Same parsing and label rules as the start filter, writing end_province, end_city
                // and the end label.
                if (!data.equals("不限")) {
                    String[] end_param = data.split(",");
                    param.put("end_province", end_param[0]);
                    if (end_param[1].equals("不限")) {
                        param.put("end_city", "");
                    } else {
                        param.put("end_city", end_param[1]);
                    }

                    if (end_param[1].equals("市辖区") || end_param[1].equals
                       ("县") || end_param[1].equals("不限")) {
                        deliveryFilterView.setFilter_end(end_param[0]);

                    } else {
                        deliveryFilterView.setFilter_end(end_param[1]);
                    }
                } else {
                    param.put("end_province", "");
                    param.put("end_city", "");
                    deliveryFilterView.setFilter_end(data);
                }

                break;
            case Constants.BACK_TIME: // loading time filter
                // data is "date,slot", or "不限" from the pop's no-limit button, which clears both.
                // The date must match yyyy-MM-dd and is sent as the number DateUtil.getTime returns.
                if (data.equals("不限")) {
                    param.put("loading_time", "");
                    param.put("loading_timeslot", "");
                    deliveryFilterView.setFilter_empty_time(data);
                    // This break only leaves the switch, so the refresh after it still runs with
                    // the cleared time keys.
                    break;
                }
                // Both parts are read without a length check, so a value without a comma throws
                // here.
                String[] times = data.split(",");
                String date = times[0];
                String day = times[1];
                long fetch_time = DateUtil.getTime(date, "yyyy-MM-dd");
                param.put("loading_time", String.valueOf(fetch_time));
                param.put("loading_timeslot", day);
                // Only the date is shown on the label; the slot is sent but not displayed.
                deliveryFilterView.setFilter_empty_time(date);
                break;
            default:
                break;
        }
        ptrFrame.autoRefresh();

    }
}
