/*
 * Shows one freight listing in one of two modes, chosen by a boolean intent extra: an
 * authenticated supplier order looked up by order number, or a plain goods listing looked up by
 * id. initViews reads the intent extras and binds the views. It fills the operator header from the
 * FindDelivery carried in the intent, then starts the detail request. The response reaches
 * updateView, which builds the share text and route line, fills each row, and asks RouteManager
 * for a driving route whose distance is displayed. The map screen can only open once that route
 * callback has stored a route.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.quariza.customer.R;
import com.quariza.customer.bean.FindDelivery;
import com.quariza.customer.bean.LineBean;
import com.quariza.customer.bean.LocationBean;
import com.quariza.customer.manager.RouteManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.pop.SharePop;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.LocationView;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.TwoTvNewView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 代发货源详情
 */

public class ActivityAgentDeliveryDetail extends BaseActivity implements View.OnClickListener {
    private TitleBar title_bar;
    private CircleImageView img_head;
    private TextView tv_time, tv_distance, tv_operator;
    private SharePop sharePop;
    private TwoTvNewView ttv_car_type;
    private TwoTvNewView ttv_car_length;
    private TwoTvNewView ttv_car_load;
    private TwoTvNewView ttv_car_pay_method;
    private TwoTvNewView ttv_goods_name;
    private TwoTvNewView ttv_car_weight;
    private TwoTvNewView ttv_message;
    /**
     * Decides which key is sent, which endpoint is called, which rows are shown and which fields
     * of the response are read.
     */
    private boolean isAuth;
    /**
     * Only one of order_number and id is set, depending on isAuth; the other stays null.
     */
    private String order_number;
    private String id;
    private ImageView img_good_sign, img_phone;
    private TwoTvNewView ttv_car_num;
    private LocationView start_lv, en_lv;
    private View layout_map;
    /**
     * lineBean and locationBean are built in updateView and drivingRouteLine arrives in the route
     * callback; onClick hands all three to the map screen.
     */
    private LineBean lineBean;
    private LocationBean locationBean;
    private DrivingRouteLine drivingRouteLine;
    /**
     * This is the listing passed in the intent, used for the header and the phone number;
     * updateView takes the freshly fetched object as a separate parameter that shadows this field.
     */
    private FindDelivery findDelivery;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_agent_delivery_detail;
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to false, so the screen falls back to plain-listing mode keyed
        // by id.
        isAuth = getIntent().getBooleanExtra(Constants.PASS_COMMON_BOOLEAN, false);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        // Taps on the title bar's right button reach onClick, which opens the share popup.
        title_bar.setTitleBarRightClickListener(this);
        if (isAuth) {
            title_bar.setTitle("认证货源详情");
            order_number = getIntent().getStringExtra(Constants.PASS_PARAM);

        } else {
            id = getIntent().getStringExtra(Constants.PASS_PARAM);
        }
        img_head = (CircleImageView) findViewById(R.id.img_head);
        tv_time = (TextView) findViewById(R.id.tv_time);
        sharePop = new SharePop(this);
        // This intent copy fills the operator name and sign icon straight away, before the network
        // result arrives.
        findDelivery = (FindDelivery) getIntent().getExtras().getSerializable(Constants.PASS_ORDER);
        tv_operator = (TextView) findViewById(R.id.tv_operator);
        img_good_sign = (ImageView) findViewById(R.id.img_good_sign);
        img_phone = (ImageView) findViewById(R.id.img_phone);
        start_lv = (LocationView) findViewById(R.id.start_lv);
        en_lv = (LocationView) findViewById(R.id.en_lv);
        layout_map = findViewById(R.id.layout_map);
        ttv_message = (TwoTvNewView) findViewById(R.id.ttv_message);
        ttv_car_load = (TwoTvNewView) findViewById(R.id.ttv_car_load);
        ttv_car_pay_method = (TwoTvNewView) findViewById(R.id.ttv_car_pay_method);
        ttv_goods_name = (TwoTvNewView) findViewById(R.id.ttv_goods_name);
        ttv_car_type = (TwoTvNewView) findViewById(R.id.ttv_car_type);
        ttv_car_length = (TwoTvNewView) findViewById(R.id.ttv_car_length);
        ttv_car_weight = (TwoTvNewView) findViewById(R.id.ttv_car_weight);
        ttv_car_num = (TwoTvNewView) findViewById(R.id.ttv_car_num);
        if (isAuth) {
            img_head.setVisibility(View.VISIBLE);
            ttv_car_num.setVisibility(View.VISIBLE);
            tv_operator.setText(findDelivery.getUser_name());
            // A types value of 0 gets the shipper icon; any other value gets the agency icon.
            if (findDelivery.getTypes() == 0) {
                img_good_sign.setImageResource(R.mipmap.icon_shipper);
            } else {
                img_good_sign.setImageResource(R.mipmap.icon_agency);
            }


        } else {
            // These rows are filled only in auth mode in updateView, so they are hidden here
            // rather than left empty.
            ttv_car_load.setVisibility(View.GONE);
            ttv_car_pay_method.setVisibility(View.GONE);
            tv_operator.setText(findDelivery.getName());
            img_phone.setVisibility(View.VISIBLE);
            img_phone.setOnClickListener(this);
            img_good_sign.setVisibility(View.GONE);
        }
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        layout_map.setOnClickListener(this);
        // The result is applied asynchronously through updateView; until then the detail rows keep
        // their layout defaults.
        getDeliveryInfo();
    }

    /**
     * Sends order_number to SUPPLIER_ORDER_DETAILS in auth mode, or id to GET_GOODS_INFO
     * otherwise. On success it unwraps the ResultMap and passes the data and share URL to
     * updateView; on failure the screen is left as it is.
     */
    private void getDeliveryInfo() {
        Map<String, String> param = new HashMap<String, String>();
        if (isAuth) {
            param.put("order_number", order_number);
        } else {
            param.put("id", id);
        }
        ProtocolHelp.getInstance(ActivityAgentDeliveryDetail.this).protocolHelp(param, isAuth ? Protocol.SUPPLIER_ORDER_DETAILS : Protocol.GET_GOODS_INFO, FindDelivery.class, new ProtocolHelp.HttpCallBackShare() {
            @Override
            public void fail(String msg) {

            }

            @Override
            public void success(Object object, String share) {
                ResultMap<FindDelivery> resultMap = (ResultMap<FindDelivery>) object;
                updateView(resultMap.getData(), share);
            }
        });
    }

    /**
     * Builds the share description as semicolon-separated parts. Car type is added only when
     * non-empty, and car length only when it parses to non-zero. For example, goods name X,
     * meter_ton "10", empty car type and length "9.6" give "货物名称:X;货物数量:10吨;所需车长:9.6米".
     */
    private String getInfo(FindDelivery findDelivery) {
        String info = "";
        if (isAuth) {
            info = "货物名称:" + findDelivery.getGoods_name();
            info += ";货物数量:" + findDelivery.getMeter_ton() + "吨";
        } else {
            info = "货物类型:" + Constants.getGoodsType(findDelivery.getGoods_type());
            info += ";货物数量:" + findDelivery.getWeight() + "吨";

        }
        if (!TextUtils.isEmpty(findDelivery.getCar_type())) {
            info += ";所需车型:" + findDelivery.getCar_type();
        }
        if (Double.valueOf(findDelivery.getCar_length()) != 0) {
            info += ";所需车长:" + findDelivery.getCar_length() + "米";
        }
        return info;
    }

    private void updateView(FindDelivery findDelivery, String share_url) {
        // A null payload leaves every view untouched, and no route or share content is set.
        if (findDelivery != null) {
            lineBean = new LineBean();
            lineBean.setBegin_province(findDelivery.getBegin_province());
            lineBean.setBegin_city(findDelivery.getBegin_city());
            lineBean.setBegin_area(findDelivery.getBegin_area());
            lineBean.setEnd_province(findDelivery.getEnd_province());
            lineBean.setEnd_city(findDelivery.getEnd_city());
            lineBean.setEnd_area(findDelivery.getEnd_area());
            // The share title is "有货！" followed by the start province and city, "--", then the end
            // province and city.
            sharePop.setShareConent(getInfo(findDelivery), "有货！" + lineBean.getBegin_province() + lineBean.getBegin_city() + "--" + lineBean.getEnd_province() + lineBean.getEnd_city(), share_url);

            // When the city field holds one of these two generic labels instead of a city name,
            // the province is shown as the city. The same rule is applied to the end point below.
            if (findDelivery.getBegin_city().equals("市辖区") || findDelivery.getBegin_city().equals("县")) {
                start_lv.setCity(findDelivery.getBegin_province());
                start_lv.setArea(findDelivery.getBegin_area());
            } else {
                start_lv.setCity(findDelivery.getBegin_city());
                start_lv.setArea(findDelivery.getBegin_area());
            }
            if (findDelivery.getEnd_city().equals("市辖区") || findDelivery.getEnd_city().equals("县")) {
                en_lv.setCity(findDelivery.getEnd_province());
                en_lv.setArea(findDelivery.getEnd_area());
            } else {
                en_lv.setCity(findDelivery.getEnd_city());
                en_lv.setArea(findDelivery.getEnd_area());
            }
            if (isAuth) {
                Constants.displayImage(findDelivery.getLogistics_avatar(), img_head);
                ttv_car_num.setTv_middle(findDelivery.getCar_num() + "车");
                ttv_goods_name.setTv_middle(findDelivery.getGoods_name());
                // Shows the first non-zero quantity in the order tons, kilograms, cubic units
                // ("方"). If all three are zero, the row keeps whatever it held before.
                if (Double.valueOf(findDelivery.getMeter_ton()) != 0) {
                    ttv_car_weight.setTv_middle(findDelivery.getMeter_ton() + "吨");
                } else if (Double.valueOf(findDelivery.getMeter_kg()) != 0) {
                    ttv_car_weight.setTv_middle(findDelivery.getMeter_kg() + "公斤");
                } else if (Double.valueOf(findDelivery.getMeter_bulks()) != 0) {
                    ttv_car_weight.setTv_middle(findDelivery.getMeter_bulks() + "方");
                }
            } else {
                ttv_car_weight.setTv_middle(findDelivery.getWeight() + "吨");
                ttv_goods_name.setTv_middle(Constants.getGoodsType(findDelivery.getGoods_type()));
            }
            //所需车辆
            if (TextUtils.isEmpty(findDelivery.getCar_type())) {
                ttv_car_type.setTv_middle("不限");
            } else {
                ttv_car_type.setTv_middle(findDelivery.getCar_type());
            }
            if (Double.valueOf(findDelivery.getCar_length()) == 0) {
                ttv_car_length.setTv_middle("不限");
            } else {
                ttv_car_length.setTv_middle(findDelivery.getCar_length() + "米");
            }
            if (isAuth) {
                // add_time is treated as seconds, and multiplying by a long literal converts it to
                // milliseconds without int overflow.
                tv_time.setText(DateUtil.getRecentDate(findDelivery.getAdd_time() * 1000L) + "  发布");
                String info = "";
                if (TextUtils.isEmpty(findDelivery.getLoading_timeslot())) {
                    info = "不限";
                } else {
                    info = findDelivery.getLoading_timeslot();
                }
                // Shows the loading date as yyyy-MM-dd, followed by the time slot, or by "不限" when
                // the slot is empty.
                ttv_car_load.setTv_middle(DateUtil.transferLongToDate(Long.valueOf(findDelivery.getLoading_time()), "yyyy-MM-dd") + " " + info);
                ttv_car_pay_method.setTv_middle(Constants.getPayMethodCar(findDelivery.getPayment_method()));
            } else {
                tv_time.setText(DateUtil.getRecentDate(findDelivery.getUpdate_time() * 1000L) + "   发布");
            }
            ttv_message.setTv_middle(findDelivery.getMessage());
            locationBean = new LocationBean(Double.valueOf(findDelivery.getBegin_lat()),
                    Double.valueOf(findDelivery.getBegin_lng()),
                    Double.valueOf(findDelivery.getEnd_lat()),
                    Double.valueOf(findDelivery.getEnd_lng()));
            // A start latitude of 0 is taken to mean there are no coordinates, so no route is
            // requested and the failure text is shown. The end coordinates are not checked here.
            if (locationBean.getBegin_lat() == 0) {
                tv_distance.setText("计算失败");
            } else {
                // The stored route later enables the map tap in onClick; if routing fails,
                // drivingRouteLine stays null.
                RouteManager.getInstance().startRoute(locationBean, new RouteManager.RouteCallBack() {
                    @Override
                    public void routeSuccess(DrivingRouteLine mDrivingRouteLine) {
                        drivingRouteLine = mDrivingRouteLine;
                        Double distance = Double.valueOf(mDrivingRouteLine.getDistance());
                        // Converts metres to kilometres, rounded half-up to one decimal. For
                        // example, 12345 m becomes 12.345 and then 12.3公里, while 12350 m becomes
                        // 12.35 and then 12.4公里.
                        distance /= 1000;
                        double f1 = BigDecimal.valueOf(distance).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_distance.setText(f1 + "公里");
                    }

                    @Override
                    public void routeFail() {
                        tv_distance.setText("计算失败");
                    }
                });
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right:
                sharePop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.layout_map:
                // Taps before a successful route are ignored, because the map screen needs the
                // route, the coordinates and the line together.
                if (drivingRouteLine != null) {
                    Intent intent = new Intent(this, ActivityMap.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.PASS_LOCATION, locationBean);
                    bundle.putParcelable(Constants.PASS_ROUTE, drivingRouteLine);
                    bundle.putSerializable(Constants.PASS_LINE, lineBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.img_phone:
                // Uses the phone number from the intent listing, not from the fetched details.
                // This button is only made visible and clickable in plain-listing mode.
                Constants.callPhone(this, findDelivery.getPhone());
                break;
        }
    }
}
