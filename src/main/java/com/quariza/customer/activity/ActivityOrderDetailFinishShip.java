/*
 * Shows the details of a shipping order that the server returns for the order number passed in the
 * launching Intent. initViews binds the views and click listeners and then calls getOrderDetail.
 * Its success callback stores the Order and calls updateView, which sets status through
 * Constants.getOrderStatus and uses it to choose the timeline mode and whether the insurance row
 * and ship section are shown. updateView also keeps the first ship's driver, which onClick later
 * uses to dial that operator.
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
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TextEditSafeView;
import com.quariza.customer.view.TextLineView;
import com.quariza.customer.view.TimeLineViewShip;

import java.util.HashMap;
import java.util.Map;

public class ActivityOrderDetailFinishShip extends BaseActivity implements
		View.OnClickListener {
	private String order_number;
	/**
	 * A custom timeline that updateView fills with either setOrder(order) or setOrder(order,
	 * true), depending on status.
	 */
	private TimeLineViewShip time_line;
	/**
	 * 基本信息
	 */
	/** 图像 */
	private CircleImageView img_head, img_op_head;
	/** 公司 */
	private TextView tv_driver_company, tv_driver_name, tv_driver_op_name;
	/**
	 * Shows the driver's completed-order count with the "完成单数:" prefix.
	 */
	private TextView tv_driver_complete;
	/** 按键 */
	private ImageView img_receive_phone, img_driver_phone, img_driver_op_phone;
	/** 目的地 */
	private TextLineView tlv_receive_name, tlv_receive_address;
	/** 下边 */
	private TextEditSafeView tav_order_num, tav_pay_trans_money,
			tav_goods_name, tav_goods_count, tav_goods_put_time,
			tav_pay_mothed, tav_pay_money, tav_ship_type, tav_remark;

	private TextView tv_safe;
	private View safe_layout;
	/**
	 * Null until the detail request succeeds; the phone handlers check it first.
	 */
	private Order order;
	/**
	 * Set from getTempStatus after Constants.getOrderStatus; it selects the branch in updateView.
	 */
	private int status;
	private View operator_layout, ship_layout;
	/** 副操作人 */
	private User driver;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_order_detail_finish_ship;
	}

	@Override
	protected void initViews() {
		// The same number is sent as the "order_number" request parameter.
		order_number = getIntent().getStringExtra(Constants.ORDER_NUMBER);
		// 航运类型布局
		ship_layout = findViewById(R.id.ship_layout);
		time_line = (TimeLineViewShip) findViewById(R.id.time_line);
		img_receive_phone = (ImageView) findViewById(R.id.img_receive_phone);
		img_driver_phone = (ImageView) findViewById(R.id.img_driver_phone);
		img_driver_op_phone = (ImageView) findViewById(R.id.img_driver_op_phone);
		// The receiver phone icon is made visible whatever its layout setting is.
		img_receive_phone.setVisibility(View.VISIBLE);
		tv_safe = (TextView) findViewById(R.id.tv_safe);
		safe_layout = findViewById(R.id.safe_layout);
		img_head = (CircleImageView) findViewById(R.id.img_head);
		img_op_head = (CircleImageView) findViewById(R.id.img_op_head);
		tv_driver_op_name = (TextView) findViewById(R.id.tv_driver_op_name);
		img_driver_phone.setOnClickListener(this);
		img_receive_phone.setOnClickListener(this);
		img_driver_op_phone.setOnClickListener(this);
		tlv_receive_name = (TextLineView) findViewById(R.id.tlv_receive_name);
		tlv_receive_address = (TextLineView) findViewById(R.id.tlv_receive_address);
		tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
		tv_driver_company = (TextView) findViewById(R.id.tv_driver_company);
		tv_driver_complete = (TextView) findViewById(R.id.tv_driver_complete);
		tav_order_num = (TextEditSafeView) findViewById(R.id.tav_order_num);
		tav_pay_trans_money = (TextEditSafeView) findViewById(R.id.tav_pay_trans_money);
		tav_goods_name = (TextEditSafeView) findViewById(R.id.tav_goods_name);
		tav_goods_count = (TextEditSafeView) findViewById(R.id.tav_goods_count);
		tav_goods_put_time = (TextEditSafeView) findViewById(R.id.tav_goods_put_time);
		tav_pay_mothed = (TextEditSafeView) findViewById(R.id.tav_pay_mothed);
		tav_pay_money = (TextEditSafeView) findViewById(R.id.tav_pay_money);
		tav_ship_type = (TextEditSafeView) findViewById(R.id.tav_ship_type);
		tav_remark = (TextEditSafeView) findViewById(R.id.tav_remark);
		operator_layout = findViewById(R.id.operator_layout);
		// Called last so that all views exist before the callback's updateView touches them.
		getOrderDetail(order_number);
	}

	/** 更新界面 */
	private void updateView() {
		// Uses getOrderStatus, not the car variant, to derive the temporary status.
		order = Constants.getOrderStatus(order);
		status = order.getTempStatus();
		// The operator section appears only when finish_time is non-zero; otherwise it keeps its
		// layout visibility.
		if (order.getFinish_time() != 0) {
			operator_layout.setVisibility(View.VISIBLE);
		}
		// Status 8 shows the plain timeline, and status 0 also hides the ship section. Every other
		// status shows the insurance row and calls the two-argument setOrder with true.
		if (status == 8) {
			time_line.setOrder(order);
		} else if (status == 0) {
			ship_layout.setVisibility(View.GONE);
			time_line.setOrder(order);
		} else {
			updateSafe();
			time_line.setOrder(order, true);
		}
		Constants.displayImage(order.getDriver_avatar(), img_head);
		tv_driver_complete.setText("完成单数:" + order.getDriver_complete_order());
		// An empty driver company name shows "公司:未认证" instead of a blank company.
		if (TextUtils.isEmpty(order.getDriver_logistics_name())) {
			tv_driver_company.setText("公司:未认证");
		} else {
			tv_driver_company
					.setText("公司:" + order.getDriver_logistics_name());
		}
		tv_driver_name.setText("姓名:" + order.getDriver_name());
		tlv_receive_name.setTv_left("姓名:" + order.getReceiver_name());
		tlv_receive_address.setTv_left("目的地 :" + order.getEnd_province()
				+ order.getEnd_city() + order.getEnd_place());
		// 合同编号：分单编号
		tav_order_num.setText_middleTextView(order.getOrder_number());
		// 货物信息
		tav_goods_name.setText_middleTextView(order.getGoods_name());
		// The meter value is shown without a unit.
		tav_goods_count.setText_middleTextView(order.getMeter());
		// Loading time is parsed as a long and formatted as yyyy-MM-dd; a null or non-numeric
		// string makes Long.valueOf throw.
		tav_goods_put_time.setText_middleTextView(DateUtil.transferLongToDate(
				Long.valueOf(order.getLoading_time()), "yyyy-MM-dd"));
		tav_pay_mothed.setText_middleTextView(Constants.getPayMethod(order
				.getPayment_method()));
		// An empty ship type shows "无要求".
		if (TextUtils.isEmpty(order.getShip_type())) {
			tav_ship_type.setText_middleTextView("无要求");
		} else {
			tav_ship_type.setText_middleTextView(order.getShip_type());
		}
		// The deposit row appears only for an amount above zero. For example, "0" hides it and
		// "200" shows "200元".
		if (Double.valueOf(order.getDeposit_amount()) > 0) {
			tav_pay_money.setText_middleTextView(order.getDeposit_amount()
					+ "元");
		} else {
			tav_pay_money.setVisibility(View.GONE);
		}
		// Spaces are removed only for the emptiness test, so a message of "   " hides the remark
		// row, and any other message is shown unchanged. A null message throws here.
		if (TextUtils.isEmpty(order.getMessage().replaceAll(" ", ""))) {
			tav_remark.setVisibility(View.GONE);
		} else {
			tav_remark.setText_middleTextView(order.getMessage());
		}
		tav_pay_trans_money.setText_middleTextView(order.getAmount() + "元");
		// Only the first ship's driver is shown, even when the list holds several.
		if (order.getShip_list() != null && order.getShip_list().size() > 0) {
			ShipBean shipBean = order.getShip_list().get(0);
			driver = shipBean.getDriver();
			Constants.displayImage(shipBean.getDriver().getAvatar(),
					img_op_head);
			tv_driver_op_name.setText("姓名:"
					+ shipBean.getDriver().getUser_name());
		}
	}

	/** 设置是否保险 */
	private void updateSafe() {
		safe_layout.setVisibility(View.VISIBLE);
		// Both branches clear the background and set the text gray. Only the bought branch removes
		// safe_layout's click listener.
		if (order.getInsurance_buy() > 0) {
			tv_safe.setText("已购买");
			tv_safe.setBackgroundDrawable(null);
			tv_safe.setTextColor(getResources().getColor(R.color.gray));
			safe_layout.setOnClickListener(null);
		} else {
			tv_safe.setText("未购买");
			tv_safe.setBackgroundDrawable(null);
			tv_safe.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	/** 获取订单信息 */
	private void getOrderDetail(String order_numbers) {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("order_number", order_numbers);
		ProtocolHelp.getInstance(this).protocolHelp(param,
				Protocol.BUYER_DETAILS, Order.class, new ProtocolHelp.HttpCallBack() {

					@Override
					public void fail(String message) {
						// Failures are logged under this class and then the progress bar is
						// dismissed; the views keep their layout defaults.
						LogUtils.e(ActivityOrderDetailFinishShip.class, message);
						dissProgressBar();
					}

					@Override
					public void success(Object object) {
						// The progress bar is dismissed before updateView runs.
						dissProgressBar();
						ResultMap<Order> resultMap = (ResultMap<Order>) object;
						order = resultMap.getData();
						updateView();
					}
				});
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_receive_phone:
			if (order != null) {
				Constants.callPhone(this, order.getReceiver_phone());
			}
			break;
		case R.id.img_driver_phone:
			if (order != null) {
				Constants.callPhone(this, order.getDriver_phone());
			}
			break;
		case R.id.img_driver_op_phone:
			// driver is set only when the order has at least one ship, so the tap does nothing
			// before that.
			if (driver != null) {
				Constants.callPhone(this, driver.getPhone());
			}
			break;
		}
	}
}
