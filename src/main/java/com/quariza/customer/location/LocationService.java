/*
 * Owns one LocationClient built on the application context and set up once for a single
 * high-accuracy fix in bd09ll with the address included. Register a listener before calling start
 * so the fix is delivered to it; stop and unregisterListener end the session.
 */
package com.quariza.customer.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：一个带地址信息的 LocationClient，监听者注册在它上面。
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");//百度经纬度坐标，直接用于地图
        option.setScanSpan(0);//只定位一次
        option.setIsNeedAddress(true);//需要省市区、街道
        option.setOpenGps(true);
        client.setLocOption(option);
    }

    /**
     * For a null listener this returns false and registers nothing, so the caller can tell whether
     * it will receive results.
     */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        // The isStarted check means repeated calls do not restart the client, and stop is guarded
        // the same way.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
