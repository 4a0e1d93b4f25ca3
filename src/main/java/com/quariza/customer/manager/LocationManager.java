/*
 * Obtains the device position through a location client, keeps the latest coordinates in memory
 * and in SettingUtil, and reports the outcome to one VLocationListener. startLocation either
 * answers at once from fresh coordinates or starts a request. onReceiveLocation then retries on a
 * null result, and either a fix or the cache fallback stops the client and notifies the listener.
 * stopLocation tears the client down, and initData or startLocation rebuild it lazily. init and
 * getInstance share one instance bound to the application context.
 */
package com.quariza.customer.manager;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quariza.customer.cache.SettingUtil;

public class LocationManager implements BDLocationListener {
    /**
     * 实例对象
     */
    private static LocationManager mInstance;

    /**
     * 定位soket
     */
    private LocationClient locationClient;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 更新间隔
     */
    private static final int timeSpan = 60 * 1000;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 定位监听
     */
    private VLocationListener listener;

    /**
     * Holds the latest coordinates, loaded from SettingUtil by initData and overwritten by each
     * fix or cache fallback. A value of zero or less makes ifReLoc request a new fix.
     */
    private double latitude;

    private double longitude;


    public LocationManager(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     * @param context
     */
    public static void init(Context context) {
        // Every call, even with an existing instance, runs initData, which reloads cached
        // coordinates and builds a client if none exists. A null context changes nothing.
        if (context != null) {
            if (mInstance == null) {
                mInstance = new LocationManager(context.getApplicationContext());
            }
            mInstance.initData();
        }
    }

    /**
     * 获取实例对象
     * @param context
     * @return
     */
    public static LocationManager getInstance(Context context) {
        // Because this calls init, every getInstance call rebuilds locationClient if it is null.
        init(context);
        return mInstance;
    }

    /**
     * 初始化基本数据
     */
    private void initData() {
        latitude = SettingUtil.getCityLat();
        longitude = SettingUtil.getCityLon();
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            locationClient.registerLocationListener(this);
        }
    }

    /**
     * 再利用
     */
    public void release() {
        stopLocation();
        // Zeroing updateTime makes the next elapsed time in ifReLoc exceed timeSpan, so the next
        // startLocation always requests a new fix.
        updateTime = 0;
    }

    /**
     * 设置定位选项
     */
    private void initOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置精度
        option.setCoorType("gcj02");//设置国测局经纬度坐标系
        // timeSpan is also the freshness window in ifReLoc, so the repeat interval and the reuse
        // window are both 60 000 ms.
        option.setScanSpan(timeSpan);  //设置时间间隔1分钟定位一次
        option.setIsNeedAddress(true);  //是否需要地址信息
        if (locationClient != null) {
            locationClient.setLocOption(option);  //设置选项
        }
    }

    /**
     * 开始定位，无需重新定位时直接回调成功
     * @param listener
     */
    public void startLocation(VLocationListener listener) {
        this.listener = listener;
        // For example, coordinates 30.2, 120.1 stamped 20 s ago skip the request and report
        // success at once, without touching the client.
        if (!ifReLoc()) {
            if (this.listener != null) {
                this.listener.onLocationSucess();
            }
            return;
        }
        // Stamped when the request starts, not when the fix arrives, so the 60 s window counts
        // from here.
        updateTime = System.currentTimeMillis();
        // stopLocation sets locationClient to null; it is rebuilt here if needed.
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            locationClient.registerLocationListener(this);
        }
        initOption();  //初始化option
        // A started client only needs a new request; a stopped one must be started first.
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
            locationClient.requestLocation();
        }
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        startLocation(null);
    }

    /**
     * 重新定位
     */
    public void restartLocation() {

        // Acts only on a started client; otherwise a retry from onReceiveLocation has no effect.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.registerLocationListener(this);
            locationClient.requestLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        // Nulled even when the client was never started, so the next startLocation builds a new
        // one.
        locationClient = null;
    }

    /**
     * Counts consecutive null locations across callbacks. Only the cache fallback in
     * onReceiveLocation resets it.
     */
    private int count = 0;
    @Override
    public void onReceiveLocation(BDLocation location) {

        /**
         * 获取不到定位信息时：
         * 1、重新定位，最多三次
         * 2、仍失败则获取缓存中的定位信息
         */

        if (location == null) {
            // With count starting at 0, the first three null results each retry, and the fourth
            // falls back to the cache and resets count to 0.
            if (count < 3) {
                restartLocation();
                count ++;
            } else {
                setLocationFromCache();
                count = 0;
            }
        } else {
            setLocationFromLoc(location);
        }

    }

    /**
     * 从缓存中获取定位信息
     */
    private void setLocationFromCache() {

        double lat = SettingUtil.getCityLat();

        double lon = SettingUtil.getCityLon();

        /**
         * 缓存中没有定位信息，那么久执行定位失败操作
         * 1、onFailed操作
         * 2、关闭定位
         */

        if (lat == 0 && lon == 0) {
            if (this.listener != null) {
                listener.onLocationFailed();
            }
        } else {
            latitude = lat;
            longitude = lon;
            if (this.listener != null) {
                listener.onLocationSucess();
            }
        }
        // The client stops on both branches, so a failure also ends the periodic updates.
        stopLocation();
    }

    /**
     * 判断是否重定位
     * @return
     */
    private boolean ifReLoc() {
        long tempTimeSpan = System.currentTimeMillis() - updateTime;
        return latitude <= 0
                || longitude <= 0
                || tempTimeSpan >= timeSpan;
    }

    /**
     * 从定位信息中获取坐标信息
     * @param location
     */
    private void setLocationFromLoc(BDLocation location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();

        // A fix of exactly 0,0 is handled like a missing location and falls back to the cache.
        if (lat == 0 && lon == 0) {
            setLocationFromCache();
        } else {
            latitude = lat;
            longitude = lon;
            SettingUtil.setCityLat(lat);
            SettingUtil.setCityLon(lon);
            SettingUtil.setCityAddress(location.getCity());
            SettingUtil.setProvinceAddress(location.getProvince());

            // Stopping before the callback means the listener runs with locationClient already
            // null.
            stopLocation();

            if (listener != null) {
                listener.onLocationSucess();
            }
        }
    }

    /**
     * 定位监听接口
     */
    public interface VLocationListener {

        public void onLocationSucess();

        public void onLocationFailed();
    };

}
