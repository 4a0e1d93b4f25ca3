/*
 * Shows the user matched for a delivery and sends the delivery directly to that user. initViews
 * reads the GoodsCar and the UserMatch from the intent extras and sets up one of two forms. For a
 * user who is not on the platform, it shows the phone number and a name field to fill in. For a
 * registered user, it shows the stored name and phone. On confirm, sendDelivery puts the matching
 * fields on the delivery and posts it. On success it closes the activity stack and broadcasts a
 * refresh event.
 */
package com.quariza.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.GoodsCar;
import com.quariza.customer.bean.UserMatch;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;

import de.greenrobot.event.EventBus;

public class ActivityDriverInfo extends BaseActivity implements View.OnClickListener {
    private GoodsCar delivery;
    private UserMatch userMatch;
    private TextView tv_tips, tv_phone, tv_name, tv_phone1;
    private EditText et_name;
    private View auth_layout;
    private Button btn_confirm;

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no views are bound and the confirm button gets no listener, so nothing on
        // the screen can submit.
        if (bundle != null) {
            delivery = (GoodsCar) bundle.getSerializable(Constants.PASS_DELIVERY);
            userMatch = (UserMatch) bundle.getSerializable(Constants.PASS_USER_MATCH);
            tv_tips = (TextView) findViewById(R.id.tv_tips);
            tv_phone = (TextView) findViewById(R.id.tv_phone);
            tv_phone1 = (TextView) findViewById(R.id.tv_phone1);
            tv_name = (TextView) findViewById(R.id.tv_name);
            et_name = (EditText) findViewById(R.id.et_name);
            auth_layout = findViewById(R.id.auth_layout);
            // For a non-platform user there is only a phone number to show, so a name field is
            // offered and the auth section hidden; for a registered user the name input is hidden
            // and stored details are shown.
            if (userMatch.isNotPlatform()) {
                tv_tips.setText("该用户尚未注册");
                auth_layout.setVisibility(View.GONE);
                tv_phone.setText(userMatch.getUser_phone());
            } else {
                tv_tips.setText("该用户已注册");
                et_name.setVisibility(View.GONE);
                tv_phone.setVisibility(View.GONE);
                tv_name.setText(userMatch.getUser_name());
                tv_phone1.setText(userMatch.getUser_phone());
            }


            btn_confirm = (Button) findViewById(R.id.btn_confirm);
            btn_confirm.setOnClickListener(this);

        }
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_driver_info;
    }


    /**
     * Marks the delivery as directed, then sets either the typed name and the phone (user not on
     * the platform) or the user id (registered user). An empty name stops the method with a toast
     * before anything is sent.
     */
    private void sendDelivery() {
        delivery.setIs_directiona("1");
        if (userMatch.isNotPlatform()) {
            String name = et_name.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Utils.showToast("请填写姓名");
                return;
            }
            delivery.setDir_match_phone(userMatch.getUser_phone());
            delivery.setDir_match_name(name);
        } else {
            delivery.setDir_match_user_id(userMatch.getUser_id());
        }
        LogUtils.e(ActivityDriverInfo.class, delivery.toMap().toString());
        showProgress();
        ProtocolHelp.getInstance(this).protocolHelp(delivery.toMap(), Protocol.CAR_DELIVER, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String msg) {
                dissProgressBar();
                Utils.showToast(msg);
            }

            @Override
            public void success(Object data) {
                dissProgressBar();
                // Finishes the activities tracked by MyActivityManager and then posts ORDER_REFESH
                // on the default EventBus, so any subscribed screen can reload its order list.
                MyActivityManager.getInstance().finishAllActivity();
                EventBus.getDefault().post(Constants.ORDER_REFESH);

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                sendDelivery();
                break;
        }
    }
}
