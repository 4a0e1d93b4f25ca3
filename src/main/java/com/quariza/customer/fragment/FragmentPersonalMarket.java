/*
 * Shows the market user's profile tab: an avatar and display name at the top, plus rows that open
 * the about, settings, reminder, business-address and personal-auth screens. initViews picks a
 * first name from locally cached settings. beginRefresh then sends two server requests: one
 * replaces the name with the market name, the other shows the unread reminder count. An image path
 * returned to onActivityResult is uploaded as the new avatar; on success the path is cached and
 * the header image is reloaded. Every callback writes to views looked up in initViews, so
 * initViews must run before any refresh or upload.
 */
package com.quariza.customer.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.activity.ActivityAbout;
import com.quariza.customer.activity.ActivityAuthPersonal;
import com.quariza.customer.activity.ActivityBusinessInfo;
import com.quariza.customer.activity.ActivityPersonalInfo;
import com.quariza.customer.activity.ActivityRemindList;
import com.quariza.customer.activity.ActivitySetting;
import com.quariza.customer.activity.BaseActivity;
import com.quariza.customer.bean.AvatarBean;
import com.quariza.customer.bean.BussinessBean;
import com.quariza.customer.bean.RemindTipsNum;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.DataCleanManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TextImgArrowView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FragmentPersonalMarket extends RefreshFragment implements View.OnClickListener {
    private TextImgArrowView ttv_about;
    private TextImgArrowView ttv_setting;
    private TextImgArrowView ttv_address, ttv_remind;
    private TextImgArrowView ttv_auth_personal;
    private CircleImageView img_head;
    private TextView tv_username;

    /**
     * Returns a new instance on each call with no arguments set; all state comes from SettingUtil
     * and server responses.
     */
    public static FragmentPersonalMarket getInstance() {
        FragmentPersonalMarket fragmentHome = new FragmentPersonalMarket();
        return fragmentHome;
    }

    @Override
    protected
    int setLayout() {
        return R.layout.fragment_personal_market;
    }

    @Override
    protected
    void initViews() {
        ttv_auth_personal = (TextImgArrowView) root.findViewById(R.id.ttv_auth_personal);
        ttv_about = (TextImgArrowView) root.findViewById(R.id.ttv_about);
        ttv_setting = (TextImgArrowView) root.findViewById(R.id.ttv_setting);
        ttv_remind = (TextImgArrowView) root.findViewById(R.id.ttv_remind);
        ttv_address = (TextImgArrowView) root.findViewById(R.id.ttv_address);
        img_head = (CircleImageView) root.findViewById(R.id.img_head);
        tv_username = (TextView) root.findViewById(R.id.tv_username);

        // Name priority: the company name wins whenever it is set; otherwise the user name is
        // used; the phone number is shown only when both are empty. For example, user name A with
        // company name B shows B, and user name A with no company name shows A.
        if (TextUtils.isEmpty(SettingUtil.getUserName())
                && TextUtils.isEmpty(SettingUtil.getCompanyName())) {
            tv_username.setText(SettingUtil.getUserPhone());
        } else {
            if ((TextUtils.isEmpty(SettingUtil.getCompanyName())) && (!TextUtils.isEmpty(SettingUtil.getUserName()))) {
                tv_username.setText(SettingUtil.getUserName());

            } else if (!TextUtils.isEmpty(SettingUtil.getCompanyName())) {
                tv_username.setText(SettingUtil.getCompanyName());
            }
        }

        // The avatar is read from the cached setting that uploadFile updates after a successful
        // upload.
        Constants.displayImage(SettingUtil.getUserAvatar(), img_head);

        // Every row and the avatar share this fragment as listener, so onClick must tell them
        // apart by view id.
        ttv_setting.setOnClickListener(this);
        img_head.setOnClickListener(this);
        ttv_about.setOnClickListener(this);
        ttv_remind.setOnClickListener(this);
        ttv_address.setOnClickListener(this);
        ttv_auth_personal.setOnClickListener(this);
    }

    @Override
    protected void beginRefresh() {
        // Pull-to-refresh entry point; it re-sends both requests each time.
        getUseInfo();
    }

    /**
     * Two separate requests run here. Only the business-address request, on success or failure,
     * ends the pull-to-refresh.
     */
    private void getUseInfo() {
        ProtocolHelp.getInstance(getActivity())
                .protocolHelp(Protocol.GET_BUSINESS_ADDR, BussinessBean.class,
                        new ProtocolHelp.HttpCallBack() {
                            @Override
                            public void success(Object object) {
                                // The spinner is stopped before the response is read, so it stops
                                // even if reading the data fails.
                                ptrFrame.refreshComplete();
                                ResultMap<BussinessBean> resultMap = (ResultMap<BussinessBean>) object;
                                BussinessBean bussinessBean = resultMap.getData();

                                // Overwrites the name chosen in initViews, whatever the server
                                // returns.
                                tv_username.setText(bussinessBean.getMarket_name());
                            }

                            @Override
                            public void fail(String message) {
                                ptrFrame.refreshComplete();
                            }
                        });

        ProtocolHelp.getInstance(getActivity())
                .protocolHelp(Protocol.GET_NEWS_NOREAD_NUM, RemindTipsNum.class,
                        new ProtocolHelp.HttpCallBack() {
                            @Override
                            public void success(Object object) {
                                ResultMap<RemindTipsNum> resultMap = (ResultMap<RemindTipsNum>) object;
                                RemindTipsNum bussinessBean = resultMap.getData();
                                // The count string is parsed as a number and shown only when it is
                                // at least 1. For example, "3" sets the badge to 3, while "0"
                                // leaves the badge as it was, so an earlier count is not cleared.
                                if (Double.valueOf(bussinessBean.getNum()) >= 1)
                                    ttv_remind.setTv_tips_num(bussinessBean.getNum());
                            }

                            // A failed count request is ignored; the badge keeps its old value and
                            // the refresh state is not affected.
                            @Override
                            public void fail(String message) {
                            }
                        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ttv_address:
                startActivity(new Intent(getActivity(), ActivityBusinessInfo.class));
                break;
            case R.id.ttv_about:
                startActivity(new Intent(getActivity(), ActivityAbout.class));
                break;
            case R.id.ttv_auth_personal: {
                Intent intent = new Intent(getActivity(),
                        ActivityAuthPersonal.class);
                // Opens the auth screen with the shared boolean extra set to true.
                intent.putExtra(Constants.PASS_COMMON_BOOLEAN, true);
                startActivity(intent);
            }
            break;
            case R.id.ttv_setting:
                startActivity(new Intent(getActivity(), ActivitySetting.class));
                break;
            case R.id.ttv_remind:
                startActivity(new Intent(getActivity(), ActivityRemindList.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // photo picker result: request CHANGE_PORTRAIT, result 2
        if (requestCode == Constants.CHANGE_PORTRAIT
                && resultCode == 2) {
            // The picked image path arrives under the "file_path" extra.
            String file_path = data.getStringExtra("file_path");
            uploadFile(file_path);
        }
    }

    private void uploadFile(String path) {
        File file = new File(path);
        LogUtils.e(ActivityPersonalInfo.class, file.getPath());
        // A missing file is reported with a toast and returns before the progress dialog is shown,
        // so there is nothing to dismiss.
        if (!file.exists()) {
            Utils.showToast("文件不存在");
            return;
        }
        Map<String, File> fileMap = new HashMap<>();
        // The image is sent under the multipart field name "avatar".
        fileMap.put("avatar", file);

        ((BaseActivity) getActivity()).showProgress();

        ProtocolManager.getInstance().uploadFile(null, Protocol.USER_UPAVATAR,
                new ProtocolManager.ReponseCallback() {
                    @Override
                    public void fail(String e) {
                        // The fragment may have been detached by the time the response arrives; in
                        // that case the callback returns without touching the UI.
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).dissProgressBar();
                        Utils.showToast("链接超时，请稍后重试");
                    }

                    @Override
                    public void success(String response) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).dissProgressBar();
                        ResultMap<AvatarBean> resultMap = ResultMap.fromJson(response,
                                AvatarBean.class);
                        // Only a parsed result with code 0 counts as success; a parse failure or
                        // any other code shows the same toast as a network failure.
                        if (resultMap == null || resultMap.getCode() != 0) {
                            Utils.showToast("链接超时，请稍后重试");
                        } else {
                            QuarizaApplication.IS_PERSONAL_REFRESH = true;

                            DataCleanManager.getInstance(getActivity())
                                    .deleteImages();

                            Utils.showToast("头像上传成功");
                            // The new path is stored, and the ImageLoader memory and disk caches
                            // are cleared, before the image is displayed. This way a stale image
                            // cached under the same address is not reused.
                            SettingUtil.setUserAvatar(resultMap.getData().getPath());

                            ImageLoader.getInstance().clearMemoryCache();
                            ImageLoader.getInstance().clearDiskCache();

                            Constants.displayImage(resultMap.getData().getPath(), img_head);
                        }
                    }
                }, fileMap);

    }
}
