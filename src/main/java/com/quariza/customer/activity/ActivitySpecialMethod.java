/*
 * Sends a pickup request for a chosen certificate. The user picks one address through
 * ActivityChooseAddress, and submitting posts a type_mode "1" order built from that address, the
 * cer_id extra, and the stored user name and phone. On success it opens the new order by the id
 * the server returns, reports RESULT_OK to its caller and closes.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.SpecialOrderTemp;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.AddressShowView;

import java.util.HashMap;
import java.util.Map;

public class ActivitySpecialMethod extends BaseActivity implements
		View.OnClickListener {
	private AddressShowView tav_special_address;
	private Button btn_submit;
	private String cer_id;
	/**
	 * Stays null until an address pick returns RESULT_OK. confirmOrder refuses to send while it is
	 * null.
	 */
	private Address address;// 上门接货 取货地址

	@Override
	protected void initViews() {
		cer_id = getIntent().getStringExtra(Constants.PASS_CER_ID);
		tav_special_address = (AddressShowView) findViewById(R.id.tav_special_address);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tav_special_address.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_special_method;
	}

	private void turnToChooseAddress(int type) {
		Intent intent = new Intent(this, ActivityChooseAddress.class);
		intent.putExtra(Constants.PASS_IS_AREA, true);
		startActivityForResult(intent, type);
	}

	private void confirmOrder() {

		if (address == null) {
			Utils.showToast("请选择取件地址");
		} else {
			showProgress();
			Map<String, String> map = new HashMap<String, String>();
			map.put("type_mode", "1");
			map.put("cer_id", cer_id);
			map.put("fetch_name", SettingUtil.getUserName());
			// Unlike ActivitySepecialConfirm, a comma separates the province, city and district
			// part from the detail here.
			map.put("fetch_address", address.getProvince() + address.getCity()
					+ address.getDistrict() + "," + address.getDetail());
			map.put("fetch_contact", SettingUtil.getUserPhone());

			ProtocolHelp.getInstance(this).protocolHelp(map,
					Protocol.CONFIRM_SPECIALLINE_ORDER,
					SpecialOrderTemp.class, new ProtocolHelp.HttpCallBack() {

						@Override
						public void fail(String resultMsg) {
							dissProgressBar();
						}

						@Override
						public void success(Object object) {
							dissProgressBar();
							@SuppressWarnings("unchecked")
							ResultMap<SpecialOrderTemp> resultMap = (ResultMap<SpecialOrderTemp>) object;
							// The success object is cast to ResultMap<SpecialOrderTemp>, and the
							// id it holds becomes the so_id of the order screen.
							turnToOrder(resultMap.getData().getId());
						}

					});
		}

	}

	/**
	 * Starts the order screen before setting RESULT_OK and finishing, so the caller sees success
	 * while the new screen is already opening.
	 */
	private void turnToOrder(String so_id) {
		Intent intent = new Intent(this, ActivitySpecialOrder.class);
		intent.putExtra(Constants.PASS_SO_ID, so_id);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tav_special_address:
			turnToChooseAddress(Constants.BACK_ADDRESS);
			break;
		case R.id.btn_submit:
			confirmOrder();
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// BACK_ADDRESS must match the code used in onClick. A cancelled pick leaves any earlier
			// address unchanged.
			if (requestCode == Constants.BACK_ADDRESS) {// 取货地址
				address = (Address) data.getExtras().getSerializable(
						Constants.PASS_ADDRESS);
				tav_special_address.setTv_right(address.getProvince()
						+ address.getCity() + address.getDistrict());
				tav_special_address.setTv_info(address.getDetail());
			}
		}
	}

}
