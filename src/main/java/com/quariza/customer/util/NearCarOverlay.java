/*
 * Map overlay showing nearby cars as markers on a Baidu map. setData supplies the beans, and
 * getOverlayOptions turns each one into a marker that carries its bean in a Bundle. A click on one
 * of this overlay's markers reads that bean back and shows an info window with the driver's
 * avatar, name, car type and length. Clicking that window opens DialogUtil's info dialog and hides
 * the window. Polyline clicks toggle focus on the first polyline in mOverlayList.
 */
package com.quariza.customer.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.NearCarBean;
import com.quariza.customer.manager.OverlayManager;
import com.quariza.customer.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NearCarOverlay extends OverlayManager {

    /**
     * Stays null until setData is called, and while null getOverlayOptions returns null instead of
     * a list.
     */
    private List<NearCarBean> nearCarBeans = null;
    boolean focus = false;
    private BitmapDescriptor bitmapDescriptor = null;
    private Context context;

    /**
     * 通过一个BaiduMap 对象构造<br>
     *
     * @param baiduMap
     */
    public NearCarOverlay(BaiduMap baiduMap, Context context) {
        super(baiduMap);
        this.context=context;
        // One car icon descriptor is created here and shared by every marker.
        bitmapDescriptor=BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_car);
    }

    public void setData(List<NearCarBean> nearCarBeans) {
        this.nearCarBeans = nearCarBeans;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (nearCarBeans == null) {
            return null;
        }
        List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();
        for (NearCarBean info : nearCarBeans) {
            Bundle bundle = new Bundle();
            // Each marker stores its own bean under the key "nearCarBean", and onNodeClick reads
            // it back with the same key, so the two strings must stay identical.
            bundle.putSerializable("nearCarBean",info);
            OverlayOptions item = new MarkerOptions()
                    .position(new LatLng(info.getLat(), info.getLng()))
                    .extraInfo(bundle).icon(bitmapDescriptor)
                    .zIndex(10);
            markerList.add(item);
        }
        return markerList;
    }

    public boolean onNodeClick(Bundle bundle,Marker marker) {

        // The layout is inflated with the application context and no parent, then turned into a
        // bitmap by fromView, so the info window is a static image: only the whole window reacts
        // to clicks, not the views inside it.
        View mLayout = LayoutInflater.from(QuarizaApplication.getInstance()).inflate(R.layout.layout_near_car_info,null);
        final NearCarBean nearCarBean = (NearCarBean) bundle.getSerializable("nearCarBean");
        CircleImageView img_user_head = (CircleImageView) mLayout.findViewById(R.id.img_user_head);
        TextView tv_user_name = (TextView) mLayout.findViewById(R.id.tv_user_name);
        TextView tv_car_type = (TextView) mLayout.findViewById(R.id.tv_car_type);
        TextView tv_car_length = (TextView) mLayout.findViewById(R.id.tv_car_length);

        // The avatar is loaded only when its URL string is non-empty; otherwise the image view
        // keeps whatever its layout gives it.
        if (!TextUtils.isEmpty(nearCarBean.getUser_avatar())){
            Constants.displayImage(nearCarBean.getUser_avatar(),img_user_head);
        }
        tv_user_name.setText(nearCarBean.getUser_name());
        tv_car_type.setText(nearCarBean.getCar_type());
        tv_car_length.setText(nearCarBean.getCar_length());
        // The y offset is minus the icon bitmap's height, which lifts the window above the
        // marker's anchor; for example, an 80-pixel icon gives -80.
        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mLayout), marker.getPosition(), -marker.getIcon().getBitmap().getHeight(),
                new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        DialogUtil.showInfoDialog(context,nearCarBean);
                        getBaiduMap().hideInfoWindow();
                    }
                });
        getBaiduMap().showInfoWindow(mInfoWindow);
        // The result is ignored by onMarkerClick, which always returns true itself.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers added by this overlay with extra info are handled, yet true is returned for
        // any marker, so the click is consumed even when no window is shown.
        for (Overlay mMarker : mOverlayList) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {
                if (marker.getExtraInfo() != null) {
                    Bundle bundle = marker.getExtraInfo();
                    onNodeClick(bundle,marker);
                }
            }
        }
        return true;

    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // flag ends true only when the clicked polyline belongs to this overlay; a foreign
        // polyline yields false and clears the focus.
        boolean flag = false;
        for (Overlay mPolyline : mOverlayList) {
            if (mPolyline instanceof Polyline && mPolyline.equals(polyline)) {
                flag = true;
                break;
            }
        }
        setFocus(flag);
        return true;
    }

    public void setFocus(boolean flag) {
        this.focus = flag;
        for (Overlay mPolyline : mOverlayList) {
            if (mPolyline instanceof Polyline) {

                ((Polyline) mPolyline).setFocus(flag);
                // Because of the break, only the first Polyline in mOverlayList receives the new
                // focus state.
                break;
            }
        }
    }
}
