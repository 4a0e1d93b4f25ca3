/*
 * Fixed pair of route endpoints in double degrees, set once by the constructor and read back
 * through getters; there are no setters.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 路线起点与终点的坐标。
 */
public class LocationBean implements Serializable {

    private double begin_lat;
    private double begin_lng;
    private double end_lat;
    private double end_lng;

    /**
     * The argument order is begin lat, begin lng, end lat, end lng. Swapping a latitude and a
     * longitude still compiles but puts the point somewhere else.
     */
    public LocationBean(double begin_lat, double begin_lng, double end_lat, double end_lng) {
        this.begin_lat = begin_lat;
        this.begin_lng = begin_lng;
        this.end_lat = end_lat;
        this.end_lng = end_lng;
    }

    public double getBegin_lat() {
        return begin_lat;
    }

    public double getBegin_lng() {
        return begin_lng;
    }

    public double getEnd_lat() {
        return end_lat;
    }

    public double getEnd_lng() {
        return end_lng;
    }
}
