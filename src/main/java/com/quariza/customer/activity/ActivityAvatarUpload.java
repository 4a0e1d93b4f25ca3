/*
 * Lets the user pick a profile picture and upload it as the account avatar. Tapping the head area
 * opens ChangePortraitActivity; the returned path is previewed and kept in file_path, and confirm
 * uploads that file to USER_UPAVATAR. After a successful upload the returned path is cached as the
 * user avatar and the image caches are cleared before leaving through commonTunrn.
 * ActivityAuthCompanyNew sends users here when no user avatar is cached.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quariza.customer.R;
import com.quariza.customer.activity.avatar.ChangePortraitActivity;
import com.quariza.customer.bean.AvatarBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.DataCleanManager;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TitleBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ActivityAvatarUpload extends BaseActivity implements
		View.OnClickListener {
	private Button btn_confirm;
	private View layout_head;
	private CircleImageView img_head;
	private TitleBar title_bar;
	/**
	 * Path of the last picked image; confirm does nothing while it is null or empty.
	 */
	private String file_path;

	@Override
	protected void initViews() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		layout_head = findViewById(R.id.layout_head);
		img_head = (CircleImageView) findViewById(R.id.img_head);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		title_bar.setTitleBarRightClickListener(this);
		layout_head.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_avatar_upload;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if(!TextUtils.isEmpty(file_path)){
				uploadFile(file_path);
			}
			break;

		case R.id.layout_head:
			// Request code CHANGE_PORTRAIT must match onActivityResult. Unlike the company screen, no
			// PASS_IS_CIRCLE extra is passed.
			startActivityForResult(new Intent(this,ChangePortraitActivity.class), Constants.CHANGE_PORTRAIT);
			overridePendingTransition(R.anim.change_portrait_in,
					R.anim.dialog_stay);
			break;

		case R.id.title_bar_right:
			commonTunrn();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request CHANGE_PORTRAIT with result code 2. A later pick replaces the
		// earlier path.
		if(Constants.CHANGE_PORTRAIT==requestCode 
				&& 2==resultCode){
			String file_path=data.getStringExtra("file_path");
			ImageLoader.getInstance().displayImage("file:///"+file_path, img_head);
			this.file_path=file_path;
		}
	}
	
	/**
	 * Checks that the file still exists, then uploads it alone under the "avatar" key with no text
	 * parameters.
	 */
	private void uploadFile(String path) {
		File file = new File(path);
		LogUtils.e(ActivityPersonalInfo.class, file.getPath());
		if (!file.exists()) {
			Utils.showToast("文件不存在");
			return;
		}
		Map<String, File> fileMap = new HashMap<String, File>();
		fileMap.put("avatar", file);
		showProgress();
		ProtocolManager.getInstance().uploadFile(null, Protocol.USER_UPAVATAR,
				new ProtocolManager.ReponseCallback() {

					@Override
					public void success(String response) {
						dissProgressBar();
						ResultMap<AvatarBean> resultMap = ResultMap.fromJson(
								response, AvatarBean.class);
						// A null parse result or a non-zero code shows the timeout toast; a
						// request failure shows the same message.
						if (resultMap == null || resultMap.getCode() != 0) {
							Utils.showToast("链接超时，请稍后重试");
						} else {
							DataCleanManager.getInstance(
									ActivityAvatarUpload.this).deleteImages();
							Utils.showToast("头像上传成功");
							SettingUtil.setUserAvatar(resultMap.getData()
									.getPath());
							// Clearing ImageLoader's memory and disk caches makes later loads
							// fetch images again rather than reuse cached copies.
							ImageLoader.getInstance().clearMemoryCache();
							ImageLoader.getInstance().clearDiskCache();
							commonTunrn();
						}
					}

					@Override
					public void fail(String e) {
						dissProgressBar();
						Utils.showToast("链接超时，请稍后重试");
					}
				}, fileMap);
	}

}
