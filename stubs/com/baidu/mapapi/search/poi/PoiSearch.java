package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import stub.sdk.Places;

/**
 * Stand-in for the Baidu search SDK's PoiSearch (Baidu's POI service): finds the places of the
 * city in stub.sdk.Places whose name is in the keyword or holds it (one page holds them all) and
 * answers the listener on the main thread; nothing found is RESULT_NOT_FOUND.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        if (option.pageNum == 0) {
            for (Places.Place p : Places.search(option.city, option.keyword)) {
                PoiInfo info = new PoiInfo();
                info.name = p.name();
                info.address = p.province.equals(p.city) ? p.city : p.province + p.city;
                if (p.district != null) {
                    info.address += p.district;
                }
                info.city = p.city;
                info.location = new LatLng(p.lat, p.lng);
                pois.add(info);
            }
        }
        final PoiResult result = new PoiResult(pois);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
