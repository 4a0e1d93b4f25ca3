/*
 * Order detail screen for an order passed in the launching intent. It posts that order's number to
 * the buyer-details endpoint, and refreshViews renders the order held in the order field. From
 * that order it derives a temporary status that decides which listeners are attached, what payBean
 * holds, the confirm button label and the title bar action. onClick then branches on the same
 * cached status to pay, confirm shipment or receipt, open insurance entry, cancel or call. The
 * status-change, cancel and reset requests each post only the current order number, with a
 * callback built on this activity.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.app.DeviceInfo;
import com.quariza.customer.bean.Order;
import com.quariza.customer.bean.PayBean;
import com.quariza.customer.net.ApiClient;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.CommonUtil;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.DialogUtil;
import com.quariza.customer.util.LogUtil;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TextEditSafeView;
import com.quariza.customer.view.TimeLineView;
import com.quariza.customer.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class ActivityOrderDetail extends BaseActivity implements View.OnClickListener {
    private TimeLineView timeLineView;
    private ImageView driverPhoneButton, receivePhoneButton;
    private TextView driverNameView, companyView, receiverNameView, completeCountView, addressView;
    private TextEditSafeView orderNumView, amountView, meterView, loadingTimeView, paymentMethodView, depositView, goodsNameView, shipTypeView, remarkView;
    private CircleImageView driverAvatar;
    private TitleBar titleBar;
    private Button confirmButton;
    private View safeLayout;
    /**
     * Package-visible. It starts as the order passed in the intent and is replaced by
     * CommonUtil.formatOrder's result on every refreshViews; every request here reads its order
     * number.
     */
    Order order;
    /**
     * Built only in refreshViews, for temporary status 1 (deposit, order mode 5) or 6 (remaining
     * amount, order mode 3). goToPay is reachable only from those two states, so payBean is set
     * whenever it is sent.
     */
    private PayBean payBean;
    /**
     * Copy of order.getTempStatus() from the last refreshViews. onClick branches on this value,
     * not on the order, so the two stay in step only through refreshViews.
     */
    private int tempStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        // Requires the launching intent to carry extras with an Order under
        // CommonUtil.EXTRA_ORDER. Only its order number is used before the detail loads.
        order = (Order) getIntent().getExtras()
                .getSerializable(CommonUtil.EXTRA_ORDER);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleBarRightClickListener(this);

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
        completeCountView = (TextView) findViewById(R.id.tv_driver_complete);

        safeLayout = findViewById(R.id.safe_layout);

        orderNumView = (TextEditSafeView) findViewById(R.id.tav_order_num);
        amountView = (TextEditSafeView) findViewById(R.id.tav_pay_trans_money);
        goodsNameView = (TextEditSafeView) findViewById(R.id.tav_goods_name);
        meterView = (TextEditSafeView) findViewById(R.id.tav_goods_count);
        loadingTimeView = (TextEditSafeView) findViewById(R.id.tav_goods_put_time);
        paymentMethodView = (TextEditSafeView) findViewById(R.id.tav_pay_mothed);
        depositView = (TextEditSafeView) findViewById(R.id.tav_pay_money);
        shipTypeView = (TextEditSafeView) findViewById(R.id.tav_ship_type);
        remarkView = (TextEditSafeView) findViewById(R.id.tav_remark);

        confirmButton = (Button) findViewById(R.id.btn_sub_money);

        // Nothing is rendered here. The views stay at their layout defaults until refreshViews
        // runs.
        loadOrderDetail(order.getOrder_number());
    }

    /**
     * Renders the current order field. formatOrder is applied first and its result kept; the
     * derived temporary status then picks listeners and payment data. A status with no case below,
     * such as 2, attaches no new listeners and leaves payBean as it was.
     */
    final void refreshViews() {
        order = CommonUtil.formatOrder(order);
        tempStatus = order.getTempStatus();
        timeLineView.setOrder(order);
        CommonUtil.loadImage(order.getDriver_avatar(), driverAvatar);
        completeCountView.setText("完成单数:" + order.getDriver_complete_order());
        if (TextUtils.isEmpty(order.getLogistics_name())) {
            companyView.setText("公司:未认证");
        } else {
            companyView.setText("公司:" + order.getLogistics_name());
        }
        driverNameView.setText("姓名:" + order.getDriver_name());
        receiverNameView.setText("姓名:" + order.getReceiver_name());
        addressView.setText("地址:" + order.getEnd_province() + order.getEnd_city() + order.getEnd_place());

        // The button label comes from the status description, so its text follows the same derived
        // state as the switch below.
        confirmButton.setText(order.getTempStatusDes());
        orderNumView.setText_middleTextView(order.getOrder_number());
        goodsNameView.setText_middleTextView(order.getGoods_name());
        meterView.setText_middleTextView(order.getMeter());
        loadingTimeView.setText_middleTextView(DateUtil.format(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd"));
        paymentMethodView.setText_middleTextView(CommonUtil.getPaymentMethodDes(order.getPayment_method()));
        if (TextUtils.isEmpty(order.getShip_type())) {
            shipTypeView.setText_middleTextView("无要求");
        } else {
            shipTypeView.setText_middleTextView(order.getShip_type());
        }
        remarkView.setText_middleTextView(order.getRemark());
        depositView.setText_middleTextView(order.getDeposit_amount());
        amountView.setText_middleTextView(order.getAmount());
        // Status 3 detaches and hides the confirm button. Status 4 shows safeLayout and the
        // button, and a safeLayout click then opens ActivitySafeAdd.
        switch (tempStatus) {
            case 1:
                payBean = new PayBean();
                payBean.setMoney(order.getDeposit_amount());
                payBean.setOrder_mode("5");
                payBean.setOrder_number(order.getOrder_number());
                confirmButton.setOnClickListener(this);
                break;
            case 3:
                confirmButton.setOnClickListener(null);
                confirmButton.setVisibility(View.GONE);
                break;
            case 4:
                safeLayout.setVisibility(View.VISIBLE);
                safeLayout.setOnClickListener(this);
                confirmButton.setOnClickListener(this);
                confirmButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                // Payment methods 2 and 1 are treated alike: a pay time above zero marks the
                // amount as paid in red. Any other method, or a pay time of 0, leaves the plain
                // amount set above.
                if (order.getPayment_method().equals("2") && order.getPay_time() > 0) {
                    amountView.setText_middleTextView(order.getAmount() + " (已支付)");
                    amountView.getText_middle().setTextColor(getResources().getColor(R.color.red_e10302));
                } else if (order.getPayment_method().equals("1") && order.getPay_time() > 0) {
                    amountView.setText_middleTextView(order.getAmount() + " (已支付)");
                    amountView.getText_middle().setTextColor(getResources().getColor(R.color.red_e10302));
                }
                confirmButton.setOnClickListener(this);
                break;
            case 6://去支付余款
                confirmButton.setOnClickListener(this);
                amountView.setText_middleTextView(order.getAmount() + " (点击支付)");
                amountView.getText_middle().setTextColor(getResources().getColor(R.color.red_e10302));
                payBean = new PayBean();
                payBean.setMoney(order.getAmount());
                payBean.setOrder_mode("3");
                payBean.setOrder_number(order.getOrder_number());
                // The deposit row's id is tav_pay_money, which onClick routes to goToPay. In this
                // state, tapping that row therefore also pays the remaining amount held in
                // payBean.
                depositView.setOnClickListener(this);
                break;
        }

        // Status 1 turns the right title action into order cancellation. Every other status shows
        // the customer-service icon and label, matching the two branches in onClick.
        if (tempStatus == 1) {
            titleBar.setTitle_bar_right("取消订单");
        } else {
            titleBar.setTitle_bar_right_icon(R.mipmap.icon_service);
            titleBar.setTitle_bar_right("联系客服");
        }
    }


    /**
     * Asks ApiClient for an Order bean from the buyer-details endpoint, keyed only by order
     * number. The response goes to an OrderDetailCallback built with this activity.
     */
    private void loadOrderDetail(String order_number) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("order_number", order_number);
        ApiClient.getInstance(this).postForBean(params,
                Protocol.BUYER_DETAILS, Order.class,
                new OrderDetailCallback(this));
    }

    /**
     * Passes payBean to ActivityPay as a Serializable extra.
     */
    private void goToPay() {
        Intent intent = new Intent(ActivityOrderDetail.this, ActivityPay
                .class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CommonUtil.EXTRA_PAY_BEAN,
                payBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * The argument only selects the prompt text: 6 asks to confirm shipment, and any other value
     * asks to confirm receipt. onClick passes 6 for status 4 and 7 for status 5. Both prompts use
     * the same ConfirmClickListener and CancelClickListener, so the positive action does not
     * depend on the argument.
     */
    private void showConfirmDialog(final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOrderDetail.this);
        builder.setTitle("提示");
        builder.setMessage(i == 6 ?
                "是否确认发货?" : "是否确认收货");
        builder.setPositiveButton("确定", new ConfirmClickListener(this));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        builder.create().show();
    }


    /**
     * changeStatus, cancelOrder and resetShelves share one shape: show loading, post just the
     * current order number to one endpoint, and hand the response to a callback built with this
     * activity. None of them is called from this file.
     */
    final void changeStatus() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("order_number", order.getOrder_number());
        ApiClient.getInstance(this).post(params,
                Protocol.ORDER_CHANGE_STATUS,
                new ChangeStatusCallback(this));
    }

    final void cancelOrder() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("order_number", order.getOrder_number());
        ApiClient.getInstance(this).post(params,
                Protocol.ORDER_CANCEL,
                new CancelOrderCallback(this));
    }

    final void resetShelves() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("order_number", order
                .getOrder_number());
        // Parameters and device info are logged before the reset request is posted.
        LogUtil.log(ActivityOrderDetail.class, params.toString());
        LogUtil.log(ActivityOrderDetail.class, DeviceInfo.getInfo());
        ApiClient.getInstance(this).post(params,
                Protocol.BUYER_RESET_SHELVES,
                new ResetShelvesCallback(this));
    }

    private void goToSafeAdd() {
        // Sends the whole current order to ActivitySafeAdd, not just its number.
        Intent intent = new Intent(this, ActivitySafeAdd.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CommonUtil.EXTRA_ORDER, order);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // For the confirm button and safeLayout, the cached tempStatus chooses the action. A
        // status with no matching case does nothing.
        switch (v.getId()) {
            case R.id.tav_pay_money:
                goToPay();
                break;
            case R.id.safe_layout:
                switch (tempStatus) {
                    case 4:
                        goToSafeAdd();
                        break;
                }

                break;
            case R.id.btn_sub_money:
                // Status 1 pays the deposit and status 6 the remaining amount, both through
                // payBean. Status 4 asks to confirm shipment and status 5 to confirm receipt.
                switch (tempStatus) {
                    case 1:
                        goToPay();
                        break;
                    case 4:
                        showConfirmDialog(6);
                        break;
                    case 6:
                        goToPay();

                        break;
                    case 5:
                        showConfirmDialog(7);
                        break;
                }

                break;
            case R.id.img_receive_phone:
                CommonUtil.callPhone(this, order.getReceiver_phone());
                break;
            case R.id.img_driver_phone:
                CommonUtil.callPhone(this, order
                        .getDriver_phone());
                break;
            case R.id.title_bar_right:
                // Matches the title set in refreshViews. Status 1 opens a cancel/confirm dialog;
                // any other status opens a prompt to phone customer service.
                if (tempStatus == 1)
                    DialogUtil.showButtonDialog(ActivityOrderDetail.this,
                            "取消", "确定", new ConfirmDialogCallback(this));
                else
                    DialogUtil.showMessageDialog(ActivityOrderDetail
                                    .this,
                            "拨打 0000-12345678", "取消", "确定",
                            new CallDialogCallback(this));
                break;
        }
    }

}
