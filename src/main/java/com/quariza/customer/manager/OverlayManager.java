/*
 * Base class for a group of map overlays. A subclass supplies the options, addToMap replaces
 * everything this manager added earlier with fresh overlays tracked in mOverlayList, and
 * zoomToSpan frames their markers. Call addToMap before zoomToSpan, which otherwise has nothing to
 * frame.
 */
package com.quariza.customer.manager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖物管理：子类给出 OverlayOptions，addToMap 把它们加到 BaiduMap 上并记在 mOverlayList 中，
 * zoomToSpan 把地图移到这些标注的范围。Clicks arrive only where the map registers this overlay as its listener.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    private BaiduMap mBaiduMap;
    /**
     * The list holds only overlays this manager added, so removing them never touches overlays
     * that other code added to the same map.
     */
    protected List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    /**
     * 标注点击，子类处理时返回 true
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default handling goes on.
        return false;
    }

    /**
     * 折线点击，子类处理时返回 true
     */
    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * 将之前添加的覆盖物从地图上移除
     */
    private void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        // Clearing the list after removal keeps it in step with the map, so a later addToMap does
        // not remove old overlays a second time.
        mOverlayList.clear();
    }

    /**
     * 将所有覆盖物添加到地图上（先移除上次添加的）
     */
    public void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        // A null list still leaves the map empty of this manager's overlays, because the old ones
        // were already removed above.
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 将地图移到所有标注的范围
     */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasMarker = false;
        for (Overlay overlay : mOverlayList) {
            // Only markers are framed and polylines are skipped, so a set with no marker leaves
            // the camera where it is.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                hasMarker = true;
            }
        }
        if (hasMarker) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
