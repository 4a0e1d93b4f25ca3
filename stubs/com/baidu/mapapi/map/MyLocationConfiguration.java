package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location dot is shown.
 */
public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
