/*
 * Lets the user set a start and an end address on a Baidu map before moving on to ActivitySendOne.
 * Location fixes fill the start address from the nearest POI or the street until the user picks
 * one. Each address picked in ActivityChooseAddress comes back through onActivityResult, is
 * geocoded, and the geocode result updates the matching text view, marks the point and sets isOk.
 * The next button passes both addresses on only when the latest geocode succeeded. Location runs
 * between onResume and onStop, and onDestroy releases the geocoder, the listener and the map view.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quariza.customer.R;
import com.quariza.customer.bean.Address;
import com.quariza.customer.location.LocationService;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.ToastUtil;
import com.quariza.customer.util.Utils;

/**
 * 选择发货地址  和 收货地址
 */
public class ActivitySendChooseAddress extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
    /**
     * Receives location fixes; registered with locationService in initViews and unregistered in
     * onDestroy.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private TextView tv_from;
    private TextView tv_to;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private Button btn_next_one;
    /**
     * Turns a picked address into a map point; results arrive in onGetGeoCodeResult.
     */
    private GeoCoder mSearch = null;
    private LocationService locationService;
    /**
     * True until the first fix, which is the only one that moves and zooms the map.
     */
    private boolean isFirstLoc = true;
    /**
     * Filled from location fixes until the user picks a start address, then replaced by the picked
     * one.
     */
    private Address from_address = new Address();
    private Address to_address = new Address();
    /**
     * Which address the pending geocode belongs to, so its result updates the right text view.
     */
    private int currentType;
    /**
     * Once true, later location fixes no longer overwrite from_address.
     */
    private boolean fromChosen = false;
    /**
     * Holds the result of the most recent geocode only, e.g. a successful start followed by a
     * failed end leaves it false and blocks the next step.
     */
    private boolean isOk = false;

    @Override
    protected void initViews() {
        // 定位初始化
        locationService = new LocationService(this);
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        locationService.registerListener(myListener);
        // 下一步
        btn_next_one = (Button) findViewById(R.id.btn_next_one);
        btn_next_one.setVisibility(View.VISIBLE);

        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_to = (TextView) findViewById(R.id.tv_to);
        btn_next_one.setOnClickListener(this);
        tv_from.setOnClickListener(this);
        tv_to.setOnClickListener(this);
        // Dismissed by the first location fix or geocode result.
        showProgress();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_choose_address_send;
    }


    private void setGeocode(Address address) {
        String privince = address.getProvince();
        String city = address.getCity();
        String detail = address.getDetail();
        // City labels 市辖区 and 县 are replaced by the province name before geocoding.
        if (city.equals("市辖区") || city.equals("县")) {
            city = privince;
        }

        mSearch.geocode(new GeoCodeOption()
                .city(city)
                .address(detail));
    }

    private void turntoChooseAddress(int type) {
        Intent intent = new Intent();
        intent.setClass(this, ActivityChooseAddress.class);
        intent.putExtra(Constants.PASS_TYPE, type);
        // The type doubles as the request code, which onActivityResult uses to tell start from
        // end.
        startActivityForResult(intent, type);

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        dissProgressBar();
        // A failed geocode keeps the previous marker and text view but sets isOk to false.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Utils.showToast(ActivitySendChooseAddress.this, "抱歉，未能找到结果");
            isOk = false;
            return;
        } else {
            isOk = true;
            if (currentType == Constants.BACK_FROM_ADDRESS) {
                tv_from.setText(from_address.getDetail());
            } else if (currentType == Constants.BACK_TO_ADDRESS) {
                tv_to.setText(to_address.getDetail());
            }
            if (mBaiduMap != null) {
                // Clears every overlay, so only the latest geocoded point carries a marker.
                mBaiduMap.clear();
                mBaiduMap.addOverlay(new MarkerOptions().position(geoCodeResult.getLocation())
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_end)));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation()));
            }

        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Created on every click but used only by the next button.
        Intent intent = new Intent();
        switch (id) {
            case R.id.tv_from:
                turntoChooseAddress(Constants.BACK_FROM_ADDRESS);
                break;
            case R.id.tv_to:
                turntoChooseAddress(Constants.BACK_TO_ADDRESS);
                break;
            case R.id.btn_next_one:
                if (!isOk) {
                    ToastUtil.showToast("请正确填写发货或收货地址");
                    return;
                }
                intent.setClass(this, ActivitySendOne.class);
                Bundle bundle = new Bundle();
                // Both addresses travel as Serializable extras under FROM_ADDRESS and TO_ADDRESS.
                bundle.putSerializable(Constants.FROM_ADDRESS, from_address);
                bundle.putSerializable(Constants.TO_ADDRESS, to_address);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data leaves the addresses and isOk unchanged.
        if (resultCode == RESULT_OK && data != null) {
            showProgress();
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case Constants.BACK_FROM_ADDRESS:
                    currentType = Constants.BACK_FROM_ADDRESS;
                    fromChosen = true;
                    // fromChosen is set before geocoding, so later location fixes keep the picked
                    // start address.
                    from_address = (Address) bundle.getSerializable(Constants.PASS_ADDRESS);
                    setGeocode(from_address);
                    break;

                case Constants.BACK_TO_ADDRESS:
                    currentType = Constants.BACK_TO_ADDRESS;
                    to_address = (Address) bundle.getSerializable(Constants.PASS_ADDRESS);
                    setGeocode(to_address);
                    break;
            }
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            dissProgressBar();
            // A null map view means onDestroy has run, so late fixes are ignored.
            if (location == null || mMapView == null) {
                return;
            }
            if (tv_from == null) {
                tv_from = (TextView) findViewById(R.id.tv_from);
            }
            if (fromChosen) {
                // The start address picked in the chooser is kept.
            } else if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                Poi poi = location.getPoiList().get(0);
                tv_from.setText(poi.getName());
                from_address.setProvince(location.getProvince());
                from_address.setCity(location.getCity());
                from_address.setDistrict(location.getDistrict());
                from_address.setDetail(poi.getName());
            } else {
                from_address.setProvince(location.getProvince());
                from_address.setCity(location.getCity());
                from_address.setDistrict(location.getDistrict());
                from_address.setDetail(location.getStreet() + location.getStreetNumber());
                tv_from.setText(location.getStreet() + location.getStreetNumber());
            }
            // The my-location marker is updated on every fix, always with direction 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix centres the map on the device at zoom 15.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(15.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Location starts on each resume and stops in onStop, so no fixes arrive while the screen
        // is stopped.
        locationService.start();
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationService.stop();
    }


    @Override
    protected void onDestroy() {
        // Releases the geocoder and the location listener before the map view, which is then
        // nulled so late fixes return early.
        mSearch.destroy();
        // 退出时销毁定位
        locationService.unregisterListener(myListener);
        locationService.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }


}
