/*
 * Shows a Baidu map with the device's own position and draws nearby cars fetched from the server.
 * initViews wires the views, starts location updates every 1000 ms and seeds the shared param map
 * from SettingUtil. Once the map has loaded, a check status of "0" shows a waiting image and "1"
 * starts a fetch 1 s later that repeats every 10 s. Filter changes from CarNearFilterView rewrite
 * entries in param and fetch at once, and the first location fix replaces lng and lat. param is
 * read and written from the scheduler thread, the filter callback and the location listener, so
 * every access locks on it, and each fetch sends a copy.
 */
package com.quariza.customer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.NearCarBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.NearCarOverlay;
import com.quariza.customer.view.CarNearFilterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FragmentMapNearCar extends BaseFragment implements
        View.OnClickListener, TransDataCallBack
{
    /**
     * The location client and map are created in initViews and released in onDestroy.
     */
    private LocationClient mLocClient;
    private BaiduMap mBaiduMap;

    /**
     * This returns null once onDestroy has run.
     */
    public TextureMapView getmMapView()
    {
        return mMapView;
    }

    private TextureMapView mMapView;

    private TextView tv_special_line;
    private TextView tv_common_line;

    private ImageView img_middle;

    /**
     * Only the first fix saves coordinates, updates param and recentres the map; later fixes just
     * move the location marker.
     */
    private boolean isFirstLoc = true;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;

    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Holds the shared request parameters that every fetch sends; all access goes through
     * synchronized (param).
     */
    private Map<String, String> param = new HashMap<>();

    private CarNearFilterView car_near_filter;
    private FragmentEmptyCarMain fragmentEmptyCarMain;

    /**
     * The executor is created in initViews, so onResume and onDestroy depend on initViews having
     * run first.
     */
    private ScheduledExecutorService scheduledExecutorService;
    public static FragmentMapNearCar getInstance()
    {
        FragmentMapNearCar fragmentHome = new FragmentMapNearCar();
        return fragmentHome;
    }

    public void setFragmentEmptyCarMain(FragmentEmptyCarMain fragmentEmptyCarMain)
    {
        this.fragmentEmptyCarMain = fragmentEmptyCarMain;
    }

    @Override
    protected int setLayout()
    {
        return R.layout.fragment_map_near_car;
    }

    @Override
    protected void initViews()
    {
        scheduledExecutorService=Executors.newSingleThreadScheduledExecutor();
        car_near_filter = (CarNearFilterView) root.findViewById(R.id.car_near_filter);
        car_near_filter.setTransDataCallBack(this);

        tv_special_line = (TextView) root.findViewById(R.id.tv_special_line);
        tv_common_line = (TextView) root.findViewById(R.id.tv_common_line);

        tv_special_line.setOnClickListener(this);
        tv_common_line.setOnClickListener(this);

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_map_location);

        img_middle = (ImageView) root.findViewById(R.id.img_middle);
        img_middle.setOnClickListener(this);

        mMapView = (TextureMapView) root.findViewById(R.id.map_near);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // 1000 asks for a fix about every second, and each fix goes through
        // myListener.onReceiveLocation.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Runs once, so province, city, lng and lat are read from SettingUtil at this moment.
        // The first fix later overwrites lng and lat in param.
        intiParams();
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                // The status is compared as a string: "0" shows the waiting image, "1" starts
                // polling, and any other value does neither.
                if (SettingUtil.getCheckStatus().equals("0"))
                {
                    img_middle.setVisibility(View.VISIBLE);
                    img_middle.setImageResource(R.mipmap.icon_wait_check);
                } else if (SettingUtil.getCheckStatus().equals("1"))
                {
                    // The first run is after 1 s, then one every 10 s, each on the scheduler's
                    // single thread.
                    scheduledExecutorService.scheduleAtFixedRate(getNearCarRunnable,1,10,TimeUnit.SECONDS);
                }
            }
        });
    }

    /**
     * Coordinates are stored as text via String.valueOf, so a double such as 39.9 becomes "39.9".
     */
    private void intiParams()
    {
        param.put("province", SettingUtil.getProvinceAddress());
        param.put("city", SettingUtil.getCityAddress());
        param.put("lng", String.valueOf(SettingUtil.getCityLon()));
        param.put("lat", String.valueOf(SettingUtil.getCityLat()));
    }

    private Runnable getNearCarRunnable = new Runnable() {
        @Override
        public void run() {
            getNearCars();
        }
    };
    /**
     * The request is a copy taken under the lock, so filter or location updates on other threads
     * cannot change it while it is logged and sent. On success the result is cast to
     * ResultMapList<NearCarBean> and drawn; a failure is only logged.
     */
    private void getNearCars()
    {
        Map<String, String> request;
        synchronized (param)
        {
            request = new HashMap<>(param);
        }
        LogUtils.e(FragmentMapNearCar.class, request.toString());
        ProtocolHelp
                .getInstance(getActivity())
                .protocolHelp(request, Protocol.VIEW_NEAR_CAR, NearCarBean.class,
                        new ProtocolHelp.HttpCallBack()
                        {
                            @Override
                            public void fail(String message)
                            {
                                LogUtils.e(FragmentMapNearCar.class, message);
                            }

                            @SuppressWarnings("unchecked")
                            @Override
                            public void success(Object object)
                            {
                                ResultMapList<NearCarBean> resultMapList = (ResultMapList<NearCarBean>) object;
                                initCar(resultMapList.getData());
                            }
                        }, true);
    }

    /**
     * Each call builds a new overlay from this list, adds it to the map and zooms the view to take
     * in the cars.
     */
    private void initCar(List<NearCarBean> nearCarBeans)
    {
        NearCarOverlay overlay = new NearCarOverlay(mBaiduMap, getActivity());
        overlay.setData(nearCarBeans);
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    @Override
    public void transCallback(int type, String data)
    {
        // 4103 carries a drive status, BACK_CAR_ATTES "type,length", and 4111 a plate. Any type, even an
        // unknown one, still refetches below.
        synchronized (param)
        {
        switch (type)
        {
            case 4103:
                // "空车" sets drive_status to "0" and "所有车" to "999"; any other text leaves
                // drive_status as it was.
                if (data.equals("空车"))
                {
                    param.put("drive_status", "0");
                } else if (data.equals("所有车"))
                {
                    param.put("drive_status", "999");
                }
                break;
            case Constants.BACK_CAR_ATTES:
                // data must hold a comma; for "X,9.6米" carType is "X" and car_length becomes "9.6"
                // once "米" is removed.
                String[] carAttrs = data.split(",");
                String carType = carAttrs[0];
                String carLengthTemp = carAttrs[1];
                // "不限" for length is sent as "0" and "其他" as "9999".
                if (carLengthTemp.equals("不限"))
                {
                    param.put("car_length", "0");
                } else if (carLengthTemp.equals("其他"))
                {
                    param.put("car_length", "9999");
                } else
                {
                    carLengthTemp = carLengthTemp.replaceAll("米", "");
                    param.put("car_length", carLengthTemp);
                }
                // "不限" for type clears car_type to "".
                if (carType.equals("不限"))
                {
                    param.put("car_type", "");
                } else
                {
                    param.put("car_type", carType);
                }
                break;
            case 4111:
                // "清空" clears the plate filter to ""; any other text is stored as the plate.
                if (!data.equals("清空"))
                {
                    param.put("car_plate", data);
                } else
                {
                    param.put("car_plate", "");
                }
                break;

        }
        }
        // This fetch runs on the caller's thread, outside the lock and regardless of check status.
        // It sends the current filters at once instead of waiting for the next 10 s tick.
        getNearCars();
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener
    {

        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Direction is fixed at 0, so the marker never rotates.
            MyLocationData locData = new MyLocationData.Builder()
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                    mCurrentMode, true, mCurrentMarker));

            if (isFirstLoc)
            {
                isFirstLoc = false;
                // The fix is stored in SettingUtil first and then read back into param, so param
                // and SettingUtil hold the same values.
                SettingUtil.setCityLat(location.getLatitude());
                SettingUtil.setCityLon(location.getLongitude());
                synchronized (param)
                {
                    param.put("lng", String.valueOf(SettingUtil.getCityLon()));
                    param.put("lat", String.valueOf(SettingUtil.getCityLat()));
                }
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // The map animates to the first fix at zoom level 18.
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation)
        {
        }
    }

    @Override
    public void onPause()
    {
        // The map view is paused before the fragment's own onPause.
        mMapView.onPause();
        super.onPause();
    }

    public void onResume()
    {
        mMapView.onResume();
        // 进入应用是显示审核界面
        if (QuarizaApplication.IS_SHOW_WAIT)
        {
            img_middle.setVisibility(View.VISIBLE);
            img_middle.setImageResource(R.mipmap.icon_wait_check);
            // Clearing the flag means the image is shown only once each time the flag is set.
            QuarizaApplication.IS_SHOW_WAIT = false;
        }
        // 审核通过
        if (QuarizaApplication.IS_CHECK_SUCCESS)
        {
            // Every time this runs it adds another periodic task to the same executor, and tasks
            // scheduled earlier keep running alongside it.
            scheduledExecutorService.scheduleAtFixedRate(getNearCarRunnable,1,10,TimeUnit.SECONDS);
            QuarizaApplication.IS_CHECK_SUCCESS = false;
        }
        super.onResume();
    }

    public void changeTab()
    {
        // Only status "-1" calls Constants.turnApply, and the middle image is made visible if it
        // was GONE; other statuses do nothing.
        if (SettingUtil.getCheckStatus().equals("-1"))
        {
            Constants.turnApply(getActivity());
            if (img_middle.getVisibility() == View.GONE)
            {
                img_middle.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onDestroy()
    {
        // shutdown stops further periodic fetches. Setting mMapView to null below makes the
        // listener's null check drop any fix that still arrives.
        scheduledExecutorService.shutdown();
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_special_line:
                // setFragmentEmptyCarMain must have been called before these clicks, since the
                // field is used without a check.
                fragmentEmptyCarMain.changeItem(0);
                break;
            case R.id.tv_common_line:
                fragmentEmptyCarMain.changeItem(1);
                break;
        }
    }

}
