/*
 * Shows the detail screen of one received car-transport order. initViews reads the order number
 * from the launching intent, binds every view and listener, then calls getOrderDetail. On success
 * the response replaces the shared order field and updateView fills the timeline, goods, shipping
 * and provider rows. updateView then calls showDriverInfo for statuses other than 0, 8 and -1,
 * which reveals the car section and stores the car list later passed on by the more-cars button.
 * The phone click handlers read the same order field and do nothing while it is still null.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.TimeLineAdapter;
import com.quariza.customer.bean.CarBean;
import com.quariza.customer.bean.Order;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.TimeLineUtils;
import com.quariza.customer.view.MyListView;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.TwoTvSpecialView;
import com.quariza.customer.view.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityOrderReceiveDetailCar extends BaseActivity implements View.OnClickListener {

    private TitleBar title_bar;
    /**
     * Null until the detail request succeeds; set only in the success callback and reassigned once
     * more inside updateView.
     */
    private Order order;
    /**
     * Taken from the intent extra and sent unchanged as the order_number request parameter.
     */
    private String order_number;

    private MyListView tv_timelines;
    private TimeLineAdapter timeLineAdapter;
    /**
     * showDriverInfo only ever sets these buttons to VISIBLE; nothing in this class hides them
     * again.
     */
    private Button btn_more_driver, btn_check_safe;
    private TextView tv_sign,
            tv_send_name,
            tv_send_address,
            tv_accept_name,
            tv_accept_address,
            tv_message;
    private TwoTvSpecialView ttnv_order_id,//订单编号
            ttnv_goods_name,//货物名称
            ttnv_goods_meter,//货物重量
            ttnv_car_length,//车长
            ttnv_car_type,//车型
            ttnv_car_num,//车辆数
            ttnv_order_loading_time,//装货时间
            ttnv_order_trans_price,//运输费用
            ttnv_order_pay_method,//付款方式
            ttnv_provider_address,
            ttnv_provider_info,
            ttnv_driver,
            ttnv_car_info;


    private ImageView img_receive_phone, img_provider_phone, img_send_phone;
    /**
     * Temp status cached by updateView; 0, 8 and -1 keep the car section closed, and 8 also hides
     * the driver rows.
     */
    private int status;
    private View bottom_layout;

    private View car_layout, layout_driver;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_order_detail_car;
    }

    @Override
    protected void initViews() {
        // getStringExtra returns null when the extra is absent, and that value is still sent to
        // getOrderDetail.
        order_number = getIntent().getStringExtra(Constants.ORDER_NUMBER);

        bottom_layout = findViewById(R.id.bottom_layout);
        car_layout = findViewById(R.id.car_layout);
        layout_driver = findViewById(R.id.layout_driver);

        tv_message = (TextView) findViewById(R.id.tv_message);

        //标题
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle_bar_right("");

        btn_more_driver = (Button) findViewById(R.id.btn_more_driver);
        btn_check_safe = (Button) findViewById(R.id.btn_check_safe);
        btn_more_driver.setOnClickListener(this);
        btn_check_safe.setOnClickListener(this);

        //时间轴
        timeLineAdapter = new TimeLineAdapter(this);
        tv_timelines = (MyListView) findViewById(R.id.tv_timelines);
        tv_timelines.setAdapter(timeLineAdapter);

        //发运信息
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_send_name = (TextView) findViewById(R.id.tv_send_name);
        tv_send_address = (TextView) findViewById(R.id.tv_send_address);
        tv_accept_name = (TextView) findViewById(R.id.tv_accept_name);
        tv_accept_address = (TextView) findViewById(R.id.tv_accept_address);

        //货物信息
        ttnv_order_id = (TwoTvSpecialView) findViewById(R.id.ttnv_order_id);
        ttnv_goods_name = (TwoTvSpecialView) findViewById(R.id.ttnv_goods_name);
        ttnv_goods_meter = (TwoTvSpecialView) findViewById(R.id.ttnv_goods_meter);
        ttnv_car_length = (TwoTvSpecialView) findViewById(R.id.ttnv_car_length);
        ttnv_car_type = (TwoTvSpecialView) findViewById(R.id.ttnv_car_type);
        ttnv_car_num = (TwoTvSpecialView) findViewById(R.id.ttnv_car_num);
        ttnv_order_loading_time = (TwoTvSpecialView) findViewById(R.id.ttnv_order_loading_time);
        ttnv_order_trans_price = (TwoTvSpecialView) findViewById(R.id.ttnv_order_trans_price);
        ttnv_order_pay_method = (TwoTvSpecialView) findViewById(R.id.ttnv_order_pay_method);

        //车辆货运信息
        ttnv_provider_address = (TwoTvSpecialView) findViewById(R.id.ttnv_provider_address);
        ttnv_provider_info = (TwoTvSpecialView) findViewById(R.id.ttnv_provider_info);
        ttnv_driver = (TwoTvSpecialView) findViewById(R.id.ttnv_driver);
        ttnv_car_info = (TwoTvSpecialView) findViewById(R.id.ttnv_car_info);

        img_receive_phone = (ImageView) findViewById(R.id.img_receive_phone);
        img_provider_phone = (ImageView) findViewById(R.id.img_provider_phone);
        img_send_phone = (ImageView) findViewById(R.id.img_send_phone);
        // The receiver phone icon is hidden, so only the sender and provider icons get the click
        // listener.
        img_receive_phone.setVisibility(View.GONE);
        img_send_phone.setOnClickListener(this);
        img_provider_phone.setOnClickListener(this);

        // The request is issued last so every view field is assigned before updateView can run in
        // the callback.
        getOrderDetail(order_number);
    }

    /**
     * 更新布局
     */
    private void updateView() {

        // The order is passed through Constants.getOrderCarStatus and reassigned, and its
        // getTempStatus result is kept in status for the visibility rules at the end of this
        // method.
        order = Constants.getOrderCarStatus(order);

        status = order.getTempStatus();
        order = Constants.getOrderCarStatus(order);

        status = order.getTempStatus();


        // Timeline rows are built from the order by TimeLineUtils.getOrderStatus and handed to the
        // adapter.
        timeLineAdapter.setData(TimeLineUtils.getOrderStatus(order));
        tv_message.setText(order.getMessage());

        ttnv_order_id.setTv_middle(order.getOrder_number());
        //货物信息

        ttnv_goods_name.setTv_middle(order.getGoods_name());

        // Weight shows the first non-zero of ton, kg and bulk values with its unit, else falls
        // back to getMeter with the ton unit; e.g. ton "0" and kg "500" gives "500公斤". Each value
        // goes through Double.valueOf, so each must be a numeric string.
        if (Double.valueOf(order.getMeter_ton()) != 0.0) {
            ttnv_goods_meter.setTv_middle(order.getMeter_ton() + "吨");
        } else if (Double.valueOf(order.getMeter_kg()) != 0.0) {
            ttnv_goods_meter.setTv_middle(order.getMeter_kg() + "公斤");
        } else if (Double.valueOf(order.getMeter_bulks()) != 0.0) {
            ttnv_goods_meter.setTv_middle(order.getMeter_bulks() + "方");
        } else {
            ttnv_goods_meter.setTv_middle(order.getMeter() + "吨");
        }

        // A parsed car length of zero shows 不限 in place of the number.
        if (Double.valueOf(order.getCar_length()) == 0) {
            ttnv_car_length.setTv_middle("不限");
        } else {
            ttnv_car_length.setTv_middle(order.getCar_length());
        }

        if (TextUtils.isEmpty(order.getCar_type())) {
            ttnv_car_type.setTv_middle("不限");
        } else {
            ttnv_car_type.setTv_middle(order.getCar_type());
        }

        // A car count below 1 leaves the row blank instead of printing "0车".
        if (order.getCar_num() >= 1) {
            ttnv_car_num.setTv_middle(order.getCar_num() + "车");
        } else {
            ttnv_car_num.setTv_middle("");
        }

        String time = "";

        // An empty loading timeslot shows 不限 after the date.
        if (TextUtils.isEmpty(order.getLoading_timeslot())) {
            time = "不限";
        } else {
            time = order.getLoading_timeslot();
        }

        // getLoading_time must be a string holding an epoch value in milliseconds for
        // Long.valueOf; it is formatted as yyyy-MM-dd and the slot text is appended after one
        // space.
        ttnv_order_loading_time.setTv_middle(DateUtil.transferLongToDate(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd") + " " + time);
        ttnv_order_pay_method.setTv_middle(Constants.getPayMethodCar(order.getPayment_method()));
        // The amount is followed by a full-width space and the yuan unit.
        ttnv_order_trans_price.setTv_middle(order.getAmount() + "　元");

        //发运信息

        //货主 发货人   公司 物流公司
        if (order.getLogistics_status().equals("1")) {
            // A logistics status of "1" shows the logistics name as the sender; any other value
            // shows the user name.
            tv_send_name.setText(order.getLogistics_name());
        } else {
            tv_send_name.setText(order.getUser_name());
        }

        // Province, city and place are joined with no separator.
        tv_send_address.setText(order.getBegin_province() + order.getBegin_city() + order.getBegin_place());

        tv_accept_name.setText(order.getReceiver_name());
        tv_accept_address.setText(order.getEnd_province() + order.getEnd_city() + order.getEnd_place());

        //车主信息
        if (order.getDriver_logistics_status().equals("1")) {
            // A driver logistics status of "1" relabels the section for a company and makes the
            // address row visible; otherwise the row shows the driver name and the address row is
            // left as it is.
            tv_sign.setText("物流公司信息");
            ttnv_provider_info.setTv_left("公司");
            ttnv_provider_info.setTv_middle(order.getDriver_logistics_name());
            ttnv_provider_address.setTv_middle(order.getDriver_logistics_address());
            ttnv_provider_address.setVisibility(View.VISIBLE);
        } else {
            tv_sign.setText("车主信息");
            ttnv_provider_info.setTv_left("姓名");
            ttnv_provider_info.setTv_middle(order.getDriver_name());
        }

        // The bottom layout is hidden on every update, whatever the status.
        bottom_layout.setVisibility(View.GONE);
        // E.g. status 5 opens the car section; status 8 skips it and hides both the driver layout
        // and the provider info row.
        if (status != 0 && status != 8 && status != -1) {
            showDriverInfo();
        }
        if (status == 8) {
            layout_driver.setVisibility(View.GONE);
            ttnv_provider_info.setVisibility(View.GONE);
        }
    }


    /**
     * Car list kept for the more-cars button; assigned only in showDriverInfo.
     */
    private ArrayList<CarBean> carBeanList;

    //显示车辆信息
    private void showDriverInfo() {

        car_layout.setVisibility(View.VISIBLE);

        // The insurance button appears whenever insurance_buy is positive.
        if (order.getInsurance_buy() > 0) {
            btn_check_safe.setVisibility(View.VISIBLE);
        }

        if (order.getTempStatus() == 5 && order.getInsurance_buy() > 0) {
            btn_check_safe.setVisibility(View.VISIBLE);
        }

        List<CarBean> carBeans = order.getCar_list();
        // The cast requires getCar_list to return an ArrayList, since onClick passes this field on
        // as an ArrayList extra.
        carBeanList = (ArrayList<CarBean>) carBeans;
        if (carBeans != null && carBeans.size() > 0) {
            // The more-cars button appears only with two or more cars; the rows below always show
            // the first car.
            if (carBeans.size() > 1) {
                carBeanList = (ArrayList<CarBean>) carBeans;
                btn_more_driver.setVisibility(View.VISIBLE);
            }
            CarBean carBean = carBeans.get(0);
            ttnv_driver.setTv_middle(carBean.getDriver_name());
            // Builds e.g. plate|10吨|9.6米|type from the first car's fields.
            ttnv_car_info.setTv_middle(carBean.getLicense_plate() + "|" + carBean.getTonnage() + "吨|" + carBean.getCar_length() + "米|" + carBean.getCar_type());

        }

    }


    /**
     * 获取订单详情信息
     *
     * @param num
     */
    private void getOrderDetail(String num) {
        // The progress bar is dismissed in both callbacks, so it never outlives the request.
        showProgress();
        Map<String, String> param = new HashMap<String, String>();
        param.put("order_number", num);
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.BUYER_DETAILS, Order.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String msg) {

                dissProgressBar();
            }

            @Override
            public void success(Object obj) {
                dissProgressBar();
                // The response is a ResultMap whose data is the Order parsed from the Order.class
                // argument above.
                ResultMap<Order> resultMap = (ResultMap<Order>) obj;
                order = resultMap.getData();
                updateView();
            }

        });
    }


    /**
     * Opens the insurance list for this order; only reached from the insurance button, which
     * showDriverInfo reveals after the order has loaded.
     */
    private void turnToOrderSafe() {
        Intent intent = new Intent(this, ActivityOrderSafeList.class);
        intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //查看保险
            case R.id.btn_check_safe:
                turnToOrderSafe();
                break;
            case R.id.btn_more_driver:
                // Passes the car list stored by showDriverInfo, which also makes this button
                // visible.
                startActivity(new Intent(this, ActivityMoreCarList.class).putExtra(Constants.PASS_CAR_LIST, carBeanList));
                break;
            case R.id.img_provider_phone:
                // Guards taps made before the detail request has returned.
                if (order != null) {
                    Constants.callPhone(this, order.getDriver_phone());
                }
                break;
            case R.id.img_send_phone:
                if (order != null) {
                    Constants.callPhone(this, order.getPhone());
                }
                break;
            // Asks for confirmation first; the fixed number is dialed only from the positive
            // button.
            case R.id.title_bar_right:
                new CommonDialog(this).builder().setTitle("提示").setContentMsg("拨打 0571-00000000")
                        .setNegativeBtn("取消", null)
                        .setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
                            @Override
                            public void onPositive(View view) {
                                Constants.callPhone(ActivityOrderReceiveDetailCar.this, "0571-00000000");
                            }
                        }).show();
                break;
        }
    }
}
