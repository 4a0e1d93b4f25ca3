package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's RoutePlanSearch (Baidu's route service): a driving search
 * answers one straight-line route between the two nodes on the main thread; a node without
 * coordinates, or at (0,0), is RESULT_NOT_FOUND.
 */
public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** A node at (0,0) is no place. */
    private static boolean known(PlanNode node) {
        return node != null && node.location != null && (node.location.latitude != 0 || node.location.longitude != 0);
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
        if (known(option.from) && known(option.to)) {
            lines.add(new DrivingRouteLine(option.from.location, option.to.location));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
