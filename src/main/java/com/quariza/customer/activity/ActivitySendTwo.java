/*
 * Second and final step of placing a shipment. It takes the Goods built by ActivitySendOne and
 * adds the quote, loading and arrival deadlines, the receiver's name and phone, the payment method
 * and the insurance choice. sendGoods checks these fields and sends delivery.toMap() through
 * ProtocolHelp to Protocol.SHIP_DELIVER. On success it closes the activities held by
 * MyActivityManager and then this one. The dialogs and sendGoods all work on the same delivery
 * object.
 */
package com.quariza.customer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.bean.Goods;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TwoTvView;

/*发货界面2*/
public class ActivitySendTwo extends BaseActivity implements View.OnClickListener {

	private TwoTvView ttv_lastest_price_time;   // 最迟报价时间
	private TwoTvView ttv_lastest_put_time;     // 最迟装货时间
	private TwoTvView ttv_lastest_arrive_time;  // 最迟到达时间
	private Button btn_next;                    // 下一步


	private TwoTvView ttv_accept_name;          // 收货人姓名
	private TwoTvView ttv_accept_phone;         // 收货人电话

	private TwoTvView ttv_pay_method;           // 支付方式
	private TwoTvView ttv_safe_method;          // 是否保险

	private Goods delivery;         // 发货单

	@Override 
	protected int setLayoutView() {
		return R.layout.activity_send_two;
	}

	@Override 
	protected void initViews() {
		Bundle bundle = getIntent().getExtras();
		// This is the Goods placed under PASS_GOODS by ActivitySendOne, already holding the
		// addresses, goods details and any match user.
		delivery = (Goods) bundle.getSerializable(Constants.PASS_GOODS);

		ttv_lastest_price_time = (TwoTvView) findViewById(R.id.ttv_lastest_price_time);
		ttv_lastest_put_time = (TwoTvView) findViewById(R.id.ttv_lastest_put_time);
		ttv_lastest_arrive_time = (TwoTvView) findViewById(R.id.ttv_lastest_arrive_time);
		ttv_accept_name = (TwoTvView) findViewById(R.id.ttv_accept_name);
		ttv_accept_phone = (TwoTvView) findViewById(R.id.ttv_accept_phone);
		ttv_pay_method = (TwoTvView) findViewById(R.id.ttv_pay_method);
		ttv_safe_method = (TwoTvView) findViewById(R.id.ttv_safe_method);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		ttv_lastest_price_time.setOnClickListener(this);
		ttv_lastest_put_time.setOnClickListener(this);
		ttv_lastest_arrive_time.setOnClickListener(this);
		ttv_safe_method.setOnClickListener(this);
		ttv_pay_method.setOnClickListener(this);
	}

	// 完成
	private void sendGoods() {
		// The deadlines are read from the rows' display text, while the receiver fields are read
		// from their edit boxes.
		String price_time = ttv_lastest_price_time.getRightText();
		String put_time = ttv_lastest_put_time.getRightText();
		String arrive_time = ttv_lastest_arrive_time.getRightText();
		String name = ttv_accept_name.getRightEditText();
		String phone = ttv_accept_phone.getRightEditText();
		// 时间戳
		long quote = DateUtil.getTime(price_time);
		long load = DateUtil.getTime(put_time);
		long arrive = DateUtil.getTime(arrive_time);
		if (quote == 0 || load == 0) {
			Utils.showToast(this, "请正确选择时间");
		} else if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
			Utils.showToast(this, "请完整填写收货人信息");
		} else {
			if (arrive > 0) {
				delivery.setEnd_time(String.valueOf(arrive));
			}
			// 放入time
			delivery.setReceiver_name(name);
			delivery.setReceiver_phone(phone);
			delivery.setQuote_time(String.valueOf(quote));
			delivery.setLoading_time(String.valueOf(load));

			// Both callbacks dismiss the progress. On failure delivery keeps its filled fields, so
			// pressing the button again resends the same data.
			showProgress();
			ProtocolHelp.getInstance(this).protocolHelp(delivery.toMap(),
					Protocol.SHIP_DELIVER, new ProtocolHelp.HttpCallBack() {
						@Override 
						public void success(Object object) {
							dissProgressBar();
							// Ends the activities tracked by the manager, then this one, so the
							// user leaves the whole sending flow.
							MyActivityManager.getInstance().finishAllActivity();
							finish();
						}

						@Override 
						public void fail(String message) {
							dissProgressBar();
						}
					});
		}

	}


	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				sendGoods();
				break;
			case R.id.ttv_lastest_arrive_time:
				// Deadlines must be chosen in order. A put-time row whose text lacks the year
				// character "年" counts as not chosen, and only a toast is shown.
				if (ttv_lastest_put_time.getRightText().indexOf("年") < 0) {
					Utils.showToast("请先选择最迟装货时间");
				}
				break;
			case R.id.ttv_lastest_put_time:
				if (ttv_lastest_price_time.getRightText().indexOf("年") < 0) {
					Utils.showToast("请先选择最迟报价时间");
				}
				break;
			case R.id.ttv_safe_method: // 是否购买保险
				new AlertDialog.Builder(this)
				.setTitle("是否购买保险")
				.setItems(R.array.safe_method, new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialog, int which) {
						String[] goods_type = getResources()
								.getStringArray(R.array.safe_method);
						ttv_safe_method.setTv_right(goods_type[which]);
						// Stores the chosen index as a string, so the first item gives "0" and the
						// second gives "1".
						delivery.setIs_insurance(which + "");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override 
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
				break;
			case R.id.ttv_pay_method: // 支付方式
				new AlertDialog.Builder(this)
				.setTitle("付款方式")
				.setItems(R.array.pay_method, new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialog, int which) {
						String[] goods_type = getResources()
								.getStringArray(R.array.pay_method);
						ttv_pay_method.setTv_right(goods_type[which]);
						// Indices 0, 1 and 2 map to "1", "2" and "3". Any further index shows its
						// label but leaves the payment method unchanged.
						switch (which) { 
							case 0:
								delivery.setPayment_method("1");
								break;
							case 1:
								delivery.setPayment_method("2");
								break;
							case 2:
								delivery.setPayment_method("3");
								break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
				break;
			default:
				break;
		}
	}
}
