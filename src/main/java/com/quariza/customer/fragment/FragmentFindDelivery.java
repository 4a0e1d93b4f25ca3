/*
 * Shows a paged list of delivery entries from the UNAUTHORIZED_GOODS_LIST endpoint, with start,
 * end and car type/length filters picked in a DeliveryFilterView. Unlike FragmentFindAuthDelivery,
 * no fixed keys are added, so requests carry only the page and whatever filters have been chosen.
 * getShipEmpty sends the shared param map: beginRefresh restarts at page 1 and replaces the
 * adapter's items, while the recycler's load-more appends the next page. Scrolling collapses or
 * restores the header, and tapping tv_auth_delivery asks the owning FragmentFindDeliveryMain to
 * show its second page.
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
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.DeliveryFilterView;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFindDelivery extends RefreshFragment implements
   TransDataCallBack, View.OnClickListener {

    /**
     * Filter and page parameters shared by every request; a filter chosen once keeps being sent
     * until a later callback overwrites its key.
     */
    private Map<String, String> param;

    private WrapRecyclerView recycle_delivery;

    private DeliveryFilterView deliveryFilterView;

    private FindDeliveryAdapter findDeliveryAdapter;

    /**
     * Next page to request: 1 after beginRefresh, then raised by each successful load, so a
     * non-empty first page leaves it at 2 for the first load-more.
     */
    private int page = 1;

    /**
     * Null until setFragmentFindDeliveryMain runs; onClick dereferences it when tv_auth_delivery
     * is tapped.
     */
    private FragmentFindDeliveryMain fragmentFindDeliveryMain;

    private TextView tv_auth_delivery;

    private View root_view;

    private View change_layout;

    public void setFragmentFindDeliveryMain(FragmentFindDeliveryMain
       fragmentFindDeliveryMain) {
        this.fragmentFindDeliveryMain = fragmentFindDeliveryMain;
    }

    public FragmentFindDelivery() {
        param = new HashMap<>();
    }

    public static FragmentFindDelivery getInstance() {
        FragmentFindDelivery fragmentEmptyCar = new FragmentFindDelivery();
        return fragmentEmptyCar;
    }


    public void refresh() {
        // Skips the call until ptrFrame exists, so the parent may call this before the views are
        // built.
        if (ptrFrame != null) {
            ptrFrame.autoRefresh();
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_find_delivery;
    }

    @Override
    protected void initViews() {
        tv_auth_delivery = (TextView) root.findViewById(R.id
           .tv_auth_delivery);
        root_view = root.findViewById(R.id.root_view);
        change_layout = root.findViewById(R.id.change_layout);
        deliveryFilterView = (DeliveryFilterView) root.findViewById(R.id
           .delivery_filter);
        deliveryFilterView.setTransDataCallBack(this);
        // false on both the filter view and the adapter sets this list apart from
        // FragmentFindAuthDelivery, which passes true with the same layout.
        deliveryFilterView.setAuth(false);
        findDeliveryAdapter = new FindDeliveryAdapter(getActivity(), false);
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
        tv_auth_delivery.setOnClickListener(this);
        recycle_delivery.setHideShowCallBack(new WrapRecyclerView.HideShowCallBack() {
            @Override
            public void onShow() {
                // Restores the full header: ptrFrame sits just below change_layout with height
                // root minus header; -1 is MATCH_PARENT width.
                change_layout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2f));
                ptrFrame.animate().x(0).y(change_layout.getHeight()).setInterpolator(new DecelerateInterpolator(2f)).start();
                ptrFrame.setLayoutParams(new RelativeLayout.LayoutParams(-1, root_view.getHeight() - change_layout.getHeight()));
                ptrFrame.requestLayout();
            }

            @Override
            public void onHide() {
                // Shifts the header up so only the filter bar remains. Example: header 300, bar
                // 100, root 1000 gives translationY -200, ptrFrame at y 100 and height 900.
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

    @Override
    protected void beginRefresh() {
        dismissEmpty();
        // Clears the finished flag left by an earlier empty page so load-more works again, then
        // reloads from page 1.
        recycle_delivery.setIsLoadFinish(false);
        recycle_delivery.setIsLoadingDatah(true);
        page = 1;
        getShipEmpty(true);
    }


    /**
     * isRefresh selects replace-versus-append and which indicator to stop; the page key is
     * overwritten on each call.
     */
    private void getShipEmpty(final boolean isRefresh) {
        param.put("page", String.valueOf(page));
        LogUtils.e(FragmentFindDelivery.class, param.toString());
        ProtocolHelp.getInstance(getActivity()).protocolHelp(param, Protocol
           .UNAUTHORIZED_GOODS_LIST, FindDelivery.class, new
           ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {

                // A failure stops the indicator but keeps page as it was, so the same page is
                // requested on the next attempt.
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                } else {
                    recycle_delivery.loadMoreComplete();
                }
            }

            @Override
            public void success(Object object) {
                ResultMapList<FindDelivery> resultMapList = (ResultMapList<FindDelivery>)
                   object;
                List<FindDelivery> carBeanList = resultMapList.getData();
                if (isRefresh) {
                    recycle_delivery.smoothScrollToPosition(0);
                    ptrFrame.refreshComplete();
                    recycle_delivery.setIsLoadingDatah(false);
                    // An empty or null first page shows the empty view, empties the adapter and
                    // calls loadMoreComplete(true), as an empty load-more page also does.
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
                    // page is raised on any successful load-more, including one that returned no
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
     * Every filter change, unknown types included, ends in ptrFrame.autoRefresh().
     */
    @Override
    public void transCallback(int type, String data) {
        switch (type) {
            case Constants.BACK_FROM_ADDRESS: // start location filter
                // Non-不限 data must be "province,city"; a value without a comma throws on
                // start_param[1]. "P,C" sends P and C and shows C; "P,不限" sends an empty
                // begin_city and shows P.
                if (!data.equals("不限")) {
                    String[] start_param = data.split(",");
                    param.put("begin_province", start_param[0]);
                    if (start_param[1].equals("不限")) {
                        param.put("begin_city", "");
                    } else {
                        param.put("begin_city", start_param[1]);
                    }

                    // 市辖区 and 县 are still sent as begin_city; only the label falls back to the
                    // province.
                    if (start_param[1].equals("市辖区") || start_param[1].equals
                       ("县") || start_param[1].equals("不限")) {
                        deliveryFilterView.setFilter_start(start_param[0]);

                    } else {
                        deliveryFilterView.setFilter_start(start_param[1]);
                    }
                } else {
                    // Clearing writes empty strings, so the keys remain in the map and are still
                    // sent.
                    param.put("begin_province", "");
                    param.put("begin_city", "");
                    deliveryFilterView.setFilter_start(data);
                }
                break;
            case Constants.BACK_TO_ADDRESS: // end location filter
                // Mirrors the start filter, writing end_province, end_city and the end label.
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
            case Constants.BACK_CAR_ATTES: // car type / car length filter
                Utils.showToast(data);
                // data is "type,length" and both parts are read without a length check. Example:
                // "T,9.6米" sends car_type T and car_length 9.6 after stripping 米; "T,其他" sends
                // car_length 9999; 不限 in either part sends an empty string for that key.
                String[] carAttrs = data.split(",");
                String carType = carAttrs[0];
                String carLengthTemp = carAttrs[1];
                if (carLengthTemp.equals("不限")) {
                    param.put("car_length", "");
                } else {
                    if (carLengthTemp.equals("其他")) {
                        param.put("car_length", "9999");
                    } else {
                        carLengthTemp = carLengthTemp.replaceAll("米", "");
                        param.put("car_length", carLengthTemp);
                    }
                }
                if (carType.equals("不限")) {
                    param.put("car_type", "");
                } else {
                    param.put("car_type", carType);
                }

                break;
            default:
                break;
        }
        ptrFrame.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_auth_delivery:
                fragmentFindDeliveryMain.changeItem(1);
                break;
            default:
                break;
        }
    }
}
