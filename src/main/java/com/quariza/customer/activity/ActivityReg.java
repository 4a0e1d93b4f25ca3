/*
 * Registration screen for a new account. It collects a phone number, an SMS code, a password typed
 * twice and an optional invitation code, and it requires the agreement checkbox to be ticked
 * first. The SMS request goes through ProtocolHelp, and on success a countdown disables the send
 * button. The register request sends the role from the launching Intent, the hashed password and
 * the device id. On success it stores the returned User, finishes all activities and routes to
 * personal authentication, company authentication or commonTunrn. The device id is read in
 * initViews when READ_PHONE_STATE is already granted, otherwise after the permission result
 * arrives.
 */
package com.quariza.customer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.User;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.LoginManager;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.MD5Utils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TextEditView;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class ActivityReg extends BaseActivity implements View.OnClickListener {
    private EditText edit_invit_code, edit_code;
    private TextEditView ttv_phone, ttv_password, ttv_confirm_password;
    private TextView tv_code, tv_user_know;
    private View layout_code;
    private Button btn_reg;
    /**
     * Countdown that blocks repeated SMS requests; it is started only after a successful send and
     * cancelled in onDestroy.
     */
    private TimeCount time;
    private View line_view;
    /**
     * Read from the launching Intent's "role" extra and sent unchanged with the register request;
     * it is null when the extra is absent.
     */
    private String role;
    private CheckBox protocol_check;
    @Override
    protected int setLayoutView() {
        return R.layout.activity_reg;
    }
    @Override
    protected void initViews() {
        role = getIntent().getStringExtra("role");
        edit_invit_code = (EditText) findViewById(R.id.edit_invit_code);
        edit_code = (EditText) findViewById(R.id.edit_code);
        ttv_phone = (TextEditView) findViewById(R.id.ttv_phone);
        ttv_password = (TextEditView) findViewById(R.id.ttv_password);
        ttv_confirm_password = (TextEditView) findViewById(R.id.ttv_confirm_password);
        tv_code = (TextView) findViewById(R.id.tv_code);
        btn_reg = (Button) findViewById(R.id.btn_reg);
        // Constants.COUNT_DOWN_TIME total with one-second ticks, so the label counts down in whole
        // seconds.
        time = new TimeCount(Constants.COUNT_DOWN_TIME, 1000);
        layout_code = findViewById(R.id.layout_code);
        layout_code.setVisibility(View.VISIBLE);
        line_view = findViewById(R.id.line_view);
        line_view.setVisibility(View.VISIBLE);
        tv_user_know = (TextView) findViewById(R.id.tv_user_know);
        protocol_check = (CheckBox) findViewById(R.id.protocol_check);

        tv_user_know.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        btn_reg.setOnClickListener(this);

        // Either reads the id right away or asks for the permission, in which case the id is
        // filled in later by onRequestPermissionsResult.
        getDeviceId_2();//获取设备id
    }

    /**
     * Requests an SMS code for the typed phone number; the agreement check runs before phone
     * validation, so its toast takes precedence.
     */
    private void getCode() {
        if (!protocol_check.isChecked()){
            Utils.showToast("请先同意用户协议");
            return;
        }
        String phone = ttv_phone.getEditRightText();
        if (TextUtils.isEmpty(phone) || !Utils.checkMobilePhoneNumber(phone)) {
            Utils.showToast(ActivityReg.this, "请输入正确的手机号码");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        // Fixed value sent with every code request from this screen.
        param.put("verifyType", "1");
        showProgress();
        ProtocolHelp.getInstance(this).getSms(param, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                dissProgressBar();
                Utils.showToast(message);
            }

            @Override
            public void success(Object object) {
                dissProgressBar();
                // The timer starts only on success, so after a failure the send label stays
                // clickable for a retry.
                time.start();
                edit_code.requestFocus();
                Utils.showToast("验证码发送成功");
            }
        });
    }

    /**
     * Validates in a fixed order: agreement, phone, code, empty password, password length, then
     * matching confirmation. The first failure shows a toast and returns without sending anything.
     */
    private void register() {
        if (!protocol_check.isChecked()){
            Utils.showToast("请先同意用户协议");
            return;
        }
        String phone = ttv_phone.getEditRightText();
        String referee = edit_invit_code.getText().toString();
        if (TextUtils.isEmpty(phone) || !Utils.checkMobilePhoneNumber(phone)) {
            Utils.showToast(ActivityReg.this, "请输入正确的手机号码");
            return;
        }
        final String code = edit_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Utils.showToast(ActivityReg.this, "请输入验证码");
            return;
        }
        String pass = ttv_password.getEditRightText();
        if (TextUtils.isEmpty(pass)) {
            Utils.showToast(ActivityReg.this, "请输入密码");
            return;
        }
        // For example, "12345" (length 5) is rejected and "123456" passes.
        if (pass.length() < 6) {
            Utils.showToast("密码至少6位");
            return;
        }
        String confirPass = ttv_confirm_password.getEditRightText();
        if (!pass.equals(confirPass)){
            Utils.showToast("两次密码输入不一致");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        // The password is passed through MD5Utils.md5 and never sent as typed.
        param.put("password", MD5Utils.md5(pass));
        param.put("verify", code);
        param.put("device", "android");
        param.put("device_id", devicedId);
        param.put("role",role);
        // The referee key is added only when an invitation code was entered.
        if (!TextUtils.isEmpty(referee)) {
            param.put("referee", referee);
        }

        showProgress();

        ProtocolHelp.getInstance(this).protocolHelp(param,
                Protocol.USER_REGISTER, User.class,
                new ProtocolHelp.HttpCallBack() {
                    @Override
                    public void fail(String message) {
                        dissProgressBar();
                        Utils.showToast(message);
                    }

                    @Override
                    public void success(Object object) {
                        dissProgressBar();
                        // The request was registered with User.class, so the ResultMap data is
                        // cast to User.
                        User user = (User) ((ResultMap)object).getData();
                        LoginManager.getInstance(ActivityReg.this).saveUser(user);

                        // The activity stack is finished before routing, so the next screen starts
                        // without the earlier screens behind it.
                        MyActivityManager.getInstance().finishAllActivity();
                        turnToAuth();
                    }
                });
    }

    /**
     * Goes to personal authentication when the user is not authenticated. Otherwise it goes to
     * company authentication when the company status is "0" or "3", for example an authenticated
     * user with status "3", and falls back to commonTunrn in every other case.
     */
    private void turnToAuth() {
        if (!SettingUtil.getUserAuth()) {
            Intent intent = new Intent(ActivityReg.this, ActivityAuthPersonalNew.class);
            startActivity(intent);
            finish();
        } else if (SettingUtil.getCompanyAuth().equals("0") || SettingUtil.getCompanyAuth().equals("3")) {
            Intent intent = new Intent(ActivityReg.this, ActivityAuthCompanyNew.class);
            startActivity(intent);
            finish();
        }else {
            commonTunrn();
        }
    }

    /**
     * 手机唯一识别码
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    /**
     * Set only after READ_PHONE_STATE is known to be granted, either in getDeviceId_2 or in the
     * permission callback.
     */
    private String devicedId="";

    private void getDeviceId_2() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } else {
            devicedId = getDevicedId();
        }
    }

    /**
     * Needs READ_PHONE_STATE and is called only after that permission is checked or granted.
     */
    private String getDevicedId(){
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                // grantResults is empty when the permission dialog is interrupted, so the length
                // check comes before indexing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    devicedId = getDevicedId();
                }
                break;
        }
    }




    /**
     * Drives the send-code label: it shows the remaining seconds while running and restores the
     * label when done.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59500 ms remaining shows "59秒".
            tv_code.setClickable(false);
            tv_code.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability so another code can be requested.
            tv_code.setText("发送验证码");
            tv_code.setClickable(true);
        }
    }


    /**
     * Opens ActivitySubject with the user agreement page address and title; this activity is not
     * finished.
     */
    private void turnToSubject() {
        Intent intent = new Intent(ActivityReg.this, ActivitySubject.class);
        intent.putExtra(Constants.PASS_URL, "http://www.app.example/protocol/clause.html");
        intent.putExtra(Constants.PASS_TITLE, "用户协议");
        startActivity(intent);
    }



    @Override
    public void onClick(View v) {
        // Routes taps by view id: send code, open the agreement, or register.
        switch (v.getId()) {
            case R.id.tv_code:
                getCode();
                break;
            case R.id.tv_user_know:
                turnToSubject();
                break;
            case R.id.btn_reg:
                register();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating tv_code after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

}
