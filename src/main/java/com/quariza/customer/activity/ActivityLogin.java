/*
 * Signs a user in by phone and password, then sends them to whichever verification step they still
 * need. On start it asks for the phone-state permission and, once that is granted, reads the
 * device ID into devicedId, which is sent with the login. A successful request hands the returned
 * User to LoginManager, and turnToAuth then reads the verification flags from SettingUtil. Each
 * successful path finishes this screen, while a failure keeps it open behind a one-button dialog.
 */
package com.quariza.customer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.User;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.LoginManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DialogUtil;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.MD5Utils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TextEditView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ActivityLogin extends BaseActivity implements View.OnClickListener {
	private TextView tv_forget, tv_reg;
	private Button btn_login;
	private TextEditView ttv_phone, ttv_password;

	private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
	/**
	 * Starts empty and is filled only once the permission is held, so a login sent before the user
	 * grants it carries an empty device_id.
	 */
	private String devicedId ="";

	@Override
	protected int setLayoutView() {
		return R.layout.activity_login;
	}

	@Override
	protected void initViews() {
		ttv_phone = (TextEditView) findViewById(R.id.ttv_phone);
		ttv_password = (TextEditView) findViewById(R.id.ttv_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		tv_reg = (TextView) findViewById(R.id.tv_reg);
		btn_login.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		tv_reg.setOnClickListener(this);

		getDeviceId_2();
	}

	/**
	 * Stops with a toast if either field is empty. The password is sent as its MD5 hash together
	 * with fixed device and mode values and the device ID.
	 */
	private void login() {
		String phone = ttv_phone.getEditRightText();
		String pass = ttv_password.getEditRightText();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToast(this, "请输入手机号");
			return ;
		}
		if (TextUtils.isEmpty(pass)) {
			Utils.showToast(this, "请输入验证码");
			return ;
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("phone", phone);
		param.put("password", MD5Utils.md5(pass));
		param.put("device", "android");
		param.put("mode","1");
		param.put("device_id",devicedId);

		LogUtils.e(ActivityLogin.class,"devicedId:"+devicedId);

		showProgress();
		ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.USER_LOGIN, User.class, ProtocolManager.HttpMethod.POST, new ProtocolHelp.HttpCallBack() {
			@Override
			public void fail(String message) {
				dissProgressBar();
				// The dialog's button dismisses it by the id 10086 and posts ORDER_REFESH on the
				// EventBus.
				DialogUtil.showForOneButton(ActivityLogin.this, message, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.dismissDialog(10086);
						EventBus.getDefault().post(Constants.ORDER_REFESH);
					}
				});
			}

			@Override
			public void success(Object object) {
				dissProgressBar();
				// The result is cast to ResultMap<User>, matching the User.class passed with the
				// request.
				ResultMap<User> resultMap = (ResultMap<User>)object;
				User user = resultMap.getData();
				LoginManager.getInstance(ActivityLogin.this).saveUser(user);
				turnToAuth();
			}
		});
	}

	/**
	 * Picks the next screen from stored flags. Without personal verification the personal form
	 * opens. With it, a company status of "0" or "3" opens the company form, and any other status
	 * goes on through commonTunrn. Each branch then finishes login, so pressing back does not
	 * return here.
	 */
	private void turnToAuth(){
		/**个人认证*/
		if (!SettingUtil.getUserAuth()) {
			Intent intent = new Intent(this, ActivityAuthPersonalNew.class);
			startActivity(intent);
			finish();
		} else {
			/**企业认证*/
			if (SettingUtil.getCompanyAuth().equals("0") || SettingUtil.getCompanyAuth().equals("3")) {
				Intent intent = new Intent(this, ActivityAuthCompanyNew.class);
				startActivity(intent);
				finish();
			}else {
				commonTunrn();
				finish();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				login();
				break;
			case R.id.tv_forget:
				startActivity(new Intent(this, ActivityForget.class));
				break;
			case R.id.tv_reg:
				Intent intent = new Intent(this, ActivityCommonOrAgentSelect.class);
				intent.putExtra("action","reg");
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * If the permission is missing, this only sends a request and the ID is read later in
	 * onRequestPermissionsResult; if the permission is already held, the ID is read at once.
	 */
	private void getDeviceId_2() {
		//第一步：检查是否有相应的权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// 第二步：请求权限
			ActivityCompat.requestPermissions(
					this,       // 上下文
					new String[]{Manifest.permission.READ_PHONE_STATE},
					// 权限列表
					MY_PERMISSIONS_REQUEST_READ_PHONE_STATE); // 请求码
		} else {
			devicedId = getDevicedId();
		}

	}

	private String getDevicedId() {
		TelephonyManager tm=(TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();

	}

	/*重写 Activity 的 onRequestPermissionsResult() 方法来处理请求权限的响应*/
	@Override
	public void onRequestPermissionsResult ( int requestCode, String[] permissions, int[] grantResults){
		// Reads the ID only when the first result for this request is a grant; a denial leaves
		// devicedId empty.
		if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			//用户同意了
			devicedId = getDevicedId();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
