/*
 * Read-only detail screen for a finished order. The order passed in the intent supplies only its
 * number, which is posted to the buyer-details endpoint with an OrderFinishCallback. refreshViews
 * then formats the order held in the order field and fills the driver, receiver, goods, payment,
 * insurance, shipping-type and remark rows, plus the first shipping entry's driver. Only the two
 * phone icons respond to clicks, dialing the receiver or driver from the current order.
 */
package com.quariza.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.Order;
import com.quariza.customer.bean.ShipBean;
import com.quariza.customer.net.ApiClient;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.CommonUtil;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TextEditSafeView;
import com.quariza.customer.view.TimeLineView;

import java.util.HashMap;
import java.util.Map;

public class ActivityOrderDetailFinish extends BaseActivity implements View
        .OnClickListener {
    private TimeLineView timeLineView;
    private ImageView driverPhoneButton, receivePhoneButton;
    private TextView driverNameView, companyView, receiverNameView, completeView, addressView, driverOpNameView;
    private TextEditSafeView orderNumView, amountView, meterView, loadingTimeView, paymentView, depositView, goodsNameView, shipTypeView, remarkView, safeView;
    private CircleImageView driverAvatar, opAvatar;
    /**
     * Package-visible. It is replaced by CommonUtil.formatOrder's result on each refreshViews, and
     * onClick reads phone numbers from it.
     */
    Order order;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_finish;
    }

    @Override
    protected void initViews() {
        // Requires intent extras holding an Order under CommonUtil.EXTRA_ORDER.
        order = (Order) getIntent().getExtras()
                .getSerializable(CommonUtil.EXTRA_ORDER);
        timeLineView = (TimeLineView) findViewById(R.id.time_line);
        driverPhoneButton = (ImageView) findViewById(R.id.img_driver_phone);
        receivePhoneButton = (ImageView) findViewById(R.id.img_receive_phone);
        driverAvatar = (CircleImageView) findViewById(R.id.img_head);
        opAvatar = (CircleImageView) findViewById(R.id.img_op_head);
        driverOpNameView = (TextView) findViewById(R.id.tv_driver_op_name);

        driverPhoneButton.setOnClickListener(this);
        receivePhoneButton.setOnClickListener(this);

        receiverNameView = (TextView) findViewById(R.id.tv_receive_name);
        addressView = (TextView) findViewById(R.id.tv_receive_address);
        driverNameView = (TextView) findViewById(R.id.tv_driver_name);
        companyView = (TextView) findViewById(R.id.tv_driver_company);
        completeView = (TextView) findViewById(R.id.tv_driver_complete);

        orderNumView = (TextEditSafeView) findViewById(R.id.tav_order_num);
        amountView = (TextEditSafeView) findViewById(R.id.tav_pay_trans_money);
        goodsNameView = (TextEditSafeView) findViewById(R.id.tav_goods_name);
        meterView = (TextEditSafeView) findViewById(R.id.tav_goods_count);
        loadingTimeView = (TextEditSafeView) findViewById(R.id.tav_goods_put_time);
        paymentView = (TextEditSafeView) findViewById(R.id.tav_pay_mothed);
        depositView = (TextEditSafeView) findViewById(R.id.tav_pay_money);
        safeView = (TextEditSafeView) findViewById(R.id.tav_safe);
        shipTypeView = (TextEditSafeView) findViewById(R.id.tav_ship_type);
        remarkView = (TextEditSafeView) findViewById(R.id.tav_remark);

        loadOrderDetail(order.getOrder_number());
    }

    /**
     * Nothing in this file calls it. It renders whatever order the field holds, so loaded data
     * appears only once the loaded order has been stored there.
     */
    final void refreshViews() {
        order = CommonUtil.formatOrder(order);
        // A finish time of 0 hides the timeline, yet bindOrder is still called on it in either
        // case.
        if (order.getFinish_time() == 0) {
            timeLineView.setVisibility(View.GONE);
        }
        timeLineView.bindOrder(order, true);
        CommonUtil.loadImage(order.getDriver_avatar(), driverAvatar);
        completeView.setText("完成单数:" + order.getDriver_complete_order());
        // An empty or null logistics name shows the unverified placeholder instead of a company.
        if (TextUtils.isEmpty(order.getLogistics_name())) {
            companyView.setText("公司:未认证");
        } else {
            companyView.setText("公司:" + order.getLogistics_name());
        }
        driverNameView.setText("姓名:" + order.getDriver_name());
        receiverNameView.setText("姓名:" + order.getReceiver_name());
        addressView.setText("地址:" + order.getEnd_province() + order.getEnd_city() + order.getEnd_place());
        orderNumView.setText_middleTextView(order.getOrder_number());
        goodsNameView.setText_middleTextView(order.getGoods_name());
        meterView.setText_middleTextView(order.getMeter());
        loadingTimeView.setText_middleTextView(DateUtil.format(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd"));
        paymentView.setText_middleTextView(CommonUtil.getPaymentMethodDes(order.getPayment_method()));
        safeView.setText_middleTextView(CommonUtil.getInsuranceDes(order.getIs_insurance()));
        // An empty shipping type is shown as the no-requirement text.
        if (TextUtils.isEmpty(order.getShip_type())) {
            shipTypeView.setText_middleTextView("无要求");
        } else {
            shipTypeView.setText_middleTextView(order.getShip_type());
        }
        depositView.setText_middleTextView(order.getDeposit_amount());

        remarkView.setText_middleTextView(order.getRemark());
        amountView.setText_middleTextView(order.getAmount());

        // Only the first shipping entry is used, and it is cast to ShipBean; with two entries,
        // only the first driver appears. A null or empty list leaves the operator avatar and name
        // at their layout defaults.
        if (order.getShip_list() != null && order.getShip_list().size() > 0) {
            ShipBean shipBean = (ShipBean) order.getShip_list().get(0);
            CommonUtil.loadImage(shipBean.getDriver().getAvatar(), opAvatar);
            driverOpNameView.setText("姓名:" + shipBean.getDriver().getUser_name());
        }
    }

    /**
     * Same buyer-details request as the other detail screens, with the response going to an
     * OrderFinishCallback.
     */
    private void loadOrderDetail(String order_number) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("order_number", order_number);
        ApiClient.getInstance(this).postForBean(params,
                Protocol.BUYER_DETAILS, Order.class,
                new OrderFinishCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Only the two phone icons are given this listener in initViews, so these are the only ids
        // that can arrive.
        switch (v.getId()) {
            case R.id.img_receive_phone:
                CommonUtil.callPhone(this, order.getReceiver_phone());
                break;
            case R.id.img_driver_phone:
                CommonUtil.callPhone(this, order
                        .getDriver_phone());
                break;
        }
    }

}
