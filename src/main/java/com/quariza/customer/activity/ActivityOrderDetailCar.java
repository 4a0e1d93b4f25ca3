/*
 * Shows the details of one vehicle-freight order, identified by the order number passed in the
 * launching intent, and offers the actions allowed in the order's current state. initViews binds
 * the widgets and requests the detail from the server. On success the returned Order is stored,
 * and updateView fills the fields, derives the numeric status, and per status shows the bottom bar
 * and driver block and wires the buttons. onClick then dispatches on the view id and on that same
 * status to payment, insurance, car-list, phone, cancel or confirm flows. Until the first response
 * arrives, order is null and status is 0, so the status-based click branches do nothing.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.TimeLineAdapter;
import com.quariza.customer.bean.CarBean;
import com.quariza.customer.bean.Order;
import com.quariza.customer.bean.PayBean;
import com.quariza.customer.cache.SettingUtil;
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

/**
 * Registers itself as the click listener for the title bar's right entry, the buttons and both
 * phone icons, so all their taps arrive in onClick.
 */
public class ActivityOrderDetailCar extends BaseActivity implements
		View.OnClickListener {

	private ImageView img_provider_phone, img_receive_phone;
	private MyListView tv_timelines;
	private TextView tv_sign, tv_message, tv_send_name,
			tv_send_address, tv_accept_name, tv_accept_address;
	private TimeLineAdapter timeLineAdapter;

	private View bottom_layout, car_layout;
	private Button btn_sub_money, btn_buy_safe, btn_more_driver,
			btn_check_safe;
	private TitleBar title_bar;

	private Order order;

	/**
	 * Copy of order.getTempStatus() taken in updateView; onClick branches on it, and it stays 0
	 * until the detail has loaded.
	 */
	private int status;

	private String order_number;

	/**
	 * Built only in updateView for statuses 1 and 6, then handed to the payment screen by
	 * payMoney.
	 */
	private PayBean payBean;

	private TwoTvSpecialView ttnv_order_id, ttnv_goods_name, ttnv_goods_meter,
			ttnv_car_length, ttnv_car_type, ttnv_car_num,
			ttnv_order_loading_time, ttnv_order_trans_price,
			ttnv_order_pay_method, ttnv_provider_address, ttnv_provider_info,
			ttnv_driver, ttnv_car_info;

	/**
	 * Holds the order's car list as set in showDriverInfo, for the more-cars screen opened by
	 * turnMore.
	 */
	private ArrayList<CarBean> carBeanList;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_order_detail_car;
	}

	@Override
	protected void initViews() {
		order_number = getIntent().getStringExtra(Constants.ORDER_NUMBER);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitleBarRightClickListener(this);

		bottom_layout = findViewById(R.id.bottom_layout);
		car_layout = findViewById(R.id.car_layout);
		btn_sub_money = (Button) findViewById(R.id.btn_sub_money);
		btn_buy_safe = (Button) findViewById(R.id.btn_buy_safe);
		btn_more_driver = (Button) findViewById(R.id.btn_more_driver);
		btn_check_safe = (Button) findViewById(R.id.btn_check_safe);
		btn_buy_safe.setOnClickListener(this);
		btn_more_driver.setOnClickListener(this);
		btn_check_safe.setOnClickListener(this);

		timeLineAdapter = new TimeLineAdapter(this);
		tv_timelines = (MyListView) findViewById(R.id.tv_timelines);
		tv_timelines.setAdapter(timeLineAdapter);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_send_name = (TextView) findViewById(R.id.tv_send_name);
		tv_send_address = (TextView) findViewById(R.id.tv_send_address);
		tv_accept_name = (TextView) findViewById(R.id.tv_accept_name);
		tv_accept_address = (TextView) findViewById(R.id.tv_accept_address);

		ttnv_order_id = (TwoTvSpecialView) findViewById(R.id.ttnv_order_id);
		ttnv_goods_name = (TwoTvSpecialView) findViewById(R.id.ttnv_goods_name);
		ttnv_goods_meter = (TwoTvSpecialView) findViewById(R.id.ttnv_goods_meter);
		ttnv_car_length = (TwoTvSpecialView) findViewById(R.id.ttnv_car_length);
		ttnv_car_type = (TwoTvSpecialView) findViewById(R.id.ttnv_car_type);
		ttnv_car_num = (TwoTvSpecialView) findViewById(R.id.ttnv_car_num);
		ttnv_order_loading_time = (TwoTvSpecialView) findViewById(R.id.ttnv_order_loading_time);
		ttnv_order_trans_price = (TwoTvSpecialView) findViewById(R.id.ttnv_order_trans_price);
		ttnv_order_pay_method = (TwoTvSpecialView) findViewById(R.id.ttnv_order_pay_method);
		ttnv_provider_address = (TwoTvSpecialView) findViewById(R.id.ttnv_provider_address);
		ttnv_provider_info = (TwoTvSpecialView) findViewById(R.id.ttnv_provider_info);
		ttnv_driver = (TwoTvSpecialView) findViewById(R.id.ttnv_driver);
		ttnv_car_info = (TwoTvSpecialView) findViewById(R.id.ttnv_car_info);

		img_provider_phone = (ImageView) findViewById(R.id.img_provider_phone);
		img_receive_phone = (ImageView) findViewById(R.id.img_receive_phone);

		img_receive_phone.setOnClickListener(this);
		img_provider_phone.setOnClickListener(this);

		// The request is asynchronous, so every order-dependent view is filled later, from the
		// success callback.
		getOrderDetail(order_number);
	}

	/**
	 * 刷新界面方法
	 */
	private void updateView() {
		// Replaces order with the result of Constants.getOrderCarStatus, which must run first
		// because the status, timeline and button text below read its temp status fields.
		order = Constants.getOrderCarStatus(order);
		status = order.getTempStatus();
		timeLineAdapter.setData(TimeLineUtils.getOrderStatus(order));
		tv_message.setText(order.getMessage());

		ttnv_order_id.setTv_middle(order.getOrder_number());
		ttnv_goods_name.setTv_middle(order.getGoods_name());
		// Shows the first nonzero of ton, kilogram and volume, each with its own unit. For
		// example, meter_ton "0" and meter_kg "500" shows 500 kilograms. If all three are zero it
		// falls back to getMeter with the ton unit. These fields must parse as numbers.
		if (Double.valueOf(order.getMeter_ton()) != 0) {
			ttnv_goods_meter.setTv_middle(order.getMeter_ton() + "吨");
		} else if (Double.valueOf(order.getMeter_kg()) != 0) {
			ttnv_goods_meter.setTv_middle(order.getMeter_kg() + "公斤");
		} else if (Double.valueOf(order.getMeter_bulks()) != 0) {
			ttnv_goods_meter.setTv_middle(order.getMeter_bulks() + "方");
		} else {
			ttnv_goods_meter.setTv_middle(order.getMeter() + "吨");
		}

		// A length of zero or an empty car type both show the same unrestricted label instead of a
		// value.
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

		// A car count below 1 leaves the field blank rather than showing a zero count.
		if (order.getCar_num() < 1) {
			ttnv_car_num.setTv_middle("");
		} else {
			ttnv_car_num.setTv_middle(order.getCar_num() + "车");
		}

		String loading_slot = "";
		if (TextUtils.isEmpty(order.getLoading_timeslot())) {
			loading_slot = "不限";
		} else {
			loading_slot = order.getLoading_timeslot();
		}

		// loading_time is a string holding epoch milliseconds, parsed to a long and formatted as a
		// date, then followed by the time slot or the unrestricted label.
		ttnv_order_loading_time.setTv_middle(DateUtil.transferLongToDate(
				Long.valueOf(order.getLoading_time()), "yyyy-MM-dd") + " " + loading_slot);
		ttnv_order_pay_method.setTv_middle(Constants.getPayMethodCar(order
				.getPayment_method()));
		ttnv_order_trans_price.setTv_middle(order.getAmount() + "\u3000元");

		// A logistics_status of "1" shows the sender as the logistics company name; otherwise the
		// locally stored user name is used.
		if (order.getLogistics_status().equals("1")) {
			tv_send_name.setText(order.getLogistics_name());
		} else {
			tv_send_name.setText(SettingUtil.getUserName());
		}
		tv_send_address.setText(order.getBegin_province()
				+ order.getBegin_city() + order.getBegin_place());
		tv_accept_name.setText(order.getReceiver_name());
		tv_accept_address.setText(order.getEnd_province()
				+ order.getEnd_city() + order.getEnd_place());
		// A driver_logistics_status of "1" turns the provider block into company name and address,
		// making the address row visible; otherwise only the driver's name is shown under the
		// person label.
		if (order.getDriver_logistics_status().equals("1")) {
			tv_sign.setText("物流公司信息");
			ttnv_provider_info.setTv_left("公司");
			ttnv_provider_info.setTv_middle(order.getDriver_logistics_name());
			ttnv_provider_address.setTv_middle(order
					.getDriver_logistics_address());
			ttnv_provider_address.setVisibility(View.VISIBLE);
		} else {
			tv_sign.setText("车主信息");
			ttnv_provider_info.setTv_left("姓名");
			ttnv_provider_info.setTv_middle(order.getDriver_name());
		}
		btn_sub_money.setText(order.getTempStatusDes());

		// Sets, per status, which bottom controls are visible and clickable; onClick repeats the
		// same status switch to decide what those taps do.
		switch (status) {
		case 1:
			// Status 1 prepares a payment of the delivery bond with order mode "1", which the
			// bottom button opens through payMoney.
			payBean = new PayBean();
			payBean.setMoney(order.getDelivery_bond());
			payBean.setOrder_mode("1");
			payBean.setOrder_number(order.getOrder_number());
			btn_sub_money.setOnClickListener(this);
			break;
		case 2:
			// Statuses 2 and 3 hide the whole bottom bar.
			btn_sub_money.setOnClickListener(null);
			bottom_layout.setVisibility(View.GONE);
			break;
		case 3:
			bottom_layout.setVisibility(View.GONE);
			break;
		case 4:
			// With payment method "1", status 4 also drops the cancel entry; the bottom button
			// then asks to confirm shipment.
			if (order.getPayment_method().equals("1")) {
				hideCancelEntry();
			}
			bottom_layout.setVisibility(View.VISIBLE);

			showDriverInfo();
			btn_buy_safe.setOnClickListener(this);
			btn_sub_money.setOnClickListener(this);
			break;
		case 5:
			// Status 5 always drops the cancel entry, and its bottom button asks to confirm
			// receipt.
			hideCancelEntry();
			bottom_layout.setVisibility(View.VISIBLE);
			showDriverInfo();
			btn_sub_money.setOnClickListener(this);
			break;
		case 6:
			// With payment method "2", status 6 hides the insurance button and the cancel entry.
			// In every status-6 case the bottom button pays the order amount with order mode "3".
			if (order.getPayment_method().equals("2")) {
				btn_buy_safe.setVisibility(View.GONE);
				hideCancelEntry();
			}
			bottom_layout.setVisibility(View.VISIBLE);
			btn_buy_safe.setOnClickListener(this);
			showDriverInfo();
			btn_sub_money.setOnClickListener(this);
			payBean = new PayBean();
			payBean.setMoney(order.getAmount());
			payBean.setOrder_mode("3");
			payBean.setOrder_number(order.getOrder_number());
			payBean.setTitle("支付运费");
			break;

		default:
			break;
		}
	}

	/**
	 * 隐藏标题栏右侧的取消订单入口
	 */
	private void hideCancelEntry() {
		// Clears both the right-hand label and its listener, so title_bar_right taps no longer
		// reach onClick.
		title_bar.setTitle_bar_right("");
		title_bar.setTitleBarRightClickListener(null);
	}

	private void showDriverInfo() {
		// Reveals the car block; the check-insurance button appears when insurance_buy parses to a
		// count above zero, and in status 5 the buy-insurance button is also hidden.
		car_layout.setVisibility(View.VISIBLE);
		if (Integer.valueOf(order.getInsurance_buy()) > 0) {
			btn_check_safe.setVisibility(View.VISIBLE);
		}
		if (order.getTempStatus() == 5) {
			btn_buy_safe.setVisibility(View.GONE);
			if (Integer.valueOf(order.getInsurance_buy()) > 0) {
				btn_check_safe.setVisibility(View.VISIBLE);
			}
		}

		List<CarBean> carBeanList = order.getCar_list();
		// Stored in the field whatever its size, so turnMore always receives the order's list.
		this.carBeanList = (ArrayList<CarBean>) carBeanList;

		// Only the first car is shown inline, as plate|tonnage|length|type; for example tonnage 10
		// and length 9.6 read "…|10吨|9.6米|…". More than one car also reveals the more-drivers
		// button.
		if (carBeanList != null && carBeanList.size() > 0) {
			if (carBeanList.size() > 1) {
				this.carBeanList = (ArrayList<CarBean>) carBeanList;
				btn_more_driver.setVisibility(View.VISIBLE);
			}
			CarBean carBean = carBeanList.get(0);
			ttnv_driver.setTv_middle(carBean.getDriver_name());
			ttnv_car_info.setTv_middle(carBean.getLicense_plate() + "|"
					+ carBean.getTonnage() + "吨|" + carBean.getCar_length()
					+ "米|" + carBean.getCar_type());
		}
	}

	/**
	 * 获取订单详情
	 * 
	 * @param orderNum
	 */
	private void getOrderDetail(String orderNum) {
		// The progress shown here is dismissed in both callbacks; on failure the screen stays
		// unfilled with order still null.
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("order_number", orderNum);
		ProtocolHelp.getInstance(ActivityOrderDetailCar.this).protocolHelp(
				param, Protocol.BUYER_DETAILS, Order.class,
				new ProtocolHelp.HttpCallBack() {
					@Override
					public void success(Object object) {
						dissProgressBar();
						@SuppressWarnings("unchecked")
						ResultMap<Order> resultMap = (ResultMap<Order>) object;
						// The detail response becomes the screen's order; updateView runs only
						// here.
						order = resultMap.getData();
						updateView();
					}

					@Override
					public void fail(String message) {
						dissProgressBar();
					}
				});
	}

	private void payMoney() {
		// Forwards payBean as a serializable extra; it is non-null only after updateView handled
		// status 1 or 6.
		Intent intent = new Intent(this, ActivityPay.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(Constants.PASS_PAYBEAN, payBean);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * status is an action code here, not the screen status. Code 6 prompts to confirm shipment and
	 * any other code prompts to confirm receipt; confirming passes the same code to
	 * changeOrderStatus.
	 */
	private void showTips(final int status) {
		new CommonDialog(this)
				.builder()
				.setTitle("提示")
				.setContentMsg(status == 6 ? "是否确认发货?" : "是否确认收货")
				.setNegativeBtn("取消", null)
				.setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
					@Override
					public void onPositive(View v) {
						changeOrderStatus(status);
					}
				}).show();
	}

	/**
	 * 确认发货或者确认收货
	 * 
	 * @param status
	 */
	private void changeOrderStatus(final int status) {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		// Only the order number is sent. The code just selects which application refresh flag is
		// set: 6 sets IS_ORDER_REFRESH_ING, anything else sets IS_ORDER_REFRESH_ED. The screen
		// then closes, while a failure keeps it open.
		param.put("order_number", order.getOrder_number());
		ProtocolHelp.getInstance(ActivityOrderDetailCar.this).protocolHelp(
				param, Protocol.ORDER_CHANGE_STATUS,
				new ProtocolHelp.HttpCallBack() {
					@Override
					public void success(Object object) {
						dissProgressBar();
						if (status == 6) {
							QuarizaApplication.IS_ORDER_REFRESH_ING = true;
						} else {
							QuarizaApplication.IS_ORDER_REFRESH_ED = true;
						}

						finish();

					}

					@Override
					public void fail(String message) {
						dissProgressBar();
					}
				});
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder(String state) {
		// onClick passes state "0" for statuses 1 and 2 and "1" for statuses 3, 4 and 6. Success
		// flags the in-progress order list for refresh and closes the screen.
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("order_number", order.getOrder_number());
		param.put("state", state);
		ProtocolHelp.getInstance(ActivityOrderDetailCar.this).protocolHelp(
				param, Protocol.ORDER_CANCEL,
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

	private void turnToSafe() {
		Intent intent = new Intent(this, ActivitySafeType.class);
		Bundle bundle = new Bundle();
		// Passes the whole Order serialized, unlike turnToOrderSafe, which sends only the order
		// number.
		bundle.putSerializable(Constants.PASS_ORDER, order);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void turnToOrderSafe() {
		Intent intent = new Intent(this, ActivityOrderSafeList.class);
		intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
		startActivity(intent);
	}

	private void turnMore() {
		Intent intent = new Intent(this, ActivityMoreCarList.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(Constants.PASS_CAR_LIST, carBeanList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy_safe:
			// Buying insurance is acted on only in statuses 4 and 6, the two states where
			// updateView wires this button.
			switch (status) {
			case 4:
			case 6:
				turnToSafe();
				break;
			default:
				break;
			}
			break;
		case R.id.btn_sub_money:
			// The bottom button pays in statuses 1 and 6, confirms shipment in 4 and confirms
			// receipt in 5; showTips receives action codes 6 and 7.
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
			default:
				break;
			}
			break;
		case R.id.tav_pay_trans_money:
			payMoney();
			break;
		case R.id.img_provider_phone:
			// The phone icons are wired before the detail loads, hence the null check on order.
			if (order != null) {
				Constants.callPhone(this, order.getDriver_phone());
			}
			break;
		case R.id.btn_more_driver:
			turnMore();
			break;
		case R.id.btn_check_safe:
			turnToOrderSafe();
			break;
		case R.id.img_receive_phone:
			if (order != null) {
				Constants.callPhone(this, order.getReceiver_phone());
			}
			break;
		case R.id.title_bar_right:
			// The cancel entry confirms before acting. Statuses 1 and 2 cancel with state "0", and
			// 3, 4 and 6 with state "1". Status 5 offers a call to a fixed service number instead.
			switch (status) {
			case 1:
			case 2:
				new CommonDialog(this).builder().setTitle("提示")
						.setContentMsg("取消订单").setNegativeBtn("取消", null)
						.setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
							@Override
							public void onPositive(View v) {
								cancelOrder("0");
							}
						}).show();
				break;
			case 6:
			case 3:
			case 4:
				new CommonDialog(this).builder().setTitle("提示")
						.setContentMsg("取消订单").setNegativeBtn("取消", null)
						.setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
							@Override
							public void onPositive(View v) {
								cancelOrder("1");
							}
						}).show();
				break;
			case 5:
				new CommonDialog(this).builder().setTitle("提示")
						.setContentMsg("拨打 0123-45678901").setNegativeBtn("取消", null)
						.setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
							@Override
							public void onPositive(View v) {
								Constants.callPhone(ActivityOrderDetailCar.this,"0123-45678901");
							}
						}).show();
				break;
			default:
				break;
			}
		default:
			break;
		}
	}
}
