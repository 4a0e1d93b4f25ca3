/*
 * Turns the route given to setData into overlay options for the OverlayManager base. The result is
 * one straight polyline joining only the route's starting and terminal locations, plus a marker at
 * each of those two points. The route's intermediate steps are not drawn.
 */
package com.quariza.customer.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.quariza.customer.R;
import com.quariza.customer.manager.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route: a line from its start to its end, with a marker at each end.
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine route = null;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        this.route = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // No route, or a route missing either end, gives null rather than an empty list.
        if (route == null || route.getStarting() == null || route.getTerminal() == null) {
            return null;
        }
        LatLng start = route.getStarting().getLocation();
        LatLng end = route.getTerminal().getLocation();
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(start);
        points.add(end);
        options.add(new PolylineOptions().points(points));
        // zIndex 10 on both markers keeps them above overlays with a lower zIndex.
        options.add(new MarkerOptions().position(start)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location)).zIndex(10));
        options.add(new MarkerOptions().position(end)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_end)).zIndex(10));
        return options;
    }
}
