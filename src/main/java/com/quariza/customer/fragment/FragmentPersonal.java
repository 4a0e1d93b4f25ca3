/*
 * Shows the account page: display name, avatar, balance, bond and frozen amounts, plus a menu that
 * opens other activities. initViews fills the name and avatar from values cached in SettingUtil.
 * Each refresh fetches the user from Protocol.USER and overwrites the amounts and name. onResume
 * reads static flags on QuarizaApplication to trigger a refresh or rewrite the name, clearing each
 * flag once it has acted. Tapping the avatar starts ChangePortraitActivity for a result; the
 * returned file path is uploaded, and on success the new avatar path is stored, image caches are
 * cleared and IS_PERSONAL_REFRESH is set for the next resume.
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
import com.quariza.customer.activity.ActivityAmount;
import com.quariza.customer.activity.ActivityAuthCompany;
import com.quariza.customer.activity.ActivityAuthPersonal;
import com.quariza.customer.activity.ActivityChangeRole;
import com.quariza.customer.activity.ActivityOrderReceiveList;
import com.quariza.customer.activity.ActivityPersonalInfo;
import com.quariza.customer.activity.ActivitySetting;
import com.quariza.customer.activity.ActivitySpecialOrder;
import com.quariza.customer.activity.BaseActivity;
import com.quariza.customer.activity.avatar.ChangePortraitActivity;
import com.quariza.customer.bean.AvatarBean;
import com.quariza.customer.bean.User;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.DataCleanManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.ConfigManager;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TextImgArrowView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FragmentPersonal extends RefreshFragment implements View.OnClickListener {

    /**
     * View references bound in initViews; they stay null until then, which is why refresh() checks
     * them before use.
     */
    private TextImgArrowView ttv_special_order, ttv_auth_personal, ttv_auth_company, ttv_mine, ttv_order, ttv_about, ttv_change, ttv_setting;
    private TextView tv_username, tv_auth_status, tv_balance, tv_bond, tv_freeze;
    private CircleImageView img_head;


    /**
     * Plain factory that takes no arguments and sets no state.
     */
    public static FragmentPersonal getInstance() {
        FragmentPersonal fragmentHome = new FragmentPersonal();
        return fragmentHome;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initViews() {
        ttv_special_order = (TextImgArrowView) root.findViewById(R.id.ttv_special_order);
        ttv_auth_personal = (TextImgArrowView) root.findViewById(R.id.ttv_auth_personal);
        ttv_auth_company = (TextImgArrowView) root.findViewById(R.id.ttv_auth_company);
        ttv_mine = (TextImgArrowView) root.findViewById(R.id.ttv_mine);
        ttv_order = (TextImgArrowView) root.findViewById(R.id.ttv_order);
        ttv_about = (TextImgArrowView) root.findViewById(R.id.ttv_about);
        ttv_change = (TextImgArrowView) root.findViewById(R.id.ttv_change);
        ttv_setting = (TextImgArrowView) root.findViewById(R.id.ttv_setting);
        img_head = (CircleImageView) root.findViewById(R.id.img_head);
        tv_username = (TextView) root.findViewById(R.id.tv_username);
        tv_auth_status = (TextView) root.findViewById(R.id.tv_auth_status);
        tv_balance = (TextView) root.findViewById(R.id.tv_balance);
        tv_bond = (TextView) root.findViewById(R.id.tv_bond);
        tv_freeze = (TextView) root.findViewById(R.id.tv_freeze);
        // The label, and whether the special-order row is shown, follow ConfigManager.isCar;
        // changeMode repeats this logic when the mode changes, and also swaps the icon.
        ttv_change.setTv_left(ConfigManager.isCar ? "切换到船运" : "切换到汽运");
        // The special-order row is made visible only for an agent in car mode; in car mode for a
        // non-agent its visibility is left as the layout set it, and in the other mode it is
        // always hidden.
        if (ConfigManager.isCar) {
            if (SettingUtil.isAgent()) {
                ttv_special_order.setVisibility(View.VISIBLE);
            }
        } else {
            ttv_special_order.setVisibility(View.GONE);
        }
        // Name priority is company name, then user name, then phone; e.g. an empty company name
        // with user name "A" shows "A", and both empty shows the phone.
        if (TextUtils.isEmpty(SettingUtil.getUserName()) && TextUtils.isEmpty(SettingUtil.getCompanyName())) {
            tv_username.setText(SettingUtil.getUserPhone());
        } else if (TextUtils.isEmpty(SettingUtil.getCompanyName()) && !TextUtils.isEmpty(SettingUtil.getUserName())) {
            tv_username.setText(SettingUtil.getUserName());
        } else if (!TextUtils.isEmpty(SettingUtil.getCompanyName())) {
            tv_username.setText(SettingUtil.getCompanyName());
        }
        Constants.displayImage(SettingUtil.getUserAvatar(), img_head);
        // Every clickable view shares this fragment as its listener, so onClick dispatches on the
        // view id.
        ttv_setting.setOnClickListener(this);
        tv_auth_status.setOnClickListener(this);
        ttv_mine.setOnClickListener(this);
        ttv_order.setOnClickListener(this);
        img_head.setOnClickListener(this);
        ttv_about.setOnClickListener(this);
        ttv_special_order.setOnClickListener(this);
        ttv_change.setOnClickListener(this);
        ttv_auth_personal.setOnClickListener(this);
        ttv_auth_company.setOnClickListener(this);
    }

    @Override
    protected void beginRefresh() {
        // Each refresh re-reads the profile from the server rather than from the SettingUtil
        // cache.
        getUseInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUseInfo() {
        // GET request whose response is parsed into a User; both callbacks must end the
        // pull-to-refresh state.
        ProtocolHelp.getInstance(getActivity()).protocolHelp(Protocol.USER,
                ProtocolManager.HttpMethod.GET, User.class, new ProtocolHelp.HttpCallBack() {
                    @Override
                    public void fail(String e) {
                        // The refresh is completed on failure too, otherwise the refresh indicator
                        // would keep spinning.
                        ptrFrame.refreshComplete();
                    }

                    @Override
                    public void success(Object o) {
                        ptrFrame.refreshComplete();
                        // The callback passes a plain Object, so it is cast to the ResultMap<User>
                        // that the User.class argument asks for.
                        ResultMap<User> resultMap = (ResultMap<User>) o;
                        User user = resultMap.getData();

                        // The amounts are displayed exactly as the strings the server returns,
                        // with no formatting.
                        tv_balance.setText(user.getBalance());
                        tv_bond.setText(user.getBond());
                        tv_freeze.setText(user.getFreeze());
                        // Same priority as initViews, but on server fields: logistics name, then
                        // user name, then phone.
                        if (TextUtils.isEmpty(user.getUser_name()) && TextUtils.isEmpty(user.getLogistics_name())) {
                            tv_username.setText(user.getPhone());
                        } else if (TextUtils.isEmpty(user.getLogistics_name()) && !TextUtils.isEmpty(user.getUser_name())) {
                            tv_username.setText(user.getUser_name());
                        } else if (!TextUtils.isEmpty(user.getLogistics_name())) {
                            tv_username.setText(user.getLogistics_name());
                        }
                        // Only the balance is written back to the cache; the name and amounts
                        // shown here are not cached.
                        SettingUtil.setUserBalance(user.getBalance());
                    }
                });
    }

    /**
     * 切换模式
     */
    public void changeMode() {
        // Call after ConfigManager.isCar has changed; label and icon both flip on the same flag.
        ttv_change.setTv_left(ConfigManager.isCar ? "切换到船运" : "切换到汽运");
        ttv_change.setImgSrc(ConfigManager.isCar ? R.mipmap.icon_change_ship : R.mipmap.icon_change_car);
        if (ConfigManager.isCar) {
            if (SettingUtil.isAgent()) {
                ttv_special_order.setVisibility(View.VISIBLE);
            }
        } else {
            ttv_special_order.setVisibility(View.GONE);
        }
    }


    /**
     * 刷新界面
     */
    public void refresh() {
        // 刷新发货人信息
        if (tv_username != null) {
            // Writes the cached user name only, whatever the company name is.
            tv_username.setText(SettingUtil.getUserName());
        }

        if (img_head != null) {
            Constants.displayImage(SettingUtil.getUserAvatar(), img_head);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // One-shot flag: triggers a full refresh and is cleared so later resumes do not repeat it.
        if (QuarizaApplication.IS_TURN_MAIN) {
            ptrFrame.autoRefresh();
            QuarizaApplication.IS_TURN_MAIN = false;
        }

        // Set by a successful avatar upload; the name is rewritten from the cache on the next
        // resume.
        if (QuarizaApplication.IS_PERSONAL_REFRESH) {
            if (SettingUtil.getUserAuth() == false) {

            }
            tv_username.setText(SettingUtil.getUserName());

            // A company auth value of "1" shows the company name; any other value shows the user
            // name.
            if (SettingUtil.getCompanyAuth().equals("1")) {
                tv_username.setText(SettingUtil.getCompanyName());
            } else {
                tv_username.setText(SettingUtil.getUserName());
            }

            QuarizaApplication.IS_PERSONAL_REFRESH = false;
        }

        // Another one-shot flag that reloads the amounts, cleared after use.
        if (QuarizaApplication.IS_AMOUNT_REFRESH) {
            ptrFrame.autoRefresh();
            QuarizaApplication.IS_AMOUNT_REFRESH = false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ttv_contact_us:
                Constants.callPhone(getActivity(), "0571-00000000");
                break;
            case R.id.img_head:
                // Started for a result so onActivityResult can pick up the chosen image path.
                Intent intent = new Intent(getActivity(), ChangePortraitActivity.class);
                // CHANGE_PORTRAIT must match the request code checked in onActivityResult.
                startActivityForResult(intent, Constants.CHANGE_PORTRAIT);
                // Must follow startActivityForResult so that the custom enter animation applies to
                // that transition.
                getActivity().overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
                break;
            case R.id.ttv_mine:
                startActivity(new Intent(getActivity(), ActivityAmount.class));
                break;
            // 关于
            case R.id.ttv_about:
                startActivity(new Intent(getActivity(), ActivityAbout.class));
                break;
            // 订单
            case R.id.ttv_order:
                startActivity(new Intent(getActivity(), ActivityOrderReceiveList.class));
                break;
            // 特殊订单
            case R.id.ttv_special_order:
                startActivity(new Intent(getActivity(), ActivitySpecialOrder.class));
                break;
            // 个人认证
            case R.id.ttv_auth_personal:
                Intent mIntent = new Intent(getActivity(), ActivityAuthPersonal.class);
                // Opens the personal-auth screen with PASS_COMMON_BOOLEAN set to true.
                mIntent.putExtra(Constants.PASS_COMMON_BOOLEAN, true);
                startActivity(mIntent);
                break;
            // 企业认证
            case R.id.ttv_auth_company:
                startActivity(new Intent(getActivity(), ActivityAuthCompany.class));
                break;
            // 切换角色
            case R.id.ttv_change:
                startActivity(new Intent(getActivity(), ActivityChangeRole.class));
                break;
            // 设置
            case R.id.ttv_setting:
                startActivity(new Intent(getActivity(), ActivitySetting.class));
                break;
            //认证信息
            case R.id.tv_auth_status:
                startActivity(new Intent(getActivity(), ActivityPersonalInfo.class));
                break;
        }
    }


    /**
     * 回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code CHANGE_PORTRAIT (the avatar click) and result code 0x0002 is
        // handled, and it must carry a "file_path" extra to upload; any other result is ignored.
        if (requestCode == Constants.CHANGE_PORTRAIT && resultCode == 0x0002) {
            // The extra holds a local file path that uploadFile checks before sending.
            String file_path = data.getStringExtra("file_path");
            uploadFile(file_path);
        }
    }

    /**
     * 上传头像
     */
    private void uploadFile(String path) {
        // A missing file only shows a toast and returns, so no request is made and no progress is
        // shown.
        File file = new File(path);
        LogUtils.e(ActivityPersonalInfo.class, file.getPath());
        if (!file.exists()) {
            Utils.showToast("文件不存在");
            return;
        }
        Map<String, File> fileMap = new HashMap<>();
        // The file is sent under the multipart field name "avatar".
        fileMap.put("avatar", file);
        ((BaseActivity) getActivity()).showProgress();
        ProtocolManager.getInstance().uploadFile(null, Protocol.USER_UPAVATAR,
                new ProtocolManager.ReponseCallback() {

                    @Override
                    public void fail(String e) {
                        // The fragment may be detached by the time the response arrives; returning
                        // early avoids casting a null activity.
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
                        ResultMap<AvatarBean> resultMap = ResultMap.fromJson(response, AvatarBean.class);
                        // Only a parsed result with code 0 counts as success.
                        if (resultMap != null && resultMap.getCode() == 0) {
                            // Makes the next onResume rewrite the displayed name.
                            QuarizaApplication.IS_PERSONAL_REFRESH = true;
                            DataCleanManager.getInstance(getActivity()).deleteImages();
                            Utils.showToast("头像上传成功");
                            SettingUtil.setUserAvatar(resultMap.getData().getPath());
                            // Memory and disk caches are both cleared so the avatar is loaded
                            // again from the new path instead of a cached copy.
                            ImageLoader.getInstance().clearMemoryCache();
                            ImageLoader.getInstance().clearDiskCache();
                            Constants.displayImage(resultMap.getData().getPath(), img_head);
                        } else {
                            // An unparsable result or a non-zero code shows the same toast as a
                            // network failure.
                            Utils.showToast("链接超时，请稍后重试");
                        }
                    }
                }, fileMap);
    }
}
