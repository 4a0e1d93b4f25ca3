/*
 * Shows the detail of one special freight line and lets the user start an order on it. The screen
 * has two modes, chosen by an intent boolean. With the default `true`, it fetches the line by
 * `cer_id` and fills the views from a `SpecialCarBean`, enabling sharing and the order buttons.
 * With `false`, it fills the same views from the `SpecialOrderBean` passed in the intent, with the
 * share action and bottom bar removed. Both paths start an asynchronous driving-route search whose
 * result feeds the distance label and the map screen, and a finished confirm screen also closes
 * this one.
 */
package com.quariza.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.quariza.customer.R;
import com.quariza.customer.bean.LineBean;
import com.quariza.customer.bean.LocationBean;
import com.quariza.customer.bean.SpecialCarBean;
import com.quariza.customer.bean.SpecialOrderBean;
import com.quariza.customer.manager.RouteManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.pop.SharePop;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TitleBar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ActivityEmptyCarSpecialDetail extends BaseActivity implements
		OnClickListener {

	private TitleBar title_bar;

	/**
	 * Set only by a successful route callback; together with `lineBean` it gates opening the map,
	 * so it stays null until the route search returns.
	 */
	private DrivingRouteLine drivingRouteLine;
	private LineBean lineBean;
	private LocationBean locationBean;

	private TextView tv_distance, tv_start_time, tv_on_time, tv_heavy_price,
			tv_bulky_price, tv_start_address, tv_start_phone1, tv_start_phone2,
			tv_start_contact_name, tv_take_area, tv_take_price,
			tv_end_address, tv_end_phone1, tv_end_phone2,
			tv_end_contact_name, tv_give_area, tv_give_price, tv_start_price;
	private View layout_map, layout_bring, layout_take, bottom_layout;

	private Button btn_station, btn_door;
	/**
	 * Line identifier taken from the intent; it is the only request parameter for the detail fetch
	 * and is forwarded unchanged to the confirm screen.
	 */
	private String cer_id;

	/**
	 * Filled only in request mode after the fetch succeeds; the phone cases in `onClick` check it
	 * for null because the read-only mode never sets it.
	 */
	private SpecialCarBean specialCarBean;
	private SpecialOrderBean specialOrderBean;

	/**
	 * 是否需要请求
	 */
	private boolean isRequest = true;

	/**
	 * Created before any data arrives; its content is set only in request mode, once the share URL
	 * comes back with the detail.
	 */
	private SharePop sharePop;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_empty_car_special_detail;
	}

	@Override
	protected void initViews() {
		sharePop = new SharePop(this);

		// Read in both modes, but the order bean is only used when `isRequest` is false.
		specialOrderBean = (SpecialOrderBean) getIntent().getExtras()
				.getSerializable(Constants.PASS_ORDER);

		isRequest = getIntent().getBooleanExtra(Constants.PASS_COMMON_BOOLEAN,
				true);

		cer_id = getIntent().getStringExtra(Constants.PASS_CER_ID);
		title_bar = (TitleBar) findViewById(R.id.title_bar);

		// Registered first so the share action works in request mode; the read-only branch below
		// removes it again.
		title_bar.setTitleBarRightClickListener(this);

		bottom_layout = findViewById(R.id.bottom_layout);
		layout_map = findViewById(R.id.layout_map);
		layout_bring = findViewById(R.id.layout_bring);
		layout_take = findViewById(R.id.layout_take);

		btn_station = (Button) findViewById(R.id.btn_station);
		btn_door = (Button) findViewById(R.id.btn_door);

		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_on_time = (TextView) findViewById(R.id.tv_on_time);
		tv_heavy_price = (TextView) findViewById(R.id.tv_heavy_price);
		tv_start_price = (TextView) findViewById(R.id.tv_start_price);
		tv_bulky_price = (TextView) findViewById(R.id.tv_bulky_price);
		tv_start_address = (TextView) findViewById(R.id.tv_start_address);
		tv_start_phone1 = (TextView) findViewById(R.id.tv_start_phone1);
		tv_start_phone2 = (TextView) findViewById(R.id.tv_start_phone2);
		tv_start_contact_name = (TextView) findViewById(R.id.tv_start_contact_name);
		tv_take_area = (TextView) findViewById(R.id.tv_take_area);
		tv_take_price = (TextView) findViewById(R.id.tv_take_price);
		tv_end_address = (TextView) findViewById(R.id.tv_end_address);
		tv_end_phone1 = (TextView) findViewById(R.id.tv_end_phone1);
		tv_end_phone2 = (TextView) findViewById(R.id.tv_end_phone2);
		tv_end_contact_name = (TextView) findViewById(R.id.tv_end_contact_name);
		tv_give_area = (TextView) findViewById(R.id.tv_give_area);
		tv_give_price = (TextView) findViewById(R.id.tv_give_price);

		btn_station.setOnClickListener(this);
		btn_door.setOnClickListener(this);
		layout_map.setOnClickListener(this);

		// Request mode fills the views later from the network callback; read-only mode fills them
		// right away from the passed order without any network call.
		if (isRequest)
			getSpecialLineDetail();
		else {
			// Clearing the text, icon and listener hides the share action, since nothing sets the
			// share content in this mode; hiding the bottom bar removes the order buttons.
			title_bar.setTitle_bar_right("");
			title_bar.setTitle_bar_right_icon(-1);
			title_bar.setTitleBarRightClickListener(null);
			bottom_layout.setVisibility(TextView.GONE);

			updateView(specialOrderBean);
		}

	}

	/**
	 * Builds `lineBean` and `locationBean` from the order's own fields, because an order carries
	 * its addresses directly rather than in an address list. These two fields are what the map
	 * click later sends on.
	 */
	private void updateView(final SpecialOrderBean specialOrderBean) {
		lineBean = new LineBean();
		lineBean.setBegin_province(specialOrderBean.getBegin_province());
		lineBean.setBegin_city(specialOrderBean.getBegin_city());
		lineBean.setBegin_area(specialOrderBean.getBegin_area());

		lineBean.setEnd_province(specialOrderBean.getEnd_province());
		lineBean.setEnd_city(specialOrderBean.getEnd_city());
		lineBean.setEnd_area(specialOrderBean.getEnd_area());

		locationBean = new LocationBean(specialOrderBean.getBegin_lat(),
				specialOrderBean.getBegin_lng(), specialOrderBean.getEnd_lat(),
				specialOrderBean.getEnd_lng());

		// The route search is asynchronous, so the distance label is written only when a callback
		// fires; until then it keeps its layout text.
		RouteManager.getInstance().startRoute(locationBean,
				new RouteManager.RouteCallBack() {

					@Override
					public void routeSuccess(DrivingRouteLine routeLine) {
						ActivityEmptyCarSpecialDetail.this.drivingRouteLine = routeLine;
						// The route distance is in metres and is shown in kilometres to one
						// decimal, rounded half up. For example, 12345 m becomes 12.345 and shows
						// as 12.3, while 12350 m becomes 12.35 and shows as 12.4.
						Double distance_1 = (double) routeLine.getDistance();
						Double distance_new = distance_1 / 1000;
						double f1 = BigDecimal.valueOf(distance_new)
								.setScale(1, BigDecimal.ROUND_HALF_UP)
								.doubleValue();
						tv_distance.setText(f1 + "公里");
					}

					@Override
					public void routeFail() {
						tv_distance.setText("计算失败");
					}
				});

		tv_start_time.setText(specialOrderBean.getDeparture_time());
		tv_on_time.setText(specialOrderBean.getTransit_time() + "小时");
		// Price fields are numeric strings. A value that parses to zero, such as "0" or "0.00",
		// shows the placeholder "- -"; otherwise the raw string is shown with its unit, so "1.50"
		// appears as typed.
		if (Double.valueOf(specialOrderBean.getPrice_kg()) == 0)
			tv_heavy_price.setText("- -");
		else
			tv_heavy_price.setText(specialOrderBean.getPrice_kg() + "元/公斤");

		if (Double.valueOf(specialOrderBean.getPrice_cube()) == 0)
			tv_bulky_price.setText("- -");
		else
			tv_bulky_price.setText(specialOrderBean.getPrice_cube() + "元/方");

		if (Double.valueOf(specialOrderBean.getStart_price()) == 0)
			tv_start_price.setText("- -");
		else
			tv_start_price.setText(specialOrderBean.getStart_price() + "元/件");

		// Province, city, area and place are joined with no separator into a single address line.
		tv_start_address.setText(specialOrderBean.getBegin_province()
				+ specialOrderBean.getBegin_city()
				+ specialOrderBean.getBegin_area()
				+ specialOrderBean.getBegin_place());

		tv_start_contact_name.setText(specialOrderBean.getStart_contact_name());

		// The pickup block is only ever made visible here, never hidden, so an empty area leaves
		// whatever visibility the layout declares.
		if (!TextUtils.isEmpty(specialOrderBean.getCarry_area()))
			layout_take.setVisibility(View.VISIBLE);
		tv_take_area.setText(specialOrderBean.getCarry_area());
		tv_take_price.setText(specialOrderBean.getCarry_price());

		tv_start_phone1.setText(specialOrderBean.getStart_contact_way());
		tv_start_phone2.setText(specialOrderBean.getStart_contact_tel());
		// These listeners capture the method parameter, so each tap dials the number from the bean
		// that filled the view, not from the `specialCarBean` field.
		tv_start_phone1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.callPhone(ActivityEmptyCarSpecialDetail.this,
						specialOrderBean.getStart_contact_way());
			}
		});

		tv_start_phone2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.callPhone(ActivityEmptyCarSpecialDetail.this,
						specialOrderBean.getStart_contact_tel());
			}
		});

		tv_end_address.setText(specialOrderBean.getEnd_province()
				+ specialOrderBean.getEnd_city()
				+ specialOrderBean.getEnd_area()
				+ specialOrderBean.getEnd_place());

		tv_end_contact_name.setText(specialOrderBean.getEnd_contact_name());

		if (!TextUtils.isEmpty(specialOrderBean.getDelivery_area()))
			layout_bring.setVisibility(View.VISIBLE);
		tv_give_area.setText(specialOrderBean.getDelivery_area());
		tv_give_price.setText(specialOrderBean.getDelivery_price());

		tv_end_phone1.setText(specialOrderBean.getEnd_contact_way());
		tv_end_phone2.setText(specialOrderBean.getEnd_contact_tel());
		tv_end_phone1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.callPhone(ActivityEmptyCarSpecialDetail.this,
						specialOrderBean.getEnd_contact_way());
			}
		});

		tv_end_phone2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.callPhone(ActivityEmptyCarSpecialDetail.this,
						specialOrderBean.getEnd_contact_tel());
			}
		});
	}

	/**
	 * 获取专线详情
	 */
	private void getSpecialLineDetail() {
		// Both callbacks dismiss the progress dialog, so it cannot stay on screen whichever way
		// the request ends.
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("cer_id", cer_id);

		// The response is parsed as `SpecialCarBean` and arrives wrapped in a `ResultMap`,
		// together with the share URL that the share popup needs.
		ProtocolHelp.getInstance(this).protocolHelp(param,
				Protocol.GET_EMPTY_CAR, SpecialCarBean.class,
				new ProtocolHelp.HttpCallBackShare() {

					@Override
					public void fail(String message) {
						// On failure the progress is dismissed but no message is shown and the
						// views keep their layout defaults.
						dissProgressBar();
					}

					@Override
					public void success(Object object, String share_url) {
						dissProgressBar();
						@SuppressWarnings("unchecked")
						ResultMap<SpecialCarBean> resultMap = (ResultMap<SpecialCarBean>) object;
						updateView(resultMap.getData(), share_url);
					}
				});
	}

	/**
	 * 获取分享信息
	 */
	private String getInfo(SpecialCarBean specialCarBean) {
		// Builds the share text as semicolon-separated label:value pairs. Unlike the screen, zero
		// prices are not swapped for the placeholder, so a zero start price appears as "0元/件".
		String info = "发车时间:" + specialCarBean.getDeparture_time();
		info += ";在途时间:" + specialCarBean.getTransit_time() + "小时";
		info += ";起步价:" + specialCarBean.getStart_price() + "元/件";
		info += ";重货单价:" + specialCarBean.getPrice_kg() + "元/公斤";
		info += ";泡货单价:" + specialCarBean.getPrice_cube() + "元/方";

		return info;
	}

	private void updateView(final SpecialCarBean specialCarBean, String share_url) {

		// Only delivery mode 3 offers door delivery. Any other mode hides the door button and
		// restyles the station button as the main button with white text.
		if (specialCarBean.getDelivery_mode() != 3) {
			btn_door.setVisibility(View.GONE);
			btn_station.setBackground(getResources().getDrawable(
					R.drawable.selector_main_btn));
			btn_station.setTextColor(getResources().getColor(R.color.white));
		} else
			btn_door.setVisibility(View.VISIBLE);

		// Stored so that the `onClick` phone cases can reach the fetched contact numbers.
		this.specialCarBean = specialCarBean;

		// The first entry of the address list is used for the share title, both address lines and
		// the map, so the response is expected to carry at least one entry.
		lineBean = specialCarBean.getAddrs().get(0);

		// The share title is "有专线！" followed by the start province and city, "--", then the end
		// province and city.
		sharePop.setShareConent(
				getInfo(specialCarBean),
				"有专线！" + lineBean.getBegin_province()
						+ lineBean.getBegin_city() + "--"
						+ lineBean.getEnd_province() + lineBean.getEnd_city(),
				share_url);

		locationBean = new LocationBean(specialCarBean.getBegin_lat(),
				specialCarBean.getBegin_lng(), specialCarBean.getEnd_lat(),
				specialCarBean.getEnd_lng());

		RouteManager.getInstance().startRoute(locationBean,
				new RouteManager.RouteCallBack() {

					@Override
					public void routeSuccess(DrivingRouteLine routeLine) {
						ActivityEmptyCarSpecialDetail.this.drivingRouteLine = routeLine;
						Double distance_1 = (double) routeLine.getDistance();
						Double distance_new = distance_1 / 1000;
						double f1 = BigDecimal.valueOf(distance_new)
								.setScale(1, BigDecimal.ROUND_HALF_UP)
								.doubleValue();
						tv_distance.setText(f1 + "公里");
					}

					@Override
					public void routeFail() {
						tv_distance.setText("计算失败");
					}
				});

		tv_start_time.setText(specialCarBean.getDeparture_time());
		tv_on_time.setText(specialCarBean.getTransit_time() + "小时");
		if (Double.valueOf(specialCarBean.getPrice_kg()) == 0)
			tv_heavy_price.setText("- -");
		else
			tv_heavy_price.setText(specialCarBean.getPrice_kg() + "元/公斤");

		if (Double.valueOf(specialCarBean.getPrice_cube()) == 0)
			tv_bulky_price.setText("- -");
		else
			tv_bulky_price.setText(specialCarBean.getPrice_cube() + "元/方");

		if (Double.valueOf(specialCarBean.getStart_price()) == 0)
			tv_start_price.setText("- -");
		else
			tv_start_price.setText(specialCarBean.getStart_price() + "元/件");

		// In this mode the addresses come from the address-list entry rather than from the car
		// bean itself.
		tv_start_address.setText(lineBean.getBegin_province()
				+ lineBean.getBegin_city() + lineBean.getBegin_area()
				+ lineBean.getBegin_place());

		tv_start_contact_name.setText(specialCarBean.getStart_contact_name());

		if (!TextUtils.isEmpty(specialCarBean.getCarry_area()))
			layout_take.setVisibility(View.VISIBLE);
		tv_take_area.setText(specialCarBean.getCarry_area());
		tv_take_price.setText(specialCarBean.getCarry_price());

		tv_start_phone1.setText(specialCarBean.getStart_contact_way());
		tv_start_phone2.setText(specialCarBean.getStart_contact_tel());
		tv_start_phone1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.callPhone(ActivityEmptyCarSpecialDetail.this,
						specialCarBean.getStart_contact_way());
			}
		});

		tv_start_phone2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.callPhone(ActivityEmptyCarSpecialDetail.this,
						specialCarBean.getStart_contact_tel());
			}
		});

		tv_end_address.setText(lineBean.getEnd_province()
				+ lineBean.getEnd_city() + lineBean.getEnd_area()
				+ lineBean.getEnd_place());

		tv_end_contact_name.setText(specialCarBean.getEnd_contact_name());

		if (!TextUtils.isEmpty(specialCarBean.getDelivery_area()))
			layout_bring.setVisibility(View.VISIBLE);
		tv_give_area.setText(specialCarBean.getDelivery_area());
		tv_give_price.setText(specialCarBean.getDelivery_price());

		tv_end_phone1.setText(specialCarBean.getEnd_contact_way());
		tv_end_phone2.setText(specialCarBean.getEnd_contact_tel());
		tv_end_phone1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.callPhone(ActivityEmptyCarSpecialDetail.this,
						specialCarBean.getEnd_contact_way());
			}
		});

		tv_end_phone2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.callPhone(ActivityEmptyCarSpecialDetail.this,
						specialCarBean.getEnd_contact_tel());
			}
		});
	}

	/**
	 * The type string tells the confirm screen which button was pressed: "2" for the station
	 * button and "1" for the door button.
	 */
	private void turnConfirmOrder(String type) {
		Intent intent = new Intent(this, ActivitySepecialConfirm.class);
		intent.putExtra(Constants.PASS_SPECIAL_TYPE, type);
		intent.putExtra(Constants.PASS_CER_ID, cer_id);

		// The `BACK_FINISH` request code is what lets `onActivityResult` recognise the confirm
		// screen's result.
		startActivityForResult(intent, Constants.BACK_FINISH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_map:
			// The map needs both the route line and the line bean, so taps are ignored until a
			// route search has succeeded.
			if (drivingRouteLine != null && lineBean != null) {
				Intent intent_map = new Intent(this, ActivityMap.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(Constants.PASS_LOCATION, locationBean);
				bundle.putParcelable(Constants.PASS_ROUTE, drivingRouteLine);
				bundle.putSerializable(Constants.PASS_LINE, lineBean);
				intent_map.putExtras(bundle);
				startActivity(intent_map);
			}
			break;
		case R.id.btn_station:
			turnConfirmOrder("2");
			break;
		case R.id.btn_door:
			turnConfirmOrder("1");
			break;
		// These cases repeat the per-view phone listeners using `specialCarBean`, and are guarded
		// because read-only mode leaves that field null.
		case R.id.tv_start_phone1:
			if (specialCarBean != null) {
				Constants.callPhone(ActivityEmptyCarSpecialDetail.this,
						specialCarBean.getStart_contact_way());
			}
			break;
		case R.id.tv_end_phone1:
			if (specialCarBean != null) {
				Constants.callPhone(ActivityEmptyCarSpecialDetail.this,
						specialCarBean.getEnd_contact_way());
			}
			break;

		// Shows the share popup centred over the activity's content view.
		case R.id.title_bar_right:
			sharePop.showAtLocation((View) getWindow().getDecorView().findViewById(
					android.R.id.content), Gravity.CENTER, 0, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the confirm screen returns `RESULT_OK` for `BACK_FINISH`, this detail screen closes
		// as well, so the user does not come back to it.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Constants.BACK_FINISH) {
				finish();
			}
		}
	}

}
