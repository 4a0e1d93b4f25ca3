package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.sdk.Places;

/**
 * Stand-in for the Baidu location SDK's LocationClient (the device's position): the fix comes from
 * Java system properties quariza.location.lat / .lng / .province / .city / .district / .address
 * (default: 上海市浦东新区); a missing province, city or district is that of the nearest place in
 * stub.sdk.Places. start() and requestLocation() each deliver one fix to the registered listeners
 * on the main thread while the client is started.
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = currentFix();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    if (started) {
                        l.onReceiveLocation(fix);
                    }
                }
            }
        });
    }

    static BDLocation currentFix() {
        double lat = Double.parseDouble(System.getProperty("quariza.location.lat", "31.2215"));
        double lng = Double.parseDouble(System.getProperty("quariza.location.lng", "121.5447"));
        Places.Place near = Places.nearest(lat, lng);
        String district = System.getProperty("quariza.location.district", near.district == null ? "" : near.district);
        String address = System.getProperty("quariza.location.address", district);
        return new BDLocation(lat, lng, 30f,
                System.getProperty("quariza.location.province", near.province),
                System.getProperty("quariza.location.city", near.city),
                district, address, "", Collections.singletonList(new Poi(address)));
    }
}
