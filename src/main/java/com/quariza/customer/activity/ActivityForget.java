/*
 * Resets the account password in two steps: request an SMS code for a phone number, then submit
 * the code with a new password. Both steps check the phone format first. The code request starts a
 * countdown that blocks resending until it ends, and `onDestroy` cancels the countdown. A
 * successful reset shows a toast and closes the screen.
 */
package com.quariza.customer.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.MD5Utils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TextEditView;

import java.util.HashMap;
import java.util.Map;

public class ActivityForget extends BaseActivity implements OnClickListener {

	private TextEditView ttv_confirm_new_password, ttv_new_password, ttv_phone;
	private EditText edit_code;

	private TextView tv_code;
	private Button btn_finish;
	private View layout_code;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_forget;
	}

	@Override
	protected void initViews() {
		ttv_confirm_new_password = (TextEditView) findViewById(R.id.ttv_confirm_new_password);
		ttv_new_password = (TextEditView) findViewById(R.id.ttv_new_password);
		ttv_phone = (TextEditView) findViewById(R.id.ttv_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		tv_code = (TextView) findViewById(R.id.tv_code);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		layout_code = findViewById(R.id.layout_code);

		layout_code.setVisibility(View.VISIBLE);

		tv_code.setOnClickListener(this);
		btn_finish.setOnClickListener(this);

		// The timer is created here but started only after the SMS request succeeds, so a failed
		// request leaves the button usable.
		time = new TimeCount(Constants.COUNT_DOWN_TIME, 1000);
	}

	private void getCode() {
		String phone = ttv_phone.getEditRightText();

		// An empty or malformed number is rejected locally before any network call is made.
		if (TextUtils.isEmpty(phone) || !Utils.checkMobilePhoneNumber(phone)) {
			Utils.showToast(this, "请输入正确的手机号码");
			return;
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("phone", phone);
		// The verify type "2" is sent unchanged alongside the phone number for this SMS request.
		param.put("verifyType", "2");
		showProgress();

		ProtocolHelp.getInstance(this).getSms(param, new ProtocolHelp.HttpCallBack() {

			@Override
			public void fail(String message) {
				dissProgressBar();
				Utils.showToast(ActivityForget.this, message);
			}

			@Override
			public void success(Object object) {
				dissProgressBar();
				time.start();
				edit_code.requestFocus();
				Utils.showToast(ActivityForget.this, "短信发生成功,请注意查收");
			}
		});
	}

	private void changeFinish() {
		String phone = ttv_phone.getEditRightText();

		if (TextUtils.isEmpty(phone) || !Utils.checkMobilePhoneNumber(phone)) {
			Utils.showToast(this, "请先输入正确的手机号码");
			return;
		}

		String code = edit_code.getText().toString();
		if (TextUtils.isEmpty(code)) {
			Utils.showToast(this, "请先输入验证码");
			return;
		}

		String password = ttv_new_password.getEditRightText();
		String password_confirm = ttv_confirm_new_password.getEditRightText();

		// Equality is checked before length. Two empty fields therefore pass this test and are
		// then rejected by the six-character minimum, because a length of 0 is less than 6.
		if (!password.equals(password_confirm)) {
			Utils.showToast(this, "两次密码不一致");
			return;
		}

		if (password.length() < 6) {
			Utils.showToast("密码至少6位");
			return;
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("phone", phone);
		// Only the MD5 digest of the new password is sent, together with the SMS code.
		param.put("password", MD5Utils.md5(password));
		param.put("verify", code);
		showProgress();

		ProtocolHelp.getInstance(this).protocolHelp(param,
				Protocol.USER_RESET_PASSWORD, new ProtocolHelp.HttpCallBack() {

					@Override
					public void fail(String message) {
						dissProgressBar();
						Utils.showToast(ActivityForget.this, message);
					}

					@Override
					public void success(Object object) {
						dissProgressBar();
						Utils.showToast(ActivityForget.this, "密码重置成功 请重新登录");

						finish();
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			getCode();
			break;
		case R.id.btn_finish:
			changeFinish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks, so the timer cannot update the text view after the
		// activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private TimeCount time;

	/**
	 * Drives the resend control: while counting it cannot be clicked and shows the remaining
	 * seconds, and at the end it goes back to its send label and becomes clickable again.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_code.setText("发送验证码");
			tv_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_code.setClickable(false);
			// Integer division drops the fraction, so 59999 ms remaining shows as "59秒".
			tv_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
