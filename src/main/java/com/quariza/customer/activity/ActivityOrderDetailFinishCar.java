/*
 * Shows one order's details, fetched from the server using the order number passed in the
 * launching Intent. initViews binds every view and registers the click handlers, then calls
 * getOrderDetail. Its success callback stores the returned Order in the shared order field and
 * calls updateView, which fills the fields and, for some status values, calls showDriverInfo to
 * show the first car and keep the car list. onClick uses that stored state to dial phone numbers
 * or to open the car-list and insurance screens.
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
import com.quariza.customer.adapter.TimeLineAdapter;
import com.quariza.customer.bean.CarBean;
import com.quariza.customer.bean.Order;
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

public class ActivityOrderDetailFinishCar extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read from the Intent extra Constants.ORDER_NUMBER and sent as the "order_number" request
	 * parameter.
	 */
	private String order_number;
	private TextView tv_message, tv_sign, tv_send_name, tv_send_address,
			tv_accept_name, tv_accept_address;
	private ImageView img_receive_phone, img_provider_phone;
	private MyListView tv_timelines;
	private TitleBar title_bar;
	private TimeLineAdapter timeLineAdapter;
	/**
	 * Stays null until the request succeeds, so the phone handlers in onClick check it before use.
	 */
	private Order order;
	/**
	 * Taken from getTempStatus after Constants.getOrderCarStatus runs; updateView uses it to
	 * choose which sections to show.
	 */
	private int status;

	private TwoTvSpecialView ttnv_order_id, ttnv_goods_name, ttnv_goods_meter,
			ttnv_car_length, ttnv_car_type, ttnv_car_num,
			ttnv_order_loading_time, ttnv_order_trans_price,
			ttnv_order_pay_method, ttnv_provider_address, ttnv_provider_info,
			ttnv_driver, ttnv_car_info;
	/** 副操作人的信息 */
	private View layout_driver, bottom_layout, car_layout;
	/** 查看更多车辆 */
	private Button btn_more_driver, btn_check_safe;
	/** 车辆列表 */
	private ArrayList<CarBean> carBeanList;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_order_detail_car;
	}

	@Override
	protected void initViews() {
		order_number = getIntent().getStringExtra(Constants.ORDER_NUMBER);
		bottom_layout = findViewById(R.id.bottom_layout);
		car_layout = findViewById(R.id.car_layout);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		// Clears the right-hand text of the title bar and removes its click listener.
		title_bar.setTitle_bar_right("");
		title_bar.setTitleBarRightClickListener(null);
		layout_driver = findViewById(R.id.layout_driver);
		btn_more_driver = (Button) findViewById(R.id.btn_more_driver);
		btn_check_safe = (Button) findViewById(R.id.btn_check_safe);
		btn_more_driver.setOnClickListener(this);
		btn_check_safe.setOnClickListener(this);
		tv_message = (TextView) findViewById(R.id.tv_message);
		timeLineAdapter = new TimeLineAdapter(this);
		tv_timelines = (MyListView) findViewById(R.id.tv_timelines);
		tv_timelines.setAdapter(timeLineAdapter);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_send_name = (TextView) findViewById(R.id.tv_send_name);
		tv_send_address = (TextView) findViewById(R.id.tv_send_address);
		tv_accept_name = (TextView) findViewById(R.id.tv_accept_name);
		tv_accept_address = (TextView) findViewById(R.id.tv_accept_address);
		// 单据列表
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
		img_receive_phone = (ImageView) findViewById(R.id.img_receive_phone);
		img_provider_phone = (ImageView) findViewById(R.id.img_provider_phone);
		img_provider_phone.setOnClickListener(this);
		img_receive_phone.setOnClickListener(this);
		// Runs last so that every view field is bound before the callback's updateView uses them.
		getOrderDetail(order_number);
	}

	/** 更新界面 */
	private void updateView() {
		// Constants.getOrderCarStatus returns the Order whose getTempStatus value drives the
		// visibility rules at the end of this method.
		order = Constants.getOrderCarStatus(order);
		status = order.getTempStatus();
		order = Constants.getOrderCarStatus(order);
		status = order.getTempStatus();
		// The timeline rows are built from the order by TimeLineUtils and handed to the adapter of
		// the list bound in initViews.
		timeLineAdapter.setData(TimeLineUtils.getOrderStatus(order));
		tv_message.setText(order.getMessage());

		ttnv_order_id.setTv_middle(order.getOrder_number());
		ttnv_goods_name.setTv_middle(order.getGoods_name());
		// The unit comes from the first non-zero amount, checked as tons, then kilograms, then
		// bulk volume, and falls back to meter in tons. For example, ton "0" and kg "500" show
		// "500公斤". Double.valueOf throws if one of these strings is null or not numeric.
		if (Double.valueOf(order.getMeter_ton()) != 0) {
			ttnv_goods_meter.setTv_middle(order.getMeter_ton() + "吨");
		} else if (Double.valueOf(order.getMeter_kg()) != 0) {
			ttnv_goods_meter.setTv_middle(order.getMeter_kg() + "公斤");
		} else if (Double.valueOf(order.getMeter_bulks()) != 0) {
			ttnv_goods_meter.setTv_middle(order.getMeter_bulks() + "方");
		} else {
			ttnv_goods_meter.setTv_middle(order.getMeter() + "吨");
		}
		// A car length of "0" or "0.0" shows "不限"; any other value is shown as it is.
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
		// Zero or a negative car count leaves the field empty instead of showing "0车".
		if (order.getCar_num() >= 1) {
			ttnv_car_num.setTv_middle(order.getCar_num() + "车");
		} else {
			ttnv_car_num.setTv_middle("");
		}
		String info = "";
		if (TextUtils.isEmpty(order.getLoading_timeslot())) {
			info = "不限";
		} else {
			info = order.getLoading_timeslot();
		}
		// The loading time string is parsed as a long and formatted as yyyy-MM-dd, then the
		// timeslot follows it, or "不限" when the timeslot is empty.
		ttnv_order_loading_time.setTv_middle(DateUtil.transferLongToDate(
				Long.valueOf(order.getLoading_time()), "yyyy-MM-dd")
				+ " "
				+ info);
		ttnv_order_pay_method.setTv_middle(Constants.getPayMethodCar(order
				.getPayment_method()));
		ttnv_order_trans_price.setTv_middle(order.getAmount() + "　元");
		// A logistics_status of "1" shows the order's logistics name as the sender; otherwise the
		// logged-in user's name from SettingUtil is shown. equals throws if the status is null.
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
		// A driver_logistics_status of "1" shows company details and makes the address row
		// visible. Otherwise the owner's name is shown and the address row keeps its layout
		// visibility.
		if (order.getDriver_logistics_status().equals("1")) {
			tv_sign.setText("物流公司信息");
			ttnv_provider_info.setTv_left("公司");
			ttnv_provider_info.setTv_middle(order.getDriver_logistics_name());
			// 司机物流公司
			ttnv_provider_address.setTv_middle(order
					.getDriver_logistics_address());
			ttnv_provider_address.setVisibility(View.VISIBLE);
		} else {
			tv_sign.setText("车主信息");
			ttnv_provider_info.setTv_left("姓名");
			ttnv_provider_info.setTv_middle(order.getDriver_name());
		}
		// The bottom action area is hidden for every status.
		bottom_layout.setVisibility(View.GONE);
		// Driver details appear for every status except 0, 8 and -1. Statuses 0 and 8 also hide
		// the driver block below, while -1 changes neither.
		if (status != 0 && status != 8 && status != -1) {
			showDriverInfo();
		}
		if (status == 8 || status == 0) {
			layout_driver.setVisibility(View.GONE);
			ttnv_provider_info.setVisibility(View.GONE);
		}
	}

	/** 显示副操作人和司机信息 */
	private void showDriverInfo() {
		// Makes the car section visible; any call to this method shows it.
		car_layout.setVisibility(View.VISIBLE);
		// 显示安全按钮
		if (order.getInsurance_buy() > 0) {
			btn_check_safe.setVisibility(View.VISIBLE);
		}
		if (order.getTempStatus() == 5 && order.getInsurance_buy() > 0) {
			btn_check_safe.setVisibility(View.VISIBLE);
		}
		List<CarBean> carBeanList = order.getCar_list();
		// The cast needs getCar_list to return an ArrayList or null. The field must be
		// Serializable for putSerializable in turnMore.
		this.carBeanList = (ArrayList<CarBean>) carBeanList;
		if (carBeanList != null && carBeanList.size() > 0) {
			// The "more" button appears only with two or more cars. The first car is always shown
			// inline, as plate|tonnage吨|length米|type, for example "X|10吨|9.6米|type".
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

	/** 获取订单信息 */
	private void getOrderDetail(String order_numbers) {
		// The progress indicator is dismissed in both the fail and the success callbacks.
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("order_number", order_numbers);
		ProtocolHelp.getInstance(this).protocolHelp(param,
				Protocol.BUYER_DETAILS, Order.class, new ProtocolHelp.HttpCallBack() {

					@Override
					public void fail(String message) {
						dissProgressBar();
					}

					@Override
					public void success(Object object) {
						dissProgressBar();
						// The result is cast because Order.class was passed as the response type,
						// so getData is expected to hold an Order.
						ResultMap<Order> resultMap = (ResultMap<Order>) object;
						order = resultMap.getData();
						updateView();
					}
				});
	}

	/** 点击事件 */

	/** 查看安全 */
	private void turnToOrderSafe() {
		Intent intent = new Intent(this, ActivityOrderSafeList.class);
		// Reads order without a null check, so this method relies on the insurance button being
		// tapped only after the data has loaded.
		intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
		startActivity(intent);
	}

	private void turnMore() {
		Intent intent = new Intent(this, ActivityMoreCarList.class);
		Bundle bundle = new Bundle();
		// carBeanList is null when showDriverInfo has not run, and it is then passed as is.
		bundle.putSerializable(Constants.PASS_CAR_LIST, carBeanList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_receive_phone:
			// The detail request may still be pending, so the tap is ignored until order is set.
			if (order != null) {
				Constants.callPhone(this, order.getReceiver_phone());
			}
			break;
		case R.id.img_provider_phone:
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
		// Opens a confirm dialog; its positive button dials the same number that the message
		// shows, and its negative button only closes it.
		case R.id.title_bar_right:
			new CommonDialog(this).builder().setTitle("提示")
					.setContentMsg("拨打 0000-00000000")
					.setNegativeBtn("取消", null)
					.setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {

						@Override
						public void onPositive(View v) {
							Constants.callPhone(ActivityOrderDetailFinishCar.this, "0000-00000000");
						}
					}).show();
			break;
		}
	}
}
