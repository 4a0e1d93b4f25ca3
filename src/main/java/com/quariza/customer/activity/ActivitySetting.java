/*
 * Settings screen whose one button asks for confirmation in a dialog before logging out. The
 * server logout request runs first. Only when it succeeds does LoginManager clear the local login
 * and the screen close. On failure, only the progress indicator is hidden.
 */
package com.quariza.customer.activity;

import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.manager.LoginManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.view.widget.CommonDialog;

public class ActivitySetting extends BaseActivity implements View.OnClickListener {

	private Button btn_quit;

	@Override
	protected void initViews() {
		btn_quit = (Button) findViewById(R.id.btn_quit);
		btn_quit.setOnClickListener(this);

	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_setting;
	}

	private void quit() {
		showProgress();
		ProtocolHelp.getInstance(this).protocolHelp(Protocol.USER_LOGOUT,
				new ProtocolHelp.HttpCallBack() {

					@Override
					public void fail(String resultMsg) {
						dissProgressBar();

					}

					@Override
					public void success(Object object) {
						dissProgressBar();
						// The local session is cleared only after the server confirms the logout,
						// so a failed request leaves the user logged in.
						LoginManager.getInstance(ActivitySetting.this)
								.logout();
						finish();

					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quit:
			new CommonDialog(this).builder()
					.setTitle("提示").setContentMsg("是否确定退出登录")
					.setNegativeBtn("取消", null)
					.setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {

						@Override
						public void onPositive(View v) {
							quit();
						}
					}).show();
			break;

		default:
			break;
		}

	}

}
