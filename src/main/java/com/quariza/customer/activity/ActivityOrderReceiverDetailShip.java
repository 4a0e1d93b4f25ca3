/*
 * Shows the details of one order to the receiver, fetched by order number. initViews binds every
 * view and then starts the request. The success callback stores the Order and calls updateView,
 * which fills the driver, receiver, goods and payment views and picks the timeline mode.
 * updateSafe runs only from updateView, for one temp status. The call icons read order and driver,
 * which stay null until a fetch succeeds and, for driver, until a shipment carries one.
 */
package com.quariza.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.Order;
import com.quariza.customer.bean.ShipBean;
import com.quariza.customer.bean.User;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TextEditSafeView;
import com.quariza.customer.view.TextLineView;
import com.quariza.customer.view.TimeLineViewShip;

import java.util.HashMap;
import java.util.Map;

public class ActivityOrderReceiverDetailShip extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the BUYER_DETAILS request succeeds; then it holds what Constants.getOrderStatus
     * returned for the fetched order.
     */
    private Order order;
    private CircleImageView img_head, img_op_head;
    private TextView tv_safe;
    private TimeLineViewShip time_line;
    private View operator_layout, provider_layout, safe_layout;
    private ImageView img_driver_op_phone, img_driver_phone;
    private TextLineView tlv_receive_name, tlv_receive_address;
    private TextView tv_driver_name, tv_driver_company, tv_driver_complete, tv_driver_op_name;
    private TextEditSafeView tav_order_num, tav_pay_trans_money, tav_goods_name, tav_goods_count, tav_goods_put_time, tav_pay_mothed, tav_pay_money;
    /**
     * Driver of the first shipment only; null when there is no shipment or it has no driver, and
     * the operator call icon then does nothing.
     */
    private User driver;
    private String order_number;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_receive_order_detail;
    }

    @Override
    protected void initViews() {
        // Also the only request parameter: a missing extra puts null as order_number in the
        // request.
        order_number = getIntent().getStringExtra(Constants.ORDER_NUMBER);
        tv_safe = (TextView) findViewById(R.id.tv_safe);
        safe_layout = findViewById(R.id.safe_layout);
        time_line = (TimeLineViewShip) findViewById(R.id.time_line);
        img_driver_op_phone = (ImageView) findViewById(R.id.img_driver_op_phone);
        img_driver_phone = (ImageView) findViewById(R.id.img_driver_phone);
        img_head = (CircleImageView) findViewById(R.id.img_head);
        img_op_head = (CircleImageView) findViewById(R.id.img_op_head);
        img_driver_op_phone.setOnClickListener(this);
        img_driver_phone.setOnClickListener(this);
        tlv_receive_name = (TextLineView) findViewById(R.id.tlv_receive_name);
        tlv_receive_address = (TextLineView) findViewById(R.id.tlv_receive_address);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_driver_company = (TextView) findViewById(R.id.tv_driver_company);
        tv_driver_complete = (TextView) findViewById(R.id.tv_driver_complete);
        tv_driver_op_name = (TextView) findViewById(R.id.tv_driver_op_name);
        tav_order_num = (TextEditSafeView) findViewById(R.id.tav_order_num);
        tav_pay_trans_money = (TextEditSafeView) findViewById(R.id.tav_pay_trans_money);
        tav_goods_name = (TextEditSafeView) findViewById(R.id.tav_goods_name);
        tav_goods_count = (TextEditSafeView) findViewById(R.id.tav_goods_count);
        tav_goods_put_time = (TextEditSafeView) findViewById(R.id.tav_goods_put_time);
        tav_pay_mothed = (TextEditSafeView) findViewById(R.id.tav_pay_mothed);
        tav_pay_money = (TextEditSafeView) findViewById(R.id.tav_pay_money);
        operator_layout = findViewById(R.id.operator_layout);
        provider_layout = findViewById(R.id.provider_layout);
        // Runs after every view lookup, because the success callback writes straight into these
        // views.
        getOrderDetail(order_number);
    }

    /**
     * Copied from order.getTempStatus() in updateView; only the value 7 changes anything.
     */
    private int status;

    private void updateView() {
        // The returned object replaces order, so the temp status read next comes from
        // Constants.getOrderStatus, not only from the server data.
        order = Constants.getOrderStatus(order);
        status = order.getTempStatus();
        // The raw status and the temp status drive separate switches: status 1 hides the timeline,
        // and any other value reveals the provider block, whose visibility is otherwise left as
        // the layout sets it.
        if (order.getStatus() == 1) {
            time_line.setVisibility(View.GONE);
        } else {
            provider_layout.setVisibility(View.VISIBLE);
        }
        // Temp status 7 also shows the insurance row and uses the two-argument setOrder with true;
        // every other value uses the plain overload.
        if (status == 7) {
            updateSafe();
            time_line.setOrder(order, true);
        } else {
            time_line.setOrder(order);
        }
        // Only the first shipment is read; with an empty or null list the operator block keeps its
        // layout visibility.
        if (order.getShip_list() != null && order.getShip_list().size() > 0) {
            ShipBean shipBean = order.getShip_list().get(0);
            if (shipBean.getDriver() != null) {
                driver = shipBean.getDriver();
                operator_layout.setVisibility(View.VISIBLE);
                Constants.displayImage(shipBean.getDriver().getAvatar(), img_op_head);
                tv_driver_op_name.setText("姓名:" + shipBean.getDriver().getUser_name());
            }
        }
        Constants.displayImage(order.getDriver_avatar(), img_head);
        tv_driver_complete.setText("完成单数:" + order.getDriver_complete_order());
        // An empty or null logistics name shows a fixed fallback text after the company label
        // instead of the name.
        if (TextUtils.isEmpty(order.getDriver_logistics_name())) {
            tv_driver_company.setText("公司:未认证");
        } else {
            tv_driver_company.setText("公司:" + order.getDriver_logistics_name());
        }
        tv_driver_name.setText("姓名:" + order.getDriver_name());
        tlv_receive_name.setTv_left("姓名:" + order.getReceiver_name());
        tlv_receive_address.setTv_left("目的地:" + order.getEnd_province() + order.getEnd_city() + order.getEnd_place());
        tav_order_num.setText_middleTextView(order.getOrder_number());
        tav_goods_name.setText_middleTextView(order.getGoods_name());
        tav_goods_count.setText_middleTextView(order.getMeter());
        // The loading time goes through Long.valueOf, so it must be numeric: text that isn't a
        // number throws NumberFormatException before the views below are filled.
        tav_goods_put_time.setText_middleTextView(DateUtil.transferLongToDate(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd"));
        tav_pay_mothed.setText_middleTextView(Constants.getPayMethod(order.getPayment_method()));
        tav_pay_trans_money.setText_middleTextView(order.getAmount());
        // The deposit is parsed as a double: "50" shows the row with "50", while "0" or "0.00"
        // hide it. Non-numeric text throws here.
        if (Double.valueOf(order.getDeposit_amount()) > 0) {
            tav_pay_money.setText_middleTextView(order.getDeposit_amount());
        } else {
            tav_pay_money.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches set the same text colour and clear the background, and the text alone tells
     * bought from not bought.
     */
    private void updateSafe() {
        safe_layout.setVisibility(View.VISIBLE);
        if (order.getInsurance_buy() > 0) {
            tv_safe.setText("已购买");
            tv_safe.setBackgroundDrawable(null);
            tv_safe.setTextColor(getResources().getColor(R.color.gray));
            // Only the bought case drops the row's click listener; the other branch leaves any
            // listener set by the layout or elsewhere.
            safe_layout.setOnClickListener(null);
        } else {
            tv_safe.setText("未购买");
            tv_safe.setBackgroundDrawable(null);
            tv_safe.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    private void getOrderDetail(String orderNum) {
        showProgress();
        Map<String, String> param = new HashMap<>();
        param.put("order_number", orderNum);
        // The callback is asynchronous, so updateView runs later, after the request returns.
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.BUYER_DETAILS, Order.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                // On failure only the progress bar goes away: order stays null and the views keep
                // their layout defaults.
                dissProgressBar();
            }

            @Override
            public void success(Object object) {
                dissProgressBar();
                // This cast depends on Order.class being passed as the result type in the call
                // above.
                ResultMap<Order> resultMap = (ResultMap<Order>) object;
                order = resultMap.getData();
                updateView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_driver_phone:
                // The icons can be tapped before the fetch completes, so a null order makes the
                // tap do nothing.
                if (order != null) {
                    Constants.callPhone(this, order.getDriver_phone());
                }
                break;
            case R.id.img_driver_op_phone:
                if (driver != null) {
                    Constants.callPhone(this, driver.getPhone());
                }
                break;
        }
    }

}
