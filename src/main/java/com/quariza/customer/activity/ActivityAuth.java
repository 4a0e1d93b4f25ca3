/*
 * Identity verification screen where the user enters a name and ID number. The confirm button
 * sends both to the validation endpoint through ProtocolHelp, with a progress indicator shown, and
 * the result goes to a ValidateCallback built with the same two values. The title bar's right
 * action skips verification: it opens MainActivity and finishes this screen. The back key is
 * intercepted.
 */
package com.quariza.customer.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quariza.customer.MainActivity;
import com.quariza.customer.R;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.ToastUtil;
import com.quariza.customer.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class ActivityAuth extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private EditText idNumEdit, nameEdit;
    private Button confirmButton;


    @Override
    protected int setLayoutView() {
        return R.layout.activity_auth;
    }

    @Override
    protected void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        idNumEdit = (EditText) findViewById(R.id.edit_id_num);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        titleBar.setTitleBarRightClickListener(this);
    }

    /**
     * Only empty fields are rejected. Whitespace-only input, such as a single space, passes this
     * check and is sent as typed.
     */
    private void submit() {
        String idNum = idNumEdit.getText().toString();
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(idNum) || TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请先填充信息");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("user_name", name);
            params.put("id_card", idNum);
            showProgress();
            // The callback gets the name and ID number read here rather than the edit fields, so
            // later edits to the inputs don't change what it holds.
            ProtocolHelp.getInstance(this).protocolHelp(params, Protocol.USER_VALIDATE, new ValidateCallback(this, name, idNum));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed. Returning false without calling super skips Activity's own back
        // handling, so the key does not close this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                submit();
                break;
            case R.id.title_bar_right:
                turnToNextActivity(MainActivity.class);
                finish();
        }
    }

}
