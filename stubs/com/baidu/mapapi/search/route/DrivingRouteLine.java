package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import stub.sdk.Places;

/**
 * Stand-in for the Baidu search SDK's DrivingRouteLine: a straight line from start to end, its
 * length in metres computed from the coordinates (haversine) and its duration in seconds at an
 * average 60 km/h. It goes between activities as a Parcelable.
 */
public class DrivingRouteLine implements Parcelable {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;

    DrivingRouteLine(LatLng from, LatLng to) {
        this.starting = new RouteNode(from);
        this.terminal = new RouteNode(to);
        this.distance = (int) Math.round(Places.distance(from.latitude, from.longitude, to.latitude, to.longitude));
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }

    /** Duration in seconds. */
    public int getDuration() {
        return (int) Math.round(distance / (60000.0 / 3600));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(starting.getLocation().latitude);
        dest.writeDouble(starting.getLocation().longitude);
        dest.writeDouble(terminal.getLocation().latitude);
        dest.writeDouble(terminal.getLocation().longitude);
    }

    public static final Creator<DrivingRouteLine> CREATOR = new Creator<DrivingRouteLine>() {
        @Override
        public DrivingRouteLine createFromParcel(Parcel in) {
            LatLng from = new LatLng(in.readDouble(), in.readDouble());
            return new DrivingRouteLine(from, new LatLng(in.readDouble(), in.readDouble()));
        }

        @Override
        public DrivingRouteLine[] newArray(int size) {
            return new DrivingRouteLine[size];
        }
    };
}
