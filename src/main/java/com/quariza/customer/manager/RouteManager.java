/*
 * Requests a driving route between two coordinates through the map SDK and hands the first route
 * line to a callback. startRoute destroys any earlier RoutePlanSearch and creates a new one, so
 * only the latest request can answer, and it replaces the stored callback. onGetDrivingRouteResult
 * then calls routeSuccess or routeFail. The walking, transit and biking handlers stay empty
 * because only driving searches are issued.
 */
package com.quariza.customer.manager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.quariza.customer.bean.LocationBean;
import com.quariza.customer.util.Utils;

public class RouteManager implements OnGetRoutePlanResultListener {

    /**
     * Holds the first line of the latest successful result and is overwritten by each success.
     */
    private DrivingRouteLine route = null;
    private RoutePlanSearch routePlanSearch;
    private RouteCallBack routeCallBack;
    //单例模式(懒汉式)
    private static RouteManager instance;

    private RouteManager() {
    }

    public interface RouteCallBack {
        void routeSuccess(DrivingRouteLine route);

        void routeFail();
    }

    public static RouteManager getInstance() {
        if (instance == null) {
            synchronized (DataTransManager.class) {
                if (instance == null) {
                    instance = new RouteManager();
                }
            }
        }
        return instance;
    }

    public void startRoute(LocationBean locationBean, RouteCallBack routeCallBack) {
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        // Begin and end come from the bean's lat and lng pairs, with latitude passed first to
        // LatLng.
        PlanNode stNode = PlanNode.withLocation(new LatLng(locationBean.getBegin_lat(), locationBean.getBegin_lng()));
        PlanNode enNode = PlanNode.withLocation(new LatLng(locationBean.getEnd_lat(), locationBean.getEnd_lng()));
        routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode));

        // The callback is replaced on every call, so a result is delivered to whichever callback
        // was set last.
        this.routeCallBack = routeCallBack;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error code shows the toast, calls routeFail and returns.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Utils.showToast("\"抱歉，未找到结果\"");

            if (routeCallBack != null) {
                routeCallBack.routeFail();
            }

            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义

            if (routeCallBack != null) {
                routeCallBack.routeFail();
            }

            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            // Only the first route line is used, so with three alternatives the other two are
            // ignored.
            route = result.getRouteLines().get(0);

            if (routeCallBack != null) {
                routeCallBack.routeSuccess(route);
            }

        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }
}
