package com.quariza.customer.manager;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quariza.customer.bean.Address;
import com.quariza.customer.util.Utils;

public class GeoCoderManager implements OnGetGeoCoderResultListener {

    //单例模式(懒汉式)
    private static GeoCoderManager instance;
    private GeoCoder mSearch = null;
    private GeoCoderCallBack geoCoderCallBack;
    /**
     * True from startGeo until the latest lookup answers, found or not.
     */
    private boolean geocoding;

    private GeoCoderManager() {
    }

    public static GeoCoderManager getInstance() {
        if (instance == null) {
            synchronized (DataTransManager.class) {
                if (instance == null) {
                    instance = new GeoCoderManager();
                }
            }
        }
        return instance;
    }

    public interface GeoCoderCallBack {
        void geoCode(GeoCodeResult result);
    }

    public boolean isGeocoding() {
        return geocoding;
    }

    /**
     * Each call destroys the previous GeoCoder and builds a new one, so only the latest lookup
     * answers, to the callback stored last.
     */
    public void startGeo(Address address, GeoCoderCallBack geoCoderCallBack) {
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // The request passes the address's city as city and its district as the address text.
        mSearch.geocode(new GeoCodeOption()
                .city(address.getCity()).address(address.getDistrict()));

        this.geoCoderCallBack = geoCoderCallBack;
        geocoding = true;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        geocoding = false;
        // On a null or failed result only the toast is shown; the callback is never called, so
        // callers see the failure only through isGeocoding.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Utils.showToast("抱歉，未能找到结果");
            return;
        }

        if (this.geoCoderCallBack != null) {
            geoCoderCallBack.geoCode(result);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }
}
