package com.quariza.customer.activity;

import com.quariza.customer.MainActivity;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.util.ToastUtil;

/**
 * Result of ActivityAuth's real-name check: on success the name and ID number are stored, the
 * user counts as verified and the main screen opens.
 */
class ValidateCallback implements ProtocolHelp.HttpCallBack {

    private final ActivityAuth activity;
    private final String name;
    private final String idNum;

    ValidateCallback(ActivityAuth activity, String name, String idNum) {
        this.activity = activity;
        this.name = name;
        this.idNum = idNum;
    }

    @Override
    public void success(Object object) {
        activity.dissProgressBar();
        QuarizaApplication.IS_PERSONAL_REFRESH = true;
        ToastUtil.showToast("认证成功");
        SettingUtil.setUserName(name);
        SettingUtil.setUserCard(idNum);
        SettingUtil.setUserAuth(true);
        activity.turnToNextActivity(MainActivity.class);
        activity.finish();
    }

    @Override
    public void fail(String msg) {
        activity.dissProgressBar();
    }
}
