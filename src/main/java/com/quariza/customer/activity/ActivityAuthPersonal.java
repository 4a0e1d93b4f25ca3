/*
 * Shows the user's real-name authentication form and submits the name and ID card number to
 * USER_VALIDATE. The PASS_COMMON_BOOLEAN extra sets how the title bar and back key behave. When it
 * is true, the left button and the back key close the screen; otherwise the right button clears
 * the activity stack and the back key is swallowed. When the cache says the user is already
 * authenticated, the form is read-only with a masked card number and no confirm button.
 */
package com.quariza.customer.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.TwoTvView;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人认证
 * 
 */
public class ActivityAuthPersonal extends BaseActivity implements
		View.OnClickListener {
	private TitleBar title_bar;
	private TwoTvView ttv_phone, ttv_name, ttv_card_id;
	private Button btn_confirm;
	/**
	 * Read from the PASS_COMMON_BOOLEAN extra, default false.
	 */
	private boolean fromMine = false;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_auth_personal;
	}

	@Override
	protected void initViews() {
		fromMine = getIntent().getBooleanExtra(Constants.PASS_COMMON_BOOLEAN,
				false);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		ttv_phone = (TwoTvView) findViewById(R.id.ttv_phone);
		ttv_name = (TwoTvView) findViewById(R.id.ttv_name);
		ttv_card_id = (TwoTvView) findViewById(R.id.ttv_card_id);
		ttv_phone.setTv_right(SettingUtil.getUserPhone());
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		if (fromMine) {
			// 来自个人中心
			title_bar.setTitle_bar_right("");
			title_bar.setTitleBarLeftClickListener(this);
		} else {
			title_bar.setTitleBarRightClickListener(this);
		}
		if (SettingUtil.getUserAuth()) {
			// 已认证
			btn_confirm.setVisibility(View.GONE);
			ttv_name.getRightEdit().setText(SettingUtil.getUserName());
			if (!TextUtils.isEmpty(SettingUtil.getUserCard())) {// 隐藏
				// Keeps the first three and last three characters with a fixed asterisk string
				// between them, whatever the length. For example, "123456789012345678" shows as
				// "123", the asterisks, then "678".
				ttv_card_id.getRightEdit().setText(
						SettingUtil.getUserCard().subSequence(0, 3)
								+ "***********"
								+ SettingUtil
										.getUserCard()
										.substring(
												SettingUtil.getUserCard()
														.length() - 3,
												SettingUtil.getUserCard()
														.length()));
			}
			ttv_name.getRightEdit().setEnabled(false);
			ttv_card_id.getRightEdit().setEnabled(false);
		} else {
			btn_confirm.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops with a toast if either field is empty. On success it caches the name, the card and the
	 * authenticated flag, marks the personal screen for refresh and clears the activity stack. On
	 * failure this code only dismisses the progress bar.
	 */
	private void auth() {
		final String id_num = ttv_card_id.getRightEditText();
		final String name = ttv_name.getRightEditText();
		if (TextUtils.isEmpty(id_num) || TextUtils.isEmpty(name)) {
			Utils.showToast("请先填充信息");
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("user_name", name);
		param.put("id_card", id_num);
		showProgress();
		ProtocolHelp.getInstance(this).protocolHelp(param,
				Protocol.USER_VALIDATE, new ProtocolHelp.HttpCallBack() {
					@Override
					public void success(Object object) {
						dissProgressBar();
						QuarizaApplication.IS_PERSONAL_REFRESH=true;
						Utils.showToast("认证成功");
						SettingUtil.setUserName(name);
						SettingUtil.setUserCard(id_num);
						SettingUtil.setUserAuth(true);
						MyActivityManager.getInstance().finishAllActivity();
						finish();
					}

					@Override
					public void fail(String message) {
						dissProgressBar();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed only when the screen was not opened with the extra set to
		// true.
		if (!fromMine && keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			auth();
			break;

		case R.id.title_bar_right:
			MyActivityManager.getInstance().finishAllActivity();
			finish();
			break;
			
		case R.id.title_bar_left:
			finish();
			break;
		}
	}
}
