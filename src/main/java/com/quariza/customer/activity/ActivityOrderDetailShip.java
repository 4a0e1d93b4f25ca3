/*
 * Shows a shipping order's details to the buyer and offers the actions allowed at its current
 * stage. initViews reads the order number from the launching Intent, binds the widgets, then
 * requests the order from the server. The success callback stores the order and calls updateView,
 * which fills the screen and, keyed on the status code from Constants.getOrderStatus, builds the
 * PayBean and decides which click listeners are live. onClick routes taps by view id and, for the
 * bottom button and insurance row, by that same status field, to payment, confirm dialogs, the
 * insurance screen, phone calls, or cancel and repost. The status-change, cancel and repost
 * requests each set the shared IS_ORDER_REFRESH_ING flag and then close this screen.
 */
package com.quariza.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.Order;
import com.quariza.customer.bean.PayBean;
import com.quariza.customer.bean.ShipBean;
import com.quariza.customer.bean.User;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.DialogUtil;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TextEditSafeView;
import com.quariza.customer.view.TextLineView;
import com.quariza.customer.view.TimeLineViewShip;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.widget.CommonDialog;
import com.quariza.customer.view.widget.SingleSelectionDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 货运订单详情
 * 
 */
public class ActivityOrderDetailShip extends BaseActivity implements View.OnClickListener {

	/**
	 * 公用成员定义
	 */
	private Order order;
	/**
	 * Built in updateView only for status 1 (deposit) and status 6 (balance); payMoney hands it to
	 * the pay screen.
	 */
	private PayBean payBean;
	private TitleBar title_bar;
	private String order_number;
	private CircleImageView img_head;
	private Button btn_sub_money;
	private ImageView img_driver_phone;
	private ImageView img_receive_phone;
	private View safe_layout;
	/**
	 * Copied from the order's temp status in updateView. It stays 0 until the detail request
	 * succeeds, and with 0 the status switches for the bottom button and insurance row in onClick
	 * do nothing.
	 */
	private int status;
	
	/**
	 * 判断操作者
	 */
	private View operator_layout;
	/**
	 * User from the first ship_list entry; it stays null until an order with a non-empty ship list
	 * loads, which onClick checks before dialing.
	 */
	private User driver;
	private CircleImageView img_op_head;
	private ImageView img_driver_op_phone;
	private TextView tv_driver_op_name;

	private TimeLineViewShip time_line;

	/**
	 * 订单部分信息
	 */
	private TextEditSafeView tav_order_num;// 运单编号
	private TextEditSafeView tav_pay_trans_money;// 运费金额
	private TextEditSafeView tav_goods_name;// 货物名称
	private TextEditSafeView tav_goods_put_time;// 装货时间
	private TextEditSafeView tav_goods_count;// 货物重量
	private TextEditSafeView tav_pay_mothed;// 付款方式
	private TextEditSafeView tav_pay_money;// 订金
	private TextEditSafeView tav_remark;// 备注
	private TextEditSafeView tav_ship_type;// 要求车型

	/**
	 * company_info 公司信息
	 */
	private TextView tv_driver_name;// 司机姓名
	private TextView tv_driver_complete;// 完成单数
	private TextView tv_driver_company;// 公司
	private TextLineView tlv_receive_name;// 收货人姓名
	private TextLineView tlv_receive_address;// 收货人地址

	private TextView tv_safe;// 保险

	@Override
	protected int setLayoutView() {
		return R.layout.activity_order_detail_ship;
	}

	@Override
	protected void initViews() {

		// The order number must be read before getOrderDetail sends it, and the views must be
		// bound before updateView runs in the request callback.
		initIntentData();

		initView();

		getOrderDetail(order_number);

	}

	private void initIntentData() {

		order_number = getIntent().getStringExtra(Constants.ORDER_NUMBER);
	}

	private void initView() {

		// 标题栏控件
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitleBarRightClickListener(this);

		// 判断操作者
		operator_layout = findViewById(R.id.operator_layout);
		img_driver_op_phone = (ImageView) findViewById(R.id.img_driver_op_phone);
		tv_driver_op_name = (TextView) findViewById(R.id.tv_driver_op_name);
		img_op_head = (CircleImageView) findViewById(R.id.img_op_head);
		img_driver_op_phone.setOnClickListener(this);

		// 装货信息
		time_line = (TimeLineViewShip) findViewById(R.id.time_line);

		// 司机信息
		img_driver_phone = (ImageView) findViewById(R.id.img_driver_phone);
		img_receive_phone = (ImageView) findViewById(R.id.img_receive_phone);
		// The receiver phone icon is shown and wired here, before any order data exists, so its
		// click handler checks order for null.
		img_receive_phone.setVisibility(View.VISIBLE);
		img_head = (CircleImageView) findViewById(R.id.img_head);

		img_driver_phone.setOnClickListener(this);
		img_receive_phone.setOnClickListener(this);

		// 收货人信息
		tlv_receive_name = (TextLineView) findViewById(R.id.tlv_receive_name);
		tlv_receive_address = (TextLineView) findViewById(R.id.tlv_receive_address);

		tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
		tv_driver_company = (TextView) findViewById(R.id.tv_driver_company);
		tv_driver_complete = (TextView) findViewById(R.id.tv_driver_complete);

		tv_safe = (TextView) findViewById(R.id.tv_safe);
		safe_layout = findViewById(R.id.safe_layout);

		// 订单部分信息
		tav_order_num = (TextEditSafeView) findViewById(R.id.tav_order_num);
		tav_pay_trans_money = (TextEditSafeView) findViewById(R.id.tav_pay_trans_money);
		tav_goods_name = (TextEditSafeView) findViewById(R.id.tav_goods_name);
		tav_goods_count = (TextEditSafeView) findViewById(R.id.tav_goods_count);
		tav_goods_put_time = (TextEditSafeView) findViewById(R.id.tav_goods_put_time);
		tav_pay_mothed = (TextEditSafeView) findViewById(R.id.tav_pay_mothed);
		tav_pay_money = (TextEditSafeView) findViewById(R.id.tav_pay_money);
		tav_ship_type = (TextEditSafeView) findViewById(R.id.tav_ship_type);
		tav_remark = (TextEditSafeView) findViewById(R.id.tav_remark);

		// 底部操作区
		btn_sub_money = (Button) findViewById(R.id.btn_sub_money);

	}

	private void updateView() {

		// Constants.getOrderStatus returns the order with its temp status filled in; everything
		// below uses that derived code, not a raw server field.
		order = Constants.getOrderStatus(order);
		status = order.getTempStatus();

		time_line.setOrder(order);

		Constants.displayImage(order.getDriver_avatar(), img_head); // 司机头像

		tv_driver_complete.setText("完成单数:" + order.getDriver_complete_order());
		if (TextUtils.isEmpty(order.getDriver_logistics_name())) {
			tv_driver_company.setText("公司:未认证");
		} else {
			tv_driver_company.setText("公司:" + order.getDriver_logistics_name());
		}

		tv_driver_name.setText("姓名:" + order.getDriver_name());
		tlv_receive_name.setTv_left("姓名:" + order.getReceiver_name());
		tlv_receive_address.setTv_left("目的地:" + order.getEnd_province() + order.getEnd_city() + order.getEnd_place());

		btn_sub_money.setText(order.getTempStatusDes());

		// Only the first ship entry is shown; with a null or empty list the operator section keeps
		// its layout visibility.
		if(order.getShip_list() != null && order.getShip_list().size() > 0){
			operator_layout.setVisibility(View.VISIBLE);
			ShipBean shipBean = order.getShip_list().get(0);
			driver = shipBean.getDriver();
			
			Constants.displayImage(shipBean.getDriver().getAvatar(), img_op_head);
			tv_driver_op_name.setText("姓名:" + shipBean.getDriver().getUser_name());
		}

		tav_order_num.setText_middleTextView(order.getOrder_number());
		tav_goods_name.setText_middleTextView(order.getGoods_name());
		tav_goods_count.setText_middleTextView(order.getMeter());
		// The loading time is a numeric string parsed with Long.valueOf, so a non-numeric or null
		// value throws instead of showing a date.
		tav_goods_put_time.setText_middleTextView(DateUtil.transferLongToDate(Long.valueOf(order.getLoading_time()),
				"yyyy-MM-dd"));

		tav_pay_mothed.setText_middleTextView(Constants.getPayMethod(order.getPayment_method()));
		
		if(TextUtils.isEmpty(order.getShip_type())){
			tav_ship_type.setText_middleTextView("无要求");
		}else{
			tav_ship_type.setText_middleTextView(order.getShip_type());
		}
		
		// Spaces are stripped before the emptiness check, so a remark made only of spaces hides
		// the row, while the shown text keeps the original spacing.
		if(TextUtils.isEmpty(order.getMessage().replaceAll(" ", ""))){
			tav_remark.setVisibility(View.GONE);
		}else{
			tav_remark.setText_middleTextView(order.getMessage());
		}
		
		// The deposit string is parsed as a number: "0" hides the deposit row, "50" shows "50元".
		if (Double.valueOf(order.getDeposit_amount()) > 0) {
			tav_pay_money.setText_middleTextView(order.getDeposit_amount() + "元");
		} else {
			tav_pay_money.setVisibility(View.GONE);
		}
		tav_pay_trans_money.setText_middleTextView(order.getAmount() + "元");


		// Status codes not listed here (for example 2) leave the bottom button with no click
		// listener, so tapping it does nothing.
		switch (status) {
		case 1:// 待支付订金

			payBean = new PayBean();
			payBean.setMoney(order.getDeposit_amount());
			// Order mode "5" marks a deposit payment and "3" a balance payment; the value is
			// passed through unchanged to the pay screen.
			payBean.setOrder_mode("5");
			payBean.setOrder_number(order.getOrder_number());

			btn_sub_money.setOnClickListener(this);
			break;

		case 3:
			btn_sub_money.setOnClickListener(null);
			btn_sub_money.setVisibility(View.GONE);
			break;

		// Only in status 4 is the insurance row clickable; updateSafe leaves its text as the
		// layout defines it for this status.
		case 4:// 去发货
			safe_layout.setOnClickListener(this);
			updateSafe();
			btn_sub_money.setOnClickListener(this);
			btn_sub_money.setVisibility(View.VISIBLE);
			break;

		case 5:// 确认收货

			updateSafe();
			// The amount is marked paid in red only when the payment method is "1" or "2" and
			// pay_time is positive; otherwise it keeps the plain "元" text set above.
			if (order.getPayment_method().equals("2") && order.getPay_time() > 0) {
				tav_pay_trans_money.setText_middleTextView(order.getAmount() + " (已支付)");
				tav_pay_trans_money.getText_middle().setTextColor(getResources().getColor(R.color.red_e10302));
			} else if (order.getPayment_method().equals("1") && order.getPay_time() > 0) {
				tav_pay_trans_money.setText_middleTextView(order.getAmount() + " (已支付)");
				tav_pay_trans_money.getText_middle().setTextColor(getResources().getColor(R.color.red_e10302));
			}
			btn_sub_money.setOnClickListener(this);
			break;

		case 6:// 点击支付运费余款

			updateSafe();

			// The balance is amount minus deposit, e.g. amount "1000" and deposit "200" give
			// 800.0, stored as the string "800.0".
			double money = Double.valueOf(order.getAmount()) - Double.valueOf(order.getDeposit_amount());

			btn_sub_money.setOnClickListener(this);
			tav_pay_trans_money.setText_middleTextView(order.getAmount() + " (点击支付)");
			tav_pay_trans_money.getText_middle().setTextColor(getResources().getColor(R.color.red_e10302));

			payBean = new PayBean();
			payBean.setMoney(String.valueOf(money));
			payBean.setOrder_mode("3");
			payBean.setOrder_number(order.getOrder_number());

			// The amount row becomes a second way into payment, alongside the bottom button.
			tav_pay_trans_money.setOnClickListener(this);

			break;
		}
		
		
		// In status 1 the title bar's right action cancels the order; in every other status it is
		// a customer service call.
		if(status == 1){
			title_bar.setTitle_bar_right("取消订单");
		}else{
			title_bar.setTitle_bar_right_icon(R.mipmap.icon_service);
			title_bar.setTitle_bar_right("联系客服");
		}
		

	}

	/**
	 * Shows the insurance row. For status 4 the text is left alone so the row stays a link;
	 * otherwise it turns gray and reads bought when insurance_buy is positive (also dropping the
	 * click listener) or not bought when it is zero or less.
	 */
	private void updateSafe() {

		safe_layout.setVisibility(View.VISIBLE);

		if (order.getInsurance_buy() > 0) {
			if (status != 4) {
				tv_safe.setText("已购买");
				tv_safe.setBackgroundDrawable(null);
				tv_safe.setTextColor(getResources().getColor(R.color.gray));
				safe_layout.setOnClickListener(null);
			}
		} else {
			if (status != 4) {
				tv_safe.setText("未购买");
				tv_safe.setBackgroundDrawable(null);
				tv_safe.setTextColor(getResources().getColor(R.color.gray));
			}
		}
	}

	/**
	 * On failure only the progress bar is dismissed; the screen keeps its unfilled layout and
	 * status stays 0.
	 */
	private void getOrderDetail(String order_number) {

		showProgress();

		Map<String, String> param = new HashMap<>();
		param.put("order_number", order_number);

		ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.BUYER_DETAILS, Order.class,
				new ProtocolHelp.HttpCallBack() {

					@Override
					public void success(Object object) {
						dissProgressBar();

						// The callback object is a ResultMap whose data is the Order parsed using
						// the Order.class argument passed above.
						ResultMap<Order> resultMap = (ResultMap<Order>) object;
						order = resultMap.getData();

						updateView();

					}

					@Override
					public void fail(String message) {
						dissProgressBar();
					}
				});

	}

	/**
	 * Reachable only where payBean has been built: the bottom button in statuses 1 and 6, and the
	 * amount row in status 6.
	 */
	private void payMoney() {

		Intent intent = new Intent(ActivityOrderDetailShip.this, ActivityPay.class);
		Bundle pass_paybean = new Bundle();
		pass_paybean.putSerializable(Constants.PASS_PAYBEAN, payBean);
		intent.putExtras(pass_paybean);
		startActivity(intent);
	}

	/**
	 * The argument only picks the message: 6 gives the confirm-shipping prompt, any other value
	 * the confirm-receipt prompt. Both confirm through the same changeOrderStatus call, and the
	 * parameter hides the status field inside this method.
	 */
	private void showTips(final int status) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");

		builder.setMessage(status == 6 ? "是否确认发货?" : "是否确认收货");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				changeOrderStatus();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 发货，收货调用的 接口
	private void changeOrderStatus() {

		// The request carries only the order number, so the same call serves both the shipping and
		// receipt confirmations.
		showProgress();

		Map<String, String> param = new HashMap<>();
		param.put("order_number", order.getOrder_number());

		ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.ORDER_CHANGE_STATUS,
				new ProtocolHelp.HttpCallBack() {

					@Override
					public void success(Object object) {
						dissProgressBar();

						// Sets the application-wide refresh flag before closing; on failure the
						// screen stays open and only the progress bar is dismissed.
						QuarizaApplication.IS_ORDER_REFRESH_ING = true;

						finish();

					}

					@Override
					public void fail(String message) {
						dissProgressBar();
					}
				});
	}

	/**
	 * Reached from the status-1 selection dialog when type 0 is chosen; same success and failure
	 * handling as changeOrderStatus.
	 */
	private void cancelOrder() {

		showProgress();

		Map<String, String> param = new HashMap<>();
		param.put("order_number", order.getOrder_number());

		ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.ORDER_CANCEL, new ProtocolHelp.HttpCallBack() {

			@Override
			public void success(Object object) {
				dissProgressBar();

				QuarizaApplication.IS_ORDER_REFRESH_ING = true;

				finish();
			}

			@Override
			public void fail(String message) {
				dissProgressBar();
			}
		});

	}

	/**
	 * Reached from the status-1 selection dialog for any type other than 0, after a second
	 * confirmation; it logs the request parameters before sending.
	 */
	private void restartOrder() {

		showProgress();

		Map<String, String> param = new HashMap<String, String>();
		param.put("order_number", order.getOrder_number());
		LogUtils.e(ActivityOrderDetailShip.class, param.toString());

		ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.BUYER_RESET_SHELVES,
				new ProtocolHelp.HttpCallBack() {

					@Override
					public void success(Object object) {
						dissProgressBar();

						QuarizaApplication.IS_ORDER_REFRESH_ING = true;

						finish();
					}

					@Override
					public void fail(String message) {
						dissProgressBar();
					}
				});

	}

	/**
	 * Passes the whole order as a Serializable extra; only the status-4 insurance row leads here.
	 */
	private void turnToSafe() {

		Intent intent = new Intent(ActivityOrderDetailShip.this, ActivitySafeType.class);
		Bundle pass_order = new Bundle();
		pass_order.putSerializable(Constants.PASS_ORDER, order);
		intent.putExtras(pass_order);
		startActivity(intent);
	}

	/**
	 * Click listeners are attached both in initView and in updateView, so some of these cases can
	 * fire before the order has loaded.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The bottom button's meaning depends on status: pay the deposit (1), confirm shipping
		// (4), confirm receipt (5) or pay the balance (6).
		case R.id.btn_sub_money:
			switch (status) {
			case 1:
				payMoney();
				break;

			case 4:
				showTips(6);
				break;
			case 5:
				showTips(7);
				break;

			case 6:
				payMoney();
				break;
			}
			break;

		case R.id.tav_pay_trans_money:
			payMoney();
			break;

		case R.id.safe_layout:
			switch (status) {

			case 4:
				turnToSafe();
				break;
			}
			break;

		case R.id.img_receive_phone:
			// The phone icons are clickable from initView onward, so order or driver may still be
			// null here.
			if(order != null){
				Constants.callPhone(this, order.getReceiver_phone());
			}
			break;

		case R.id.img_driver_phone:
			if(order != null){
				Constants.callPhone(this, order.getDriver_phone());
			}
			break;

		case R.id.img_driver_op_phone:
			if(driver != null){
				Constants.callPhone(this, driver.getPhone());
			}
			break;

		case R.id.title_bar_right:
			
			// In status 1 a selection dialog offers cancel (type 0) or repost (any other type),
			// and repost asks a second time before calling restartOrder.
			if (status == 1) {
				DialogUtil.showSingleSelection(
						this,
						"取消",
						"确定",
						new SingleSelectionDialog.ReasonCallBack() {
							
							@Override
							public void reasonCallBack(int type) {
								if (type == 0) {
									cancelOrder();
								} else {
									new CommonDialog(ActivityOrderDetailShip.this)
											.builder()
											.setTitle("提示")
											.setContentMsg("是否系统重新发货")
											.setNegativeBtn("取消", null)
											.setPositiveBtn("确定",
													new CommonDialog.OnPositiveListener() {

														@Override
														public void onPositive(
																View v) {
															restartOrder();
														}

													}).show();
								}
							}
						});
			} else {
				// In every other status, including 0 before the order loads, a confirm dialog
				// leads to dialing the fixed service number shown in its message.
				new CommonDialog(this).builder().setTitle("提示").setContentMsg("拨打 0000-12345678").setNegativeBtn("取消", null)
						.setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {

							@Override
							public void onPositive(View v) {
								Constants.callPhone(ActivityOrderDetailShip.this, "0000-12345678");
							}

						}).show();
			}

			break;
		}
	}

}
