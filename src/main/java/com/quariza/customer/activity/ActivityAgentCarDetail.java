/*
 * Loads one consignment from the server and fills ten label rows with it. initViews looks up the
 * rows, then passes the intent's order number to getOrderDetail. getOrderDetail shows a progress
 * indicator and posts the number as order_number to Protocol.BUYER_DETAILS. On success it hands
 * the parsed Order to updateView; on failure it only dismisses the indicator, and the rows keep
 * their layout text.
 */
package com.quariza.customer.activity;

import android.text.TextUtils;

import com.quariza.customer.R;
import com.quariza.customer.bean.Order;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TwoTvSpecialView;

import java.util.HashMap;
import java.util.Map;

/**
 * An agent's published car consignment, loaded by its order number (Constants.ORDER_NUMBER).
 */
public class ActivityAgentCarDetail extends BaseActivity {

	private TwoTvSpecialView ttnv_order_status, ttnv_order_id, ttnv_begin_address, ttnv_end_address,
			ttnv_goods_name, ttnv_goods_meter, ttnv_car_length, ttnv_car_type, ttnv_car_num, ttnv_message;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_agent_car_detail;
	}

	@Override
	protected void initViews() {
		ttnv_order_status = (TwoTvSpecialView) findViewById(R.id.ttnv_order_status);
		ttnv_order_id = (TwoTvSpecialView) findViewById(R.id.ttnv_order_id);
		ttnv_begin_address = (TwoTvSpecialView) findViewById(R.id.ttnv_begin_address);
		ttnv_end_address = (TwoTvSpecialView) findViewById(R.id.ttnv_end_address);
		ttnv_goods_name = (TwoTvSpecialView) findViewById(R.id.ttnv_goods_name);
		ttnv_goods_meter = (TwoTvSpecialView) findViewById(R.id.ttnv_goods_meter);
		ttnv_car_length = (TwoTvSpecialView) findViewById(R.id.ttnv_car_length);
		ttnv_car_type = (TwoTvSpecialView) findViewById(R.id.ttnv_car_type);
		ttnv_car_num = (TwoTvSpecialView) findViewById(R.id.ttnv_car_num);
		ttnv_message = (TwoTvSpecialView) findViewById(R.id.ttnv_message);
		// Every row field is assigned before this call, because the success callback writes into
		// them.
		getOrderDetail(getIntent().getStringExtra(Constants.ORDER_NUMBER));
	}

	private void getOrderDetail(String orderNum) {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("order_number", orderNum);
		ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.BUYER_DETAILS, Order.class,
				new ProtocolHelp.HttpCallBack() {
					@Override
					public void success(Object object) {
						dissProgressBar();
						// ProtocolHelp hands the result over as a plain Object, and this cast
						// relies on the reply having been parsed with the Order.class passed in
						// the request.
						@SuppressWarnings("unchecked")
						ResultMap<Order> resultMap = (ResultMap<Order>) object;
						updateView(resultMap.getData());
					}

					@Override
					public void fail(String message) {
						dissProgressBar();
					}
				});
	}

	/**
	 * Shows what the agent's form sends, as the car order detail does: the first non-zero measure,
	 * "不限" for no car length or type.
	 */
	private void updateView(Order order) {
		ttnv_order_status.setTv_middle(Constants.getOrderCarStatus(order).getTempStatusDes());
		ttnv_order_id.setTv_middle(order.getOrder_number());
		// The four address parts are joined with no separator between them.
		ttnv_begin_address.setTv_middle(order.getBegin_province() + order.getBegin_city()
				+ order.getBegin_area() + order.getBegin_place());
		ttnv_end_address.setTv_middle(order.getEnd_province() + order.getEnd_city()
				+ order.getEnd_area() + order.getEnd_place());
		ttnv_goods_name.setTv_middle(order.getGoods_name());
		// Only the first unit whose value parses to non-zero is shown. With meter_ton "0",
		// meter_kg "500" and meter_bulks "3", the row reads "500公斤". When all three are zero,
		// getMeter is shown in tons.
		if (Double.valueOf(order.getMeter_ton()) != 0) {
			ttnv_goods_meter.setTv_middle(order.getMeter_ton() + "吨");
		} else if (Double.valueOf(order.getMeter_kg()) != 0) {
			ttnv_goods_meter.setTv_middle(order.getMeter_kg() + "公斤");
		} else if (Double.valueOf(order.getMeter_bulks()) != 0) {
			ttnv_goods_meter.setTv_middle(order.getMeter_bulks() + "方");
		} else {
			ttnv_goods_meter.setTv_middle(order.getMeter() + "吨");
		}
		// Any length that parses to zero, such as "0" or "0.0", shows "不限". Otherwise "9.6"
		// becomes "9.6米".
		ttnv_car_length.setTv_middle(Double.valueOf(order.getCar_length()) == 0 ? "不限" : order.getCar_length() + "米");
		ttnv_car_type.setTv_middle(TextUtils.isEmpty(order.getCar_type()) ? "不限" : order.getCar_type());
		// A car count below 1 leaves the row blank instead of showing "0车".
		ttnv_car_num.setTv_middle(order.getCar_num() < 1 ? "" : order.getCar_num() + "车");
		ttnv_message.setTv_middle(order.getMessage());
	}
}
