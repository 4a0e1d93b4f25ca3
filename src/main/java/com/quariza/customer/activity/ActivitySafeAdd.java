/*
 * Builds and submits an insurance application for a shipment. initViews binds the views and click
 * handlers, then calls initData. initData fills in carrier, goods, time and route from an Order
 * passed in the intent. If a SafeTypeBean is also passed, initData installs an amount watcher
 * through initWatch. Each amount edit runs countRate, which writes charge, premium and rate into
 * the shared safeOrder, while address results from onActivityResult write its start and end. On
 * confirm, applySafe validates fields in a fixed order, posts safeOrder to the server and opens
 * the detail screen for the created record.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.Order;
import com.quariza.customer.bean.SafeOrder;
import com.quariza.customer.bean.SafeTypeBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TextEditSafeView;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.widget.BaseDialogFragment;
import com.quariza.customer.view.widget.ChooseAddressDialog;
import com.quariza.customer.view.widget.ChooseTimeDialog;

/**
 * Listens for clicks on its own rows, links and confirm button, and also on the title bar's right
 * button.
 */
public class ActivitySafeAdd extends BaseActivity implements View.OnClickListener {

	private TwoTvView ttv_from, ttv_to, ttv_send_time, ttv_safe_type;
	private TitleBar title_bar;
	private TextView tv_safe_protocol, tv_safe_know, tv_rate, tv_rate_des, tv_price;
	private TextEditSafeView tav_gua_no, tav_safe_price, tav_safe_send_person, tav_safe_accept_person, tav_shipyard,
			tav_ship_no, tav_gooods_name, tav_gooods_package, tav_gooods_meter, tav_gooods_weight, tav_shipyard_phone,
			tav_order_num, tav_safe_send_person_id, tav_safe_accept_person_id;
	/**
	 * Read from the PASS_COMMON_BOOLEAN extra. True takes the vehicle number from the order's
	 * first car; false takes it from the order's first ship.
	 */
	private boolean isCar;
	/**
	 * currentType records which address row was tapped last. finalMoney holds the amount cap that
	 * initWatch sets once and its watcher reads on every edit.
	 */
	private int currentType, finalMoney;
	private Button btn_confirm;
	private Order order;
	private CheckBox protocol_check;
	/**
	 * initData, the address results, countRate and applySafe all write into this object, and
	 * applySafe sends it as a map. One instance serves the whole screen.
	 */
	private SafeOrder safeOrder;
	private SafeTypeBean safeTypeBean;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_safe_add;
	}

	@Override
	protected void initViews() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitleBarRightClickListener(this);
		protocol_check = (CheckBox) findViewById(R.id.protocol_check);
		// Created before initData runs, because initData and the amount watcher write into it.
		safeOrder = new SafeOrder();
		tav_gua_no = (TextEditSafeView) findViewById(R.id.tav_gua_no);
		tav_order_num = (TextEditSafeView) findViewById(R.id.tav_order_num);
		tav_safe_price = (TextEditSafeView) findViewById(R.id.tav_safe_price);
		tav_safe_send_person = (TextEditSafeView) findViewById(R.id.tav_safe_send_person);
		tav_safe_send_person_id = (TextEditSafeView) findViewById(R.id.tav_safe_send_person_id);
		tav_safe_accept_person = (TextEditSafeView) findViewById(R.id.tav_safe_accept_person);
		tav_safe_accept_person_id = (TextEditSafeView) findViewById(R.id.tav_safe_accept_person_id);
		tav_shipyard = (TextEditSafeView) findViewById(R.id.tav_shipyard);
		tav_shipyard_phone = (TextEditSafeView) findViewById(R.id.tav_shipyard_phone);
		tav_ship_no = (TextEditSafeView) findViewById(R.id.tav_ship_no);
		tav_gooods_name = (TextEditSafeView) findViewById(R.id.tav_gooods_name);
		tav_gooods_package = (TextEditSafeView) findViewById(R.id.tav_gooods_package);
		tav_gooods_meter = (TextEditSafeView) findViewById(R.id.tav_gooods_meter);
		tav_gooods_weight = (TextEditSafeView) findViewById(R.id.tav_gooods_weight);
		ttv_from = (TwoTvView) findViewById(R.id.ttv_from);
		ttv_to = (TwoTvView) findViewById(R.id.ttv_to);
		ttv_send_time = (TwoTvView) findViewById(R.id.ttv_send_time);
		ttv_safe_type = (TwoTvView) findViewById(R.id.ttv_safe_type);
		tv_rate_des = (TextView) findViewById(R.id.tv_rate_des);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_safe_protocol = (TextView) findViewById(R.id.tv_safe_protocol);
		tv_safe_know = (TextView) findViewById(R.id.tv_safe_know);
		tv_safe_protocol.setOnClickListener(this);
		tv_safe_know.setOnClickListener(this);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		ttv_send_time.setOnClickListener(this);
		ttv_from.setOnClickListener(this);
		ttv_to.setOnClickListener(this);
		tv_safe_protocol.setOnClickListener(this);
		tv_safe_know.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		// The applicant starts out as the stored user name, but applySafe reads whatever the field
		// holds at submit time.
		tav_safe_send_person.setTv_middle(SettingUtil.getUserName());
		// Must run after every view is found, because initData writes into them.
		initData();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The prefill runs only when an Order extra is present. Without one, the fields are
			// left for manual entry and start and end stay unset until an address is picked.
			if (bundle.getSerializable(Constants.PASS_ORDER) != null) {
				order = (Order) getIntent().getExtras().getSerializable(Constants.PASS_ORDER);
				isCar = getIntent().getBooleanExtra(Constants.PASS_COMMON_BOOLEAN, false);

				tav_order_num.setTv_middle(order.getOrder_number());
				tav_shipyard.setTv_middle(order.getDriver_name());
				tav_shipyard_phone.setTv_middle(order.getDriver_phone());
				if (isCar) {
					// Assumes the chosen list holds at least one entry; get(0) on an empty list
					// throws.
					tav_ship_no.setTv_middle(order.getCar_list().get(0).getLicense_plate());
				} else {
					tav_ship_no.setTv_middle(order.getShip_list().get(0).getShip_number());
				}
				tav_gooods_name.setTv_middle(order.getGoods_name());
				// use the first non-zero amount: ton, kg, bulks, meter
				if (Double.valueOf(order.getMeter_ton()) != 0) {
					tav_gooods_weight.setTv_middle(order.getMeter_ton());
				} else if (Double.valueOf(order.getMeter_kg()) != 0) {
					tav_gooods_weight.setTv_middle(order.getMeter_kg());
				} else if (Double.valueOf(order.getMeter_bulks()) != 0) {
					tav_gooods_weight.setTv_middle(order.getMeter_bulks());
				} else if (Double.valueOf(order.getMeter()) != 0) {
					tav_gooods_weight.setTv_middle(order.getMeter());
				}
				// The loading time arrives as a numeric string. It is shown in the same yyyy-MM-dd
				// HH:mm pattern that applySafe later parses back.
				ttv_send_time.setTv_right(DateUtil.transferLongToDate(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd HH:mm"));
				ttv_from.setTv_right(order.getBegin_province() + "-" + order.getBegin_city());
				ttv_to.setTv_right(order.getEnd_province() + "-" + order.getEnd_city());
				// 订单信息赋值
				safeOrder.setStart(order.getBegin_province()+"-"+order.getBegin_city());
				safeOrder.setEnd(order.getEnd_province()+"-"+order.getEnd_city());
			}
			// The amount watcher is installed only here. Without a type extra, countRate never
			// runs, so charge, premium and rate are never set on safeOrder.
			if (bundle.getSerializable(Constants.PASS_SAFE_TYPE) != null) {
				safeTypeBean = (SafeTypeBean) getIntent().getExtras().getSerializable(Constants.PASS_SAFE_TYPE);
				ttv_safe_type.setTv_right(safeTypeBean.getName());
				safeOrder.setInsurance_type(safeTypeBean.getSafe_type());
				initWatch(safeTypeBean.getSafe_type());
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			applySafe();
			break;
		case R.id.ttv_safe_type:
			if (TextUtils.isEmpty(tav_safe_price.getMiddleEdit().getText())) {
				Utils.showToast("请先输入保额");
			} else {
				Intent intent = new Intent();
				intent.setClass(this, ActivitySafeType.class);
				startActivityForResult(intent, Constants.BACK_SAFE_TYPE);
			}
			break;
		case R.id.ttv_from:
			currentType = Constants.BACK_FROM_ADDRESS;
			turnToNextActivityForResult(ActivityCommonChooseAddress.class, Constants.BACK_FROM_ADDRESS);
			break;
		case R.id.ttv_to:
			currentType = Constants.BACK_TO_ADDRESS;
			turnToNextActivityForResult(ActivityCommonChooseAddress.class, Constants.BACK_TO_ADDRESS);
			break;
		case R.id.ttv_send_time:
			timeSelected();
			break;
		case R.id.tv_safe_know:
			turnToSubject(false);
			break;
		case R.id.tv_safe_protocol:
			turnToSubject(true);
			break;
		}

	}

	// 时间选择
	private void timeSelected() {
		// The picked string goes straight into the send-time row. applySafe parses that row with
		// yyyy-MM-dd HH:mm, so the dialog's text has to follow that pattern.
		final ChooseTimeDialog dialog = ChooseTimeDialog.newInstance(this);
		dialog.show(getSupportFragmentManager(), "ChooseDialog");
		dialog.setOnSureListener(new BaseDialogFragment.OnSureListener() {
			@Override
			public void doSure(Object item) {
				ttv_send_time.setTv_right((String) item);
			}
		});
	}

	private void addressSelected() {
		final ChooseAddressDialog dialog = ChooseAddressDialog.newInstance(this);
		dialog.show(getSupportFragmentManager(), "ChooseAddressDialog");
		dialog.setOnSureListener(new BaseDialogFragment.OnSureListener() {
			@Override
			public void doSure(Object item) {
				Address address = (Address) item;
				if (currentType == Constants.BACK_FROM_ADDRESS) {
					ttv_from.setTv_right(address.getProvince() + "-" + address.getCity());
					safeOrder.setStart(address.getProvince() + "-" + address.getCity());
				} else {
					ttv_to.setTv_right(address.getProvince() + "-" + address.getCity());
					safeOrder.setEnd(address.getProvince() + "-" + address.getCity());
				}
			}
		});
	}

	// 提交订单
	private void applySafe() {
		// The agreement checkbox gates everything: while it is unchecked, nothing is read and
		// nothing is sent.
		if (!protocol_check.isChecked()) {
			Utils.showToast("请同意保险条款和保险须知");
		} else {
			String applicant = tav_safe_send_person.getEditMiddleText();
			String applicant_id = tav_safe_send_person_id.getEditMiddleText();
			String insured = tav_safe_accept_person.getEditMiddleText();
			String insured_id = tav_safe_accept_person_id.getEditMiddleText();

			String pack = tav_gooods_package.getEditMiddleText();
			String goods = tav_gooods_name.getEditMiddleText();
			String number = tav_gooods_meter.getEditMiddleText(); 
			String weight = tav_gooods_weight.getEditMiddleText();

			String driver = tav_shipyard.getEditMiddleText();
			String car_license = tav_ship_no.getEditMiddleText();
			String phone = tav_shipyard_phone.getEditMiddleText();

			tav_gua_no.getEditMiddleText();
			String start_time = ttv_send_time.getRightText();
			// A zero result here is treated further down as a missing departure time.
			long time = DateUtil.getTime(start_time, "yyyy-MM-dd HH:mm");
			// A typed order number replaces the one taken from the passed Order; blank input
			// leaves the current value in place at this point.
			if (!TextUtils.isEmpty(tav_order_num.getEditMiddleText())) {
				safeOrder.setOrder_number(tav_order_num.getEditMiddleText());
			}
			// Only the first failing check shows a toast, so each tap reports one field. Insurance
			// type and charge are read from safeOrder, not from views, because initData and
			// countRate store them there. The two ID fields are never checked and are sent as
			// typed.
			if (TextUtils.isEmpty(safeOrder.getInsurance_type())) {
				Utils.showToast("请选择保险类型");
			} else if (TextUtils.isEmpty(safeOrder.getCharge())) {
				Utils.showToast("请填写保险金额");
			} else if (TextUtils.isEmpty(applicant)) {
				Utils.showToast("请填写投保人");
			} else if (TextUtils.isEmpty(insured)) {
				Utils.showToast("请填写被保人");
			} else if (TextUtils.isEmpty(driver)) {
				Utils.showToast("请填写载具驾驶员");
			} else if (TextUtils.isEmpty(car_license)) {
				Utils.showToast("请填写载具号码");
			} else if (TextUtils.isEmpty(phone)) {
				Utils.showToast("请填写手机号码");
			} else if (TextUtils.isEmpty(goods)) {
				Utils.showToast("请填写货物名称");
			} else if (TextUtils.isEmpty(pack)) {
				Utils.showToast("请填写包装");
			} else if (TextUtils.isEmpty(number)) {
				Utils.showToast("请填写数量");
			} else if (TextUtils.isEmpty(weight)) {
				Utils.showToast("请填写重量");
			} else if (TextUtils.isEmpty(safeOrder.getStart())) {
				Utils.showToast("请选择发货地");
			} else if (TextUtils.isEmpty(safeOrder.getEnd())) {
				Utils.showToast("请选择目的地");
			} else if (time == 0) {
				Utils.showToast("请填写出发时间");
			} else {
				// Typed values are copied in only after every check passes. A rejected attempt
				// therefore leaves the other fields of safeOrder as they were, apart from the
				// order number set above.
				safeOrder.setApplicant(applicant);
				safeOrder.setApplicant_id_card(applicant_id);
				safeOrder.setInsured(insured);
				safeOrder.setInsured_id_card(insured_id);
				safeOrder.setGoods(goods);
				safeOrder.setPack(pack);
				safeOrder.setNumber(number);
				safeOrder.setWeight(weight);
				safeOrder.setDriver(driver);
				safeOrder.setCar_license(car_license);
				safeOrder.setPhone(phone);
				safeOrder.setOrder_number(tav_order_num.getEditMiddleText());
				safeOrder.setStarttime(start_time);
				LogUtils.e(ActivitySafeAdd.class, safeOrder.toMap().toString());
				// Both callbacks hide the progress indicator. The fail callback does nothing else,
				// so the form stays as it is for another attempt.
				showProgress();
				ProtocolHelp.getInstance(this).protocolHelp(safeOrder.toMap(), Protocol.INSURE_CREATE, SafeOrder.class,
						new ProtocolHelp.HttpCallBack() {
							@Override
							public void success(Object object) {
								dissProgressBar();
								QuarizaApplication.IS_SAFE_REFRESH = true;
								// The cast matches the SafeOrder class passed with the request.
								ResultMap<SafeOrder> map = (ResultMap<SafeOrder>) object;
								turnToDetail(map.getData());
							}

							@Override
							public void fail(String msg) {
								dissProgressBar();
							}
						});

			}
		}
	}

	/**
	 * Passes the new record's insure_id as a string, then finishes this screen so Back does not
	 * return to an already submitted form.
	 */
	private void turnToDetail(SafeOrder safeOrder) {
		Intent intent = new Intent();
		intent.setClass(this, ActivitySafeOrderDatail.class);
		intent.putExtra(Constants.PASS_SAFE_ORDER_NUMBER, String.valueOf(safeOrder.getInsure_id()));
		startActivity(intent);
		finish();
	}

	// 跳到保险协议条款
	private void turnToSubject(boolean isProtocol) {
		Intent intent = new Intent();
		intent.setClass(this, ActivitySubject.class);
		intent.putExtra(Constants.PASS_URL, isProtocol ? "file:///android_asset/insure.Notice.html" : "file:///android_asset/insure.Provision.html");
		intent.putExtra(Constants.PASS_TITLE, isProtocol ? "保险条款" : "保险须知");
		startActivity(intent);

	}

	/**
	 * Caps the amount at max, picks a rate from the type and amount band, and shows the rate, its
	 * description and the premium. It then stores charge, premium and rate in safeOrder. The
	 * premium is p * rate * 10. For example, type 1 with "100" falls in the 80 to 150 band, so the
	 * rate is 0.2 and the premium is 100 * 0.2 * 10 = 200. Types 3 and 5 use one flat rate, and
	 * any other type leaves the rate at 0. Non-numeric text makes Float.valueOf throw.
	 */
	private void countRate(int type, String price, int max) {
		double rate = 0;
		float p = Float.valueOf(price);
		// After this cap, p never exceeds max, which is 300 for types 1 and 2. So one of their
		// three bands always matches, and amounts below 80 fall into the first band.
		if (p > max) {
			Utils.showToast("该险种最大支持金额为" + max + "万元");
			// Rewrites the field to the cap and puts the cursor at index 3, which is the length of
			// both caps, 300 and 500.
			tav_safe_price.setTv_middle(max+"");
			tav_safe_price.getMiddleEdit().setSelection(3);
			p = max;
		}
		switch (type) {
		case 1:
			if (p < 80) {
				rate = 0.15;
				tv_rate_des.setText(getResources().getString(R.string.free_rate1));
			} else if (p >= 80 && p < 150) {
				rate = 0.2;
				tv_rate_des.setText(getResources().getString(R.string.free_rate2));
			} else if (p >= 150 && p <= 300) {
				tv_rate_des.setText(getResources().getString(R.string.free_rate3));
				rate = 0.3;
			}
			break;
		case 2:
			if (p < 80) {
				rate = 0.2;
				tv_rate_des.setText(getResources().getString(R.string.free_rate1));
			} else if (p >= 80 && p < 150) {
				rate = 0.25;
				tv_rate_des.setText(getResources().getString(R.string.free_rate2));
			} else if (p >= 150 && p <= 300) {
				rate = 0.3;
				tv_rate_des.setText(getResources().getString(R.string.free_rate3));
			}

			break;
		case 3:
			rate = 0.5;
			tv_rate_des.setText(getResources().getString(R.string.free_rate2));
			break;
		case 5:
			rate = 0.3;
			tv_rate_des.setText(getResources().getString(R.string.free_rate2));
			break;
		}
		tv_rate.setText(rate + "");
		// The shown premium is formatted by Utils.getDoubleTwo, but setMoney stores the
		// unformatted product.
		tv_price.setText(Utils.getDoubleTwo(p * rate * 10));
		// Stores the capped amount, so a value above the cap is never sent.
		safeOrder.setCharge(p + "");
		safeOrder.setMoney(p * rate * 10 + "");
		safeOrder.setRate(rate + "");
	}

	// 初始化监听器
	private void initWatch(String safeType) {
		// The type string must be numeric, or Integer.valueOf throws.
		final int type = Integer.valueOf(safeType);
		int max = 0;
		if (type == 1 || type == 2) {
			max = 300;
		} else if (type == 3 || type == 5) {
			max = 500;
		}
		// max is reassigned above, so it is not effectively final and the anonymous watcher cannot
		// capture it. This field carries the cap to the watcher instead.
		finalMoney = max;
		tav_safe_price.getMiddleEdit().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String ss = s.toString();
				// An emptied field counts as 0. Clearing it therefore resets the premium to 0
				// instead of making Float.valueOf fail on empty text.
				if (ss == null || ss.length() == 0) {
					ss = "0";
				}
				countRate(type, ss, finalMoney);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored.
		if (resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			// Both address cases show and store the same province-city text that initData builds
			// from the order, replacing that value.
			case Constants.BACK_FROM_ADDRESS:
				Address addressFrom = (Address) bundle.getSerializable(Constants.PASS_ADDRESS);
				ttv_from.setTv_right(addressFrom.getProvince() + "-" + addressFrom.getCity());
				safeOrder.setStart(addressFrom.getProvince() + "-" + addressFrom.getCity());
				break;
			case Constants.BACK_TO_ADDRESS:
				Address addressTo = (Address) bundle.getSerializable(Constants.PASS_ADDRESS);
				ttv_to.setTv_right(addressTo.getProvince() + "-" + addressTo.getCity());
				safeOrder.setEnd(addressTo.getProvince() + "-" + addressTo.getCity());
				break;
			case Constants.BACK_SAFE_TYPE:
				String safeType = data.getStringExtra(Constants.PASS_SAFE_TYPE);
				safeType.split(",");
				break;
			}
		}

	}
}
