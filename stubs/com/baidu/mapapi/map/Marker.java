package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon at a position, with its extra info.
 */
public class Marker extends Overlay {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final Bundle extraInfo;
    final int zIndex;

    Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo, int zIndex) {
        this.position = position;
        this.icon = icon;
        this.extraInfo = extraInfo;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
