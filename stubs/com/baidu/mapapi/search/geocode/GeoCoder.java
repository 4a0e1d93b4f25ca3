package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import stub.sdk.Places;

/**
 * Stand-in for the Baidu search SDK's GeoCoder (Baidu's geocoding service): looks the address up
 * in the place table stub.sdk.Places (the district named in the address within the city, else the
 * city) and answers the listener on the main thread; an unknown place is RESULT_NOT_FOUND.
 */
public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        Places.Place place = Places.geocode(option.city, option.address);
        final GeoCodeResult result = new GeoCodeResult(place == null ? null : new LatLng(place.lat, place.lng));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
