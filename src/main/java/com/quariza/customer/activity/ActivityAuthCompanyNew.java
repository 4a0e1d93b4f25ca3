/*
 * Collects a logistics company's name, address, a required card or plaque photo and an optional
 * business licence photo, and sends them either as a new authentication or as an edit of an
 * existing one. initViews reads the cached company status to prefill the form and set isEdit, and
 * the confirm button then routes to editLogInfo or authCompany. Image picks go through
 * ChangePortraitActivity: onClick records the tapped slot in currentMode, and onActivityResult
 * uses it to store the returned path and flag that slot as changed. On success both upload paths
 * copy the server's company data into SettingUtil and leave for avatar upload or commonTunrn.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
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
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.TwoTvView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 物流公司认证
 * 
 */
public class ActivityAuthCompanyNew extends BaseActivity implements
		View.OnClickListener {
	private TitleBar title_bar;
	private ImageView img_board, img_avatar;
	private TwoTvView ttv_phone, ttv_company_name, ttv_company_address;
	private Button btn_confirm;
	/**
	 * Values of currentMode that tell onActivityResult which image view and path a picked file
	 * belongs to.
	 */
	private static final int AVATAR = 0;
	private static final int BOARD = 1;
	/**
	 * Set in onClick just before the picker opens. It keeps its default of 0, which equals AVATAR,
	 * until an image is tapped.
	 */
	private int currentMode;
	/**
	 * Local file paths from the picker. They stay null until an image is picked on this screen,
	 * even in edit mode, where the shown images come from cached URLs.
	 */
	private String avatar_url, licenceUrl;
	/**
	 * These flags are set only when a new image is picked; editLogInfo attaches a file only for a
	 * flag that is true.
	 */
	private boolean isAvatarEdit = false;
	private boolean isLicenceEdit = false;
	/**
	 * True when the cached status is "3" or "2"; makes the confirm button call editLogInfo instead
	 * of authCompany.
	 */
	private boolean isEdit;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_auth_company_new;
	}

	@Override
	protected void initViews() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitleBarRightClickListener(this);
		ttv_phone = (TwoTvView) findViewById(R.id.ttv_phone);
		ttv_company_name = (TwoTvView) findViewById(R.id.ttv_company_name);
		ttv_company_address = (TwoTvView) findViewById(R.id.ttv_company_address);
		img_avatar = (ImageView) findViewById(R.id.img_avatar);
		img_board = (ImageView) findViewById(R.id.img_board);
		ttv_phone.setTv_right(SettingUtil.getUserPhone());
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		// Both fields start disabled, and every branch below re-enables them.
		ttv_company_name.getRightEdit().setEnabled(false);
		ttv_company_address.getRightEdit().setEnabled(false);
		btn_confirm.setOnClickListener(this);

		// Statuses "3" and "2" both prefill from the cache and switch to edit mode. The "3" branch
		// always requests the cached licence image, while the "2" branch loads it only when a
		// cached licence URL is present.
		if (SettingUtil.getCompanyAuth().equals("3")) {
			isEdit = true;
			ttv_company_name.getRightEdit().setText(
					SettingUtil.getCompanyName());
			ttv_company_address.getRightEdit().setText(
					SettingUtil.getCompanyAddress());
			if (!TextUtils.isEmpty(SettingUtil.getCompanyAvatar())) {
				Constants.displayImageOther(SettingUtil.getCompanyAvatar(),
						img_avatar);
			}
			Constants.displayImageOther(SettingUtil.getCompanyLicence(), img_board);
			ttv_company_name.getRightEdit().setEnabled(true);
			ttv_company_address.getRightEdit().setEnabled(true);
			img_avatar.setOnClickListener(this);
			img_board.setOnClickListener(this);
			btn_confirm.setVisibility(View.VISIBLE);
		}else if(SettingUtil.getCompanyAuth().equals("2")){
			isEdit = true;
			ttv_company_name.getRightEdit().setText(
					SettingUtil.getCompanyName());
			ttv_company_address.getRightEdit().setText(
					SettingUtil.getCompanyAddress());
			if (!TextUtils.isEmpty(SettingUtil.getCompanyAvatar())) {
				Constants.displayImageOther(SettingUtil.getCompanyAvatar(),
						img_avatar);
			}
			if (!TextUtils.isEmpty(SettingUtil.getCompanyLicence())) {
				Constants.displayImageOther(SettingUtil.getCompanyLicence(), img_board);
			}
			ttv_company_name.getRightEdit().setEnabled(true);
			ttv_company_address.getRightEdit().setEnabled(true);
			img_avatar.setOnClickListener(this);
			img_board.setOnClickListener(this);
			btn_confirm.setVisibility(View.VISIBLE);
		}  else {
			ttv_company_name.getRightEdit().setEnabled(true);
			ttv_company_address.getRightEdit().setEnabled(true);
			img_avatar.setOnClickListener(this);
			img_board.setOnClickListener(this);
			btn_confirm.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requires a name, an address and a newly picked card or plaque image, then posts them as
	 * multipart data to USER_ADD_LOGISTICS. Text goes in param and files go in fileMap under
	 * "avatar" and "business_license".
	 */
	private void authCompany() {
		final String name = ttv_company_name.getRightEditText();
		final String address = ttv_company_address.getRightEditText();
		if (TextUtils.isEmpty(address) || TextUtils.isEmpty(name)) {
			Utils.showToast("请先填写公司信息");
			return;
		}
		if (TextUtils.isEmpty(avatar_url)) {
			Utils.showToast("请先选择公司名片或牌匾");
			return;
		}
		Map<String, File> fileMap = new HashMap<String, File>();
		// The licence image is optional here: it is attached only when one was picked.
		if(!TextUtils.isEmpty(licenceUrl)){
			File file_licence = new File(licenceUrl);
			fileMap.put("business_license", file_licence);	
		}
		File file_avatar = new File(avatar_url);
		fileMap.put("avatar", file_avatar);
		Map<String, String> param = new HashMap<String, String>();
		param.put("name", name);
		param.put("address", address);
		showProgress();
		ProtocolManager.getInstance().uploadFile(param,
				Protocol.USER_ADD_LOGISTICS, new ProtocolManager.ReponseCallback() {
					@Override
					public void success(String response) {
						dissProgressBar();
						ResultMap<AvatarBean> resultMap = ResultMap
								.fromJson(response, AvatarBean.class);
						// A null parse result or any non-zero code is treated as failure with a
						// generic timeout toast; only code 0 counts as success.
						if (resultMap == null || resultMap.getCode() != 0) {
							Utils.showToast("链接超时，请稍后重试");
						} else {
							// Flags the personal screen for refresh and clears cached images. It
							// then overwrites each cached company field with the server's copy
							// before setting the status to "1".
							QuarizaApplication.IS_PERSONAL_REFRESH = true;
							DataCleanManager.getInstance(
									ActivityAuthCompanyNew.this)
									.deleteImages();
							// 公司认证成功
							AvatarBean avatarBean = resultMap.getData();
							SettingUtil.setCompanyBoard(avatarBean
									.getTablets());
							SettingUtil.setCompanyLicence(avatarBean.getBusiness_license());
							SettingUtil.setCompanyAddress(avatarBean
									.getAddress());
							// The company id here comes from getLogistics_id, while editLogInfo
							// reads getId.
							SettingUtil.setCompanyId(avatarBean
									.getLogistics_id());
							SettingUtil.setCompanyName(avatarBean.getName());
							SettingUtil.setCompanyAvatar(avatarBean
									.getAvatar());
							SettingUtil.setCompanyAuth("1");
							// 上传头像
							if (TextUtils.isEmpty(SettingUtil.getUserAvatar())) {
								// Taken when no user avatar is cached; otherwise commonTunrn runs.
								// This screen finishes either way.
								turnToNextActivity(ActivityAvatarUpload.class);
								finish();
							} else {
								commonTunrn();
								finish();
							}
						}
					}

					@Override
					public void fail(String e) {
						dissProgressBar();
						LogUtils.e(ActivityReg.class, e.toString());
						Utils.showToast(e);
					}
				}, fileMap);
	}

	/**
	 * Sends only what changed. logistics_id always goes; address and name go only when they differ
	 * from the cached values; each image file goes only when its edit flag is set. Example:
	 * changing just the address with no new image gives param {logistics_id, address} and a null
	 * fileMap. The success handling mirrors authCompany's.
	 */
	private void editLogInfo() {
		final String name = ttv_company_name.getRightEditText();
		final String address = ttv_company_address.getRightEditText();
		if (TextUtils.isEmpty(address) || TextUtils.isEmpty(name)) {
			Utils.showToast("请先填写公司信息");
			return;
		}
		Map<String, String> param = new HashMap<String, String>();

		// Stays null unless at least one image was picked again; whichever flag comes first
		// creates it.
		Map<String, File> fileMap = null;
		param.put("logistics_id", String.valueOf(SettingUtil.getCompanyId()));
		if (!SettingUtil.getCompanyAddress().equals(address)) {
			param.put("address", address);
		}
		if (!SettingUtil.getCompanyName().equals(name)) {
			param.put("name", name);
		}
		if (isAvatarEdit) {
			if (fileMap == null) {
				fileMap = new HashMap<String, File>();
			}
			File file_avatar = new File(avatar_url);
			fileMap.put("avatar", file_avatar);
		}
		if(isLicenceEdit){
			File file_licence = new File(licenceUrl);
			if (fileMap == null) {
				fileMap = new HashMap<String, File>();
			}
			fileMap.put("business_license", file_licence);
		}
		LogUtils.e(ActivityAuthCompanyNew.class, param.toString() + "--"
				+ fileMap);
		showProgress();
		ProtocolManager.getInstance().uploadFile(param,
				Protocol.USER_EDIT_LOGISTICS, new ProtocolManager.ReponseCallback() {

					@Override
					public void success(String response) {
						dissProgressBar();
						ResultMap<AvatarBean> resultMap = ResultMap
								.fromJson(response, AvatarBean.class);
						if (resultMap == null || resultMap.getCode() != 0) {
							Utils.showToast("链接超时，请稍后重试");
						} else {
							QuarizaApplication.IS_PERSONAL_REFRESH = true;
							DataCleanManager.getInstance(
									ActivityAuthCompanyNew.this)
									.deleteImages();
							// 公司认证成功
							AvatarBean avatarBean = resultMap.getData();
							SettingUtil.setCompanyBoard(avatarBean
									.getTablets());
							SettingUtil.setCompanyLicence(avatarBean.getBusiness_license());
							SettingUtil.setCompanyAddress(avatarBean
									.getAddress());
							SettingUtil.setCompanyName(avatarBean.getName());
							SettingUtil.setCompanyAvatar(avatarBean
									.getAvatar());
							// The company id here comes from getId and is stored as a string.
							SettingUtil.setCompanyId(String.valueOf(avatarBean
									.getId()));
							SettingUtil.setCompanyAuth("1");
							// 上传头像
							if (TextUtils.isEmpty(SettingUtil.getUserAvatar())) {
								turnToNextActivity(ActivityAvatarUpload.class);
								finish();
							} else {
								commonTunrn();
								finish();
							}
						}
					}

					@Override
					public void fail(String e) {
						dissProgressBar();
						LogUtils.e(ActivityReg.class, e.toString());
						Utils.showToast(e);
					}
				}, fileMap);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is returned unhandled without reaching super, so the inherited back
		// handling is bypassed for this key; all other keys go through super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens the picker with PASS_IS_CIRCLE false. The slot that receives the result is whatever
	 * currentMode holds when onActivityResult runs.
	 */
	private void turnToImage() {
		// Request code CHANGE_PORTRAIT must match the check in onActivityResult.
		startActivityForResult(new Intent(this, ChangePortraitActivity.class)
				.putExtra(Constants.PASS_IS_CIRCLE, false),
				Constants.CHANGE_PORTRAIT);
		overridePendingTransition(R.anim.change_portrait_in,
				R.anim.dialog_stay);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constants.CHANGE_PORTRAIT
				&& resultCode == 2) {
			switch (currentMode) {
			case AVATAR:
				isAvatarEdit = true;
				avatar_url = data.getStringExtra("file_path");
				ImageLoader.getInstance().displayImage("file:///" + avatar_url,
						img_avatar);
				break;
			case BOARD:
				isLicenceEdit = true;
				licenceUrl = data.getStringExtra("file_path");
				ImageLoader.getInstance().displayImage("file:///" + licenceUrl,
						img_board);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if (isEdit) {
				editLogInfo();
			} else {
				authCompany();
			}
			break;
		// Skips company authentication and uses the same routing as a successful upload.
		case R.id.title_bar_right:
			if (TextUtils.isEmpty(SettingUtil.getUserAvatar())) {
				turnToNextActivity(ActivityAvatarUpload.class);
				finish();
			} else {
				commonTunrn();
				finish();
			}
			break;
		case R.id.img_avatar:
			currentMode = AVATAR;
			turnToImage();
			break;
		case R.id.img_board:
			currentMode = BOARD;
			turnToImage();
			break;
		}
	}
}
