/*
 * Read-only order detail screen. It posts the order number from the launching intent to the
 * buyer-details endpoint with a ReceiverDetailCallback. refreshViews fills the driver, receiver,
 * goods, payment, insurance and amount rows from the formatted order in the order field. Unlike
 * the finished-order screen, it shows no shipping type, remark or shipping-entry driver, and it
 * decides timeline visibility from the order status. The phone icons dial numbers from the current
 * order.
 */
package com.quariza.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.Order;
import com.quariza.customer.net.ApiClient;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.CommonUtil;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TextEditSafeView;
import com.quariza.customer.view.TimeLineView;

import java.util.HashMap;
import java.util.Map;

public class ActivityOrderReceiverDetail extends BaseActivity implements View.OnClickListener {
    private TimeLineView timeLineView;
    private ImageView driverPhoneButton, receivePhoneButton;
    private TextView driverNameView, companyView, receiverNameView, completeView, addressView;
    private TextEditSafeView orderNumView, amountView, meterView, loadingTimeView, paymentView, depositView, goodsNameView, safeView;
    private CircleImageView driverAvatar;
    /**
     * Package-visible. It is replaced by CommonUtil.formatOrder's result on each refreshViews.
     */
    Order order;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_order_detail;
    }

    @Override
    protected void initViews() {
        // Requires intent extras holding an Order under CommonUtil.EXTRA_ORDER. Only its number is
        // used until the detail loads.
        order = (Order) getIntent().getExtras()
                .getSerializable(CommonUtil.EXTRA_ORDER);
        timeLineView = (TimeLineView) findViewById(R.id.time_line);
        driverPhoneButton = (ImageView) findViewById(R.id.img_driver_phone);
        receivePhoneButton = (ImageView) findViewById(R.id.img_receive_phone);
        driverAvatar = (CircleImageView) findViewById(R.id.img_head);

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

        loadOrderDetail(order.getOrder_number());
    }

    /**
     * Not called in this file. It formats the current order field, keeps the result, and renders
     * from it.
     */
    final void refreshViews() {
        order = CommonUtil.formatOrder(order);
        // Status 1 hides the timeline, though setOrder is still applied to it.
        if (order.getStatus() == 1) {
            timeLineView.setVisibility(View.GONE);
        }
        timeLineView.setOrder(order);
        CommonUtil.loadImage(order.getDriver_avatar(), driverAvatar);
        completeView.setText("完成单数:" + order.getDriver_complete_order());
        // The logistics name is shown as it is, with no placeholder for an empty value.
        companyView.setText("公司:" + order.getLogistics_name());
        driverNameView.setText("姓名:" + order.getDriver_name());
        receiverNameView.setText("姓名:" + order.getReceiver_name());
        addressView.setText("地址:" + order.getEnd_province() + order.getEnd_city() + order.getEnd_place());

        orderNumView.setText_middleTextView(order.getOrder_number());
        goodsNameView.setText_middleTextView(order.getGoods_name());
        meterView.setText_middleTextView(order.getMeter());
        // The loading time goes through Long.valueOf and is shown as a yyyy-MM-dd date.
        loadingTimeView.setText_middleTextView(DateUtil.format(Long.valueOf(order
                .getLoading_time()), "yyyy-MM-dd"));
        paymentView.setText_middleTextView(CommonUtil.getPaymentMethodDes(order.getPayment_method()));
        safeView.setText_middleTextView(CommonUtil.getInsuranceDes(order.getIs_insurance()));
        depositView.setText_middleTextView(order.getDeposit_amount());
        amountView.setText_middleTextView(order.getAmount());
    }

    private void loadOrderDetail(String order_number) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("order_number", order_number);
        ApiClient.getInstance(this).postForBean(params,
                Protocol.BUYER_DETAILS, Order.class,
                new ReceiverDetailCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Only the two phone icons get this listener, so no other ids arrive here.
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
