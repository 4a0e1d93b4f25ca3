/*
 * Builds and submits a special-line order, either station-to-station when the special_type extra
 * is "2" or door-to-door otherwise, with initViews choosing which fields are shown and wired. A
 * single SpecialOrderConfirmBean, created from the intent extras, is the shared state. The time
 * dialog (through dealTime) and the address picker (through onActivityResult) write into it as the
 * user chooses. confirmOrder then copies in the typed fields, checks them in a fixed order and
 * posts the bean's map, and turnToOrder leaves the screen on success. Three text watchers keep at
 * most one of weight, volume and piece count filled.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.SpecialOrderConfirmBean;
import com.quariza.customer.bean.SpecialOrderTemp;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.AddressShowView;
import com.quariza.customer.view.ExtendedEditText;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.widget.BaseDialogFragment;
import com.quariza.customer.view.widget.ChooseTimeNewDialog;

import java.util.Calendar;

/**
 * One screen serves both order modes. Views that belong only to door-to-door mode stay null in
 * station mode, because they are looked up only in that branch.
 */
public class ActivitySepecialConfirm extends BaseActivity implements
		View.OnClickListener {

	private TitleBar title_bar;
	private TwoTvView ttv_goods_name, ttv_get_time, ttv_put_time,
			ttv_accept_name, ttv_accept_phone;
	private AddressShowView address_start, address_accept;
	private Button btn_confirm;
	private SpecialOrderConfirmBean specialOrderConfirmBean;
	/**
	 * Both come from intent extras. special_type picks the layout branch and decides whether a
	 * chosen time is stored as a fetch time or a delivery time.
	 */
	private String cer_id, special_type;
	private EditText et_price;
	private ExtendedEditText goods_weight, goods_cube, goods_num;
	private RadioGroup type_weight;
	private View door_to_door_layout;
	/**
	 * Is 1 while the radio button with id rbtn_kg is checked and 2 for any other choice.
	 * confirmOrder reads it to decide which bean field gets the weight text.
	 */
	private int weightType = 1;

	@Override
	protected void initViews() {
		cer_id = getIntent().getStringExtra(Constants.PASS_CER_ID);
		special_type = getIntent().getStringExtra(Constants.PASS_SPECIAL_TYPE);
		// The bean is created before any listener is attached, so every later callback writes into
		// this same instance.
		specialOrderConfirmBean = new SpecialOrderConfirmBean(special_type);
		specialOrderConfirmBean.setCer_id(cer_id);
		door_to_door_layout = findViewById(R.id.door_to_door_layout);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		goods_weight = (ExtendedEditText) findViewById(R.id.goods_weight);
		goods_cube = (ExtendedEditText) findViewById(R.id.goods_cube);
		goods_num = (ExtendedEditText) findViewById(R.id.goods_num);
		// Each field gets its own watcher. Typing in one field empties the other two, as described
		// at the watchers below.
		goods_weight.addTextChangedListener(tonTextWatch);
		goods_cube.addTextChangedListener(bulkTextWatch);
		goods_num.addTextChangedListener(numTextWatch);
		et_price = (EditText) findViewById(R.id.et_price);
		ttv_goods_name = (TwoTvView) findViewById(R.id.ttv_goods_name);
		ttv_put_time = (TwoTvView) findViewById(R.id.ttv_put_time);
		type_weight = (RadioGroup) findViewById(R.id.type_weight);
		type_weight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbtn_kg) {
					weightType = 1;
				} else {
					weightType = 2;
				}
			}
		});
		btn_confirm.setOnClickListener(this);

		// Compares the extra directly, so a missing extra throws here. Any value other than "2"
		// takes the door-to-door branch.
		if (special_type.equals("2")) {
			title_bar.setTitle("站到站-下单");
			door_to_door_layout.setVisibility(View.GONE);
			ttv_put_time.setVisibility(View.VISIBLE);
			ttv_put_time.setOnClickListener(this);
		} else {
			title_bar.setTitle("门到门-下单");
			address_start = (AddressShowView) findViewById(R.id.address_start);
			address_accept = (AddressShowView) findViewById(R.id.address_accept);
			ttv_get_time = (TwoTvView) findViewById(R.id.ttv_get_time);
			ttv_accept_name = (TwoTvView) findViewById(R.id.ttv_accept_name);
			ttv_accept_phone = (TwoTvView) findViewById(R.id.ttv_accept_phone);
			ttv_get_time.setOnClickListener(this);
			address_accept.setOnClickListener(this);
			address_start.setOnClickListener(this);
		}

	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_sepcial_order_confirm;
	}

	/**
	 * The request code passed in is how onActivityResult tells a pickup address from a destination
	 * address.
	 */
	private void turnToChooseAddress(int type) {
		Intent intent = new Intent(this, ActivityChooseAddress.class);
		intent.putExtra(Constants.PASS_IS_AREA, true);
		startActivityForResult(intent, type);
	}

	/**
	 * Opens the time dialog. On confirm, it writes the returned text into the tapped row and
	 * passes the same text to dealTime, so the display and the bean get the same value.
	 */
	private void timeSelected(final TwoTvView twoTvView) {

		ChooseTimeNewDialog dialog = ChooseTimeNewDialog.newInstance(this);
		dialog.show(getSupportFragmentManager(), "ChooseDialog");
		dialog.setOnSureListener(new BaseDialogFragment.OnSureListener() {

			@Override
			public void doSure(Object obj) {
				twoTvView.setTv_right((String) obj);
				dealTime((String) obj);
			}

		});

	}

	/**
	 * Expects the dialog text as "date,slot", where the first part uses the yyyy-MM-dd format. The
	 * date is turned into a long by DateUtil.getTime and stored as its decimal string, and the
	 * second part is stored as the time slot. When special_type is "1" both go into the fetch
	 * fields, and otherwise into the delivery fields. For example, "<date>,<slot>" with type "1"
	 * sets fetch_time to the converted number and fetch_timeslot to "<slot>".
	 */
	private void dealTime(String str) {
		String times[] = str.split(",");
		if (times != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			String date = times[0];
			String day = times[1];
			long fetch_time = DateUtil.getTime(date, "yyyy-MM-dd");
			if (special_type.equals("1")) {
				specialOrderConfirmBean
						.setFetch_time(String.valueOf(fetch_time));
			} else {
				specialOrderConfirmBean.setDelivery_time(String
						.valueOf(fetch_time));
			}
			if (special_type.equals("1")) {
				specialOrderConfirmBean.setFetch_timeslot(day);
			} else {
				specialOrderConfirmBean.setDelivery_timeslot(day);
			}
		}

	}

	/**
	 * The quantity fields are written into the bean before validation, so they are already stored
	 * even when a check below fails. Receiver name, phone, goods name and freight are written only
	 * after every check passes.
	 */
	private void confirmOrder() {
		String goods_name = ttv_goods_name.getRightEditText();
		String trans_price = et_price.getText().toString();
		String weight = goods_weight.getText().toString();
		String cube = goods_cube.getText().toString();
		String num = goods_num.getText().toString();

		// The same text goes to the kg or the ton field depending on the radio choice at the
		// moment of pressing; an emptied field clears the value of an earlier press.
		specialOrderConfirmBean.setGoods_price_kg(weightType == 1 ? weight : "");
		specialOrderConfirmBean.setGoods_price_ton(weightType == 1 ? "" : weight);
		specialOrderConfirmBean.setGoods_price_cube(cube);
		specialOrderConfirmBean.setGoods_num(num);

		// The checks run in order: goods name, then at least one of weight, volume or count, then
		// freight. Only the first failing check shows a toast.
		if (TextUtils.isEmpty(goods_name)) {
			Utils.showToast("货物名称不能为空");
		} else if (TextUtils.isEmpty(weight) && TextUtils.isEmpty(cube)
				&& TextUtils.isEmpty(num)) {
			Utils.showToast("公斤/吨/方/件必须填写一项");
		} else if (TextUtils.isEmpty(trans_price)) {
			Utils.showToast("运费不能为空");
		} else {
			// This branch follows the bean's type_mode, not special_type. Mode "1" needs receiver
			// name, phone, both addresses and a fetch time. Any other mode needs only a delivery
			// time.
			if (specialOrderConfirmBean.getType_mode().equals("1")) {
				String accept_name = ttv_accept_name.getRightEditText();
				String accept_phone = ttv_accept_phone.getRightEditText();
				if (TextUtils.isEmpty(accept_name)) {
					Utils.showToast("收货人不能为空");
					return;
				} else if (TextUtils.isEmpty(accept_phone)) {
					Utils.showToast("收货人联系方式不能为空");
					return;
				} else if (TextUtils.isEmpty(specialOrderConfirmBean
						.getFetch_address())) {
					Utils.showToast("取货地址不能为空");
					return;
				} else if (TextUtils.isEmpty(specialOrderConfirmBean
						.getReceiver_address())) {
					Utils.showToast("收货地址不能为空");
					return;
				} else if (TextUtils.isEmpty(specialOrderConfirmBean
						.getFetch_time())) {
					Utils.showToast("取货时间不能为空");
					return;
				}
				specialOrderConfirmBean.setReceiver_name(accept_name);
				specialOrderConfirmBean.setReceiver_contact(accept_phone);

			} else {
				if (TextUtils.isEmpty(specialOrderConfirmBean
						.getDelivery_time())) {
					Utils.showToast("寄货时间不能为空");
					return;
				}
			}

			specialOrderConfirmBean.setGoods_name(goods_name);
			specialOrderConfirmBean.setFreight_price(trans_price);// 运费

			LogUtils.e(ActivitySepecialConfirm.class,
					specialOrderConfirmBean.toMap().toString());

			// The progress indicator shown here is hidden in both callbacks, so a failed request
			// never leaves it on screen.
			showProgress();
			ProtocolHelp.getInstance(this).protocolHelp(
					specialOrderConfirmBean.toMap(),
					Protocol.CONFIRM_SPECIALLINE_ORDER,
					SpecialOrderTemp.class, new ProtocolHelp.HttpCallBack() {

						@Override
						public void fail(String resultMsg) {
							dissProgressBar();
						}

						@Override
						public void success(Object object) {
							LogUtils.e(ActivityEmptyCarSpecialDetail.class,
									"success");
							dissProgressBar();
							turnToOrder();
						}

					});
		}

	}

	/**
	 * Agents are sent to the order list with PASS_TYPE 1 before the agent activity stack is
	 * closed. Other users close the stack, set the static refresh flag and finish this screen,
	 * without starting any new screen.
	 */
	private void turnToOrder() {
		if (SettingUtil.isAgent()) {
			Intent intent = new Intent(this, ActivitySpecialOrder.class);
			intent.putExtra(Constants.PASS_TYPE, 1);
			startActivity(intent);
			MyActivityManager.getInstance().finishAllActivityAgent();
		} else {
			MyActivityManager.getInstance().finishAllActivity();
			QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_WAIT = true;
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_start:// 起始地
			turnToChooseAddress(Constants.BACK_FROM_ADDRESS);
			break;
		case R.id.btn_confirm:
			confirmOrder();
			break;
		case R.id.ttv_put_time:
			timeSelected(ttv_put_time);
			break;
		case R.id.ttv_get_time:
			timeSelected(ttv_get_time);
			break;
		case R.id.address_accept:
			turnToChooseAddress(Constants.BACK_TO_ADDRESS);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled pick keeps the earlier address.
		if (resultCode == RESULT_OK) {
			if (requestCode == Constants.BACK_FROM_ADDRESS) {// 起始地
				Address fromAdress = (Address) data.getExtras()
						.getSerializable(Constants.PASS_ADDRESS);
				// The row shows province, city and district on its right side and the detail
				// below. The bean stores all four parts joined with no separator.
				address_start.setTv_right(fromAdress.getProvince()
						+ fromAdress.getCity() + fromAdress.getDistrict());
				address_start.setTv_info(fromAdress.getDetail());
				specialOrderConfirmBean.setFetch_address(fromAdress
						.getProvince()
						+ fromAdress.getCity()
						+ fromAdress.getDistrict() + fromAdress.getDetail());
			}

			if (requestCode == Constants.BACK_TO_ADDRESS) {// 目的地
				Address toAdress = (Address) data.getExtras().getSerializable(
						Constants.PASS_ADDRESS);

				address_accept.setTv_right(toAdress.getProvince()
						+ toAdress.getCity() + toAdress.getDistrict());
				address_accept.setTv_info(toAdress.getDetail());
				specialOrderConfirmBean.setReceiver_address(toAdress
						.getProvince()
						+ toAdress.getCity()
						+ toAdress.getDistrict()
						+ toAdress.getDetail());
			}
		}

	}

	/**
	 * The watcher for the weight field. In beforeTextChanged it removes the listeners of the
	 * volume and count fields. It then empties those two fields and re-attaches their watchers.
	 * Without the removal, emptying the volume field would fire bulkTextWatch, and that would
	 * empty the weight field the user is typing in. For example, typing "5" into weight leaves
	 * volume and count as "".
	 */
	private TextWatcher tonTextWatch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			goods_cube.clearTextChangedListeners();
			goods_num.clearTextChangedListeners();
		}

		@Override
		public void afterTextChanged(Editable s) {
			goods_cube.setText("");
			goods_num.setText("");
			goods_cube.addTextChangedListener(bulkTextWatch);
			goods_num.addTextChangedListener(numTextWatch);
		}
	};

	/**
	 * Same pattern as tonTextWatch, for the volume field: weight and count are emptied while their
	 * watchers are detached.
	 */
	private TextWatcher bulkTextWatch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			goods_weight.clearTextChangedListeners();
			goods_num.clearTextChangedListeners();
		}

		@Override
		public void afterTextChanged(Editable s) {
			goods_weight.setText("");
			goods_num.setText("");
			goods_weight.addTextChangedListener(tonTextWatch);
			goods_num.addTextChangedListener(numTextWatch);
		}
	};

	/**
	 * Same pattern for the piece-count field: weight and volume are emptied while their watchers
	 * are detached.
	 */
	private TextWatcher numTextWatch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			goods_weight.clearTextChangedListeners();
			goods_cube.clearTextChangedListeners();
		}

		@Override
		public void afterTextChanged(Editable s) {
			goods_weight.setText("");
			goods_cube.setText("");
			goods_weight.addTextChangedListener(tonTextWatch);
			goods_cube.addTextChangedListener(bulkTextWatch);
		}
	};

}
