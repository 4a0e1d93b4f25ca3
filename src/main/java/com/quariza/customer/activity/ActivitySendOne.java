/*
 * First step of placing a shipment. initData copies the sender and receiver addresses from the
 * launching intent into a new Goods and shows them. The toggle, the two choice dialogs and the
 * operator-picker result each write their part into that same shared delivery object. check
 * validates the form and passes delivery on to ActivitySendTwo. delivery must exist before
 * initData or any listener runs, which is why initViews creates it first.
 */
package com.quariza.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quariza.customer.R;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.Goods;
import com.quariza.customer.bean.UserMatch;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TwoTvView;

/*发货界面1*/
public class ActivitySendOne extends BaseActivity implements View.OnClickListener {

	private ToggleButton tbtn_match;
	private TwoTvView ttv_match;    // 指定运营商
	private Button btn_next;            // 下一步
	private TextView tv_from, tv_to;    // 来收地址
	private TwoTvView ttv_goods_name; // 货物名称
	private TwoTvView ttv_goods_unit; // 货物单位
	private TwoTvView ttv_goods_count; // 货物数量
	private View layout_item;           // Item层
	private TwoTvView ttv_trans_type;   // 运输工具
	private TwoTvView ttv_goods_type;   // 货物类型

	private Goods delivery;             // 发货单

	@Override 
	protected int setLayoutView() {
		return R.layout.activity_send_one;
	}

	@Override 
	protected void initViews() {
		// Created before the listeners are registered and before initData runs, because all of
		// them write into this object.
		delivery = new Goods();
		layout_item = findViewById(R.id.layout_item);
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_to = (TextView) findViewById(R.id.tv_to);
		ttv_match = (TwoTvView) findViewById(R.id.ttv_match);
		ttv_goods_name = (TwoTvView) findViewById(R.id.ttv_goods_name);
		ttv_goods_unit = (TwoTvView) findViewById(R.id.ttv_goods_unit);
		ttv_goods_count = (TwoTvView) findViewById(R.id.ttv_goods_count);
		ttv_goods_type = (TwoTvView) findViewById(R.id.ttv_goods_type);
		ttv_trans_type = (TwoTvView) findViewById(R.id.ttv_trans_type);
		btn_next = (Button) findViewById(R.id.btn_next);
		tbtn_match = (ToggleButton) findViewById(R.id.tbtn_match);
		// Keeps the direction flag and the visible rows in step. When checked, delivery is marked
		// "1", the operator row shows and the item layout hides. When unchecked, the flag is "0"
		// and the item layout shows again.
		tbtn_match.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override 
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					delivery.setIs_directiona("1");
					ttv_match.setVisibility(View.VISIBLE);
					layout_item.setVisibility(View.GONE);
				} else {
					delivery.setIs_directiona("0");
					ttv_match.setVisibility(View.GONE);
					layout_item.setVisibility(View.VISIBLE);
				}
			}
		});
		ttv_trans_type.setOnClickListener(this);
		ttv_goods_unit.setOnClickListener(this);
		ttv_goods_type.setOnClickListener(this);
		ttv_match.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// 获得地址
		Bundle bundle = getIntent().getExtras();
		Address from = (Address) bundle.getSerializable(Constants.FROM_ADDRESS);
		Address to = (Address) bundle.getSerializable(Constants.TO_ADDRESS);
		// 放入货物
		delivery.setBegin_province(from.getProvince());
		delivery.setBegin_city(from.getCity());
		delivery.setBegin_place(from.getDetail());
		delivery.setEnd_province(to.getProvince());
		delivery.setEnd_city(to.getCity());
		delivery.setEnd_place(to.getDetail());

		// The three parts are joined with no separator, so a province "A", city "B" and detail "C"
		// display as "ABC".
		tv_from.setText(from.getProvince() + from.getCity() + from.getDetail());
		tv_to.setText(to.getProvince() + to.getCity() + to.getDetail());

	}

	// 下一步

	private void check() {
		// Checks run in a fixed order, and only the first failure is shown as a toast. Goods type
		// and ship type were filled earlier by the dialogs, while name and count are read from the
		// edit fields here.
		String goods_name = ttv_goods_name.getRightEditText();
		String goods_account = ttv_goods_count.getRightEditText();

		if (TextUtils.isEmpty(goods_name)) {
			Utils.showToast(this, "请填写货物名称");
		} else if (TextUtils.isEmpty(goods_account)) {
			Utils.showToast(this, "请填写货物数量");
		} else if (TextUtils.isEmpty(delivery.getGoods_type())) {
			Utils.showToast(this, "请选择货物类型");
		} else if (TextUtils.isEmpty(delivery.getShip_type())) {
			Utils.showToast(this, "请选择载具类型");
		} else {
			// Name and count reach delivery only after every check passes, and the count is stored
			// through setMeter.
			delivery.setGoods_name(goods_name);
			delivery.setMeter(goods_account);
			Intent intent = new Intent();
			intent.setClass(this, ActivitySendTwo.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(Constants.PASS_GOODS, delivery);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next: // 下一步
				check();
				break;

			case R.id.ttv_goods_type: // 货物类型
				new AlertDialog.Builder(this)
				.setTitle("货物类型")
				.setItems(R.array.goods_type, new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialog, int which) {
						// The row shows the label from the array, but delivery stores a code.
						// Index 0 stores "heavy" and index 1 stores "bubble". Any other index
						// shows the label but stores no code, so check still rejects an unset
						// goods type.
						String[] goods_type = getResources()
								.getStringArray(R.array.goods_type);
						ttv_goods_type.setTv_right(goods_type[which]);
						switch (which) {
						case 0:
							delivery.setGoods_type("heavy");
							break;
						case 1:
							delivery.setGoods_type("bubble");
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override 
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
				break;
			case R.id.ttv_match: // 指定运营商
				// The result comes back through onActivityResult, which matches on the same
				// BACK_MATCH request code.
				Intent intent = new Intent();
				intent.setClass(this, ActivityMatch.class);
				// Request code BACK_MATCH must match the case in onActivityResult.
				startActivityForResult(intent, Constants.BACK_MATCH);
				break;
			case R.id.ttv_trans_type: // 运输工具
				new AlertDialog.Builder(this)
				.setTitle("载具类型")
				.setItems(R.array.trans_type, new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialog, int which) {
						String[] goods_type = getResources()
								.getStringArray(R.array.trans_type);
						ttv_trans_type.setTv_right(goods_type[which]);
						// Unlike goods type, ship type stores the displayed label itself rather
						// than a code.
						delivery.setShip_type(goods_type[which]);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override 
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				break;

			default:
				break;
		}
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for BACK_MATCH is handled. A cancelled picker leaves the operator row
		// and the match user id unchanged. The returned intent must carry PASS_USER_MATCH.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case Constants.BACK_MATCH:
					Bundle bundle = data.getExtras();
					UserMatch user_match = (UserMatch) bundle.getSerializable(Constants.PASS_USER_MATCH);
					// The same user id is both shown on the row and stored as the directed match
					// user on delivery.
					ttv_match.setTv_right(user_match.getUser_id());
					delivery.setDir_match_user_id(user_match.getUser_id());
					break;
			}
		}
	}
}
