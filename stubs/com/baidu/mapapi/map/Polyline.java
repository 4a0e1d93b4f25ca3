package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's Polyline: a line through points, which can be focused.
 */
public class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int color;
    private final int width;
    private boolean focus;

    Polyline(List<LatLng> points, int color, int width) {
        this.points = points;
        this.color = color;
        this.width = width;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
