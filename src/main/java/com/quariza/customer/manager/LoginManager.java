/*
 * Writes a signed-in user's fields into SettingUtil and registers the user's id as the push alias.
 * On logout it resets the stored session, notifies the auto-update listeners, clears data and
 * closes activities. saveUser and logout use the same SettingUtil keys, so the agent flag stored
 * at login decides which main screen logout keeps open.
 */
package com.quariza.customer.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.User;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.util.JsonUtils;

public class LoginManager {

    private static LoginManager mInstance;
    private Context context;

    /**
     * 获取登录对象
     * @param context
     * @return
     */
    public static LoginManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LoginManager.class) {
                if (mInstance == null) {
                    mInstance = new LoginManager(context);
                }
            }
        }
        return mInstance;
    }

    private LoginManager(Context context) {
        this.context = context;
    }

    public void saveUser(User user) {
        QuarizaApplication.IS_REFRESH = true;
        PushManager.getInstance(context).setAlias(user);
        SettingUtil.setUserId(user.getId());
        SettingUtil.setUserName(user.getUser_name());

        // An empty or null role means an ordinary account; any non-empty role marks the user as an
        // agent.
        if(TextUtils.isEmpty(user.getRole())){
            //普通登录

            SettingUtil.setAgent(false);

        }else{
            //代理登录

            SettingUtil.setAgent(true);

        }



        // Only "1" sets the auth flag; any other status leaves the stored value as it was.
        // getStatus must not return null, since equals is called on its result.
        if (user.getStatus().equals("1")) {
            //已认证
            SettingUtil.setUserAuth(true);
        }

        // Company status "1" is stored as "1" only when a company avatar exists, otherwise as "3".
        // Any other status is stored unchanged, so "2" stays "2".
        if (user.getLogistics_status().equals("1")) {
            if (!TextUtils.isEmpty(user.getLogistics_avatar())) {
                SettingUtil.setCompanyAuth("1");
            } else {
                SettingUtil.setCompanyAuth("3");
            }
        } else {
            SettingUtil.setCompanyAuth(user.getLogistics_status());
        }

        SettingUtil.setUserToken(user.getToken());
        SettingUtil.setIsLogin(true);
        SettingUtil.setUserCard(user.getId_card());
        SettingUtil.setUserPhone(user.getPhone());
        SettingUtil.setUserAvatar(user.getAvatar());

        SettingUtil.setCompanyName(user.getLogistics_name());
        SettingUtil.setCompanyAddress(user.getLogistics_address());
        SettingUtil.setCompanyLicence(user.getLogistics_business_license());
        SettingUtil.setCompanyBoard(user.getLogistics_tablets());
        SettingUtil.setCompanyAvatar(user.getLogistics_avatar());
        SettingUtil.setCompanyId(String.valueOf(user.getLogistics_id()));
    }

    /**
     * Stores the whole user as JSON under one key, separate from the per-field values written by
     * saveUser.
     */
    public void update(User User) {
        SettingUtil.setUser(JsonUtils.ObjectToJson(User));
    }

    /**
     * 退出登录
     */
    public void logout() {
        SettingUtil.setIsLogin(false);
        SettingUtil.setUserToken("");
        SettingUtil.setUserBalance("0.00");

        //退出登录，此时切换主页签
        QuarizaApplication.IS_TURN_MAIN = true;
        //通知自动更新
        AutoUpdateManager.getInstance().startChange();

        DataCleanManager.getInstance(context).clear();

        // Agents keep AgentMainActivity open and ordinary users keep MainActivity; every other
        // tracked activity is finished.
        if(SettingUtil.isAgent()){
            //代理关
            MyActivityManager.getInstance().finishAllActivityAgent();
        }else{
            //普通关
            MyActivityManager.getInstance().finishAllActivity();
        }

    }
}
