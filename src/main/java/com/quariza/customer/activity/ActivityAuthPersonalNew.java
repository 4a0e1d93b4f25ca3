/*
 * A shorter real-name authentication form. It submits the name and ID card number to USER_VALIDATE
 * through ProtocolHelp and, on success, caches them and moves on to company authentication. Unlike
 * ActivityAuthPersonal it has no read-only state for already authenticated users and no back-key
 * override.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TextEditView;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人认证
 * 
 */
public class ActivityAuthPersonalNew extends BaseActivity implements
		View.OnClickListener {
	private TextEditView ttv_user_name, ttv_user_card_id;
	private Button btn_confirm;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_auth_personal_new;
	}

	@Override
	protected void initViews() {
		ttv_user_name = (TextEditView) findViewById(R.id.ttv_user_name);
		ttv_user_card_id = (TextEditView) findViewById(R.id.ttv_user_card_id);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	/**
	 * An empty name or number stops with a toast before any request is sent.
	 */
	private void auth() {
		final String name = ttv_user_name.getEditRightText();
		final String id_num = ttv_user_card_id.getEditRightText();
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
						turnToAuth();
					}

					@Override
					public void fail(String message) {
						dissProgressBar();
					}
				});
	}

	/**
	 * Clears the MyActivityManager stack first, then starts ActivityAuthCompanyNew and finishes
	 * this screen, so the company step follows the personal one.
	 */
	private void turnToAuth() {
		MyActivityManager.getInstance().finishAllActivity();
		Intent intent=new Intent(ActivityAuthPersonalNew.this,ActivityAuthCompanyNew.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			auth();
			break;

		// Both title bar buttons leave through commonTunrn without authenticating.
		case R.id.title_bar_right:
			commonTunrn();
			finish();
			break;
			
		case R.id.title_bar_left:
			commonTunrn();
			finish();
			break;
		}
	}
}
