/*
 * Second step of binding a card. It shows the bank name and card number received from the first
 * step under PASS_BANK_CARD, and prefills the name and ID number from SettingUtil into editable
 * fields. On finish it posts those two fields, plus the card's number, bank name, bank code and
 * type, to USER_BIND_BANK. On success it sets the shared IS_BANK_REFRESH flag so the card list
 * reloads, and returns RESULT_OK, which makes the first step close itself.
 */
package com.quariza.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.ToastUtil;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TwoTvView;

import java.util.HashMap;
import java.util.Map;

public class ActivityBankCardAddTwo extends BaseActivity implements View.OnClickListener {


    private Button btn_finish;
    private TwoTvView ttv_bank_name;
    private TwoTvView ttv_user_no;
    private TwoTvView ttv_user_name;
    private TwoTvView ttv_bank_card_no;
    private BankCard bankCard;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_bank_card_add_two;
    }

    @Override
    protected void initViews() {
        // The extras must hold a BankCard under PASS_BANK_CARD, as ActivityBankCardAdd puts it;
        // otherwise the getters below throw.
        bankCard = (BankCard) getIntent().getExtras().getSerializable(Constants.PASS_BANK_CARD);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        ttv_bank_name = (TwoTvView) findViewById(R.id.ttv_bank_name);
        ttv_user_no = (TwoTvView) findViewById(R.id.ttv_user_no);
        ttv_user_name = (TwoTvView) findViewById(R.id.ttv_user_name);
        ttv_bank_card_no = (TwoTvView) findViewById(R.id.ttv_bank_card_no);
        ttv_bank_card_no.setTv_right(bankCard.getBank_number());
        ttv_bank_name.setTv_right(bankCard.getBank_name());
        // Name and ID are set as edit text, unlike the card rows, and are read back from the edit
        // text in addCardInfo.
        ttv_user_name.setRightEditText(SettingUtil.getUserName());
        ttv_user_no.setRightEditText(SettingUtil.getUserCard());

        btn_finish.setOnClickListener(this);
    }

    private void addCardInfo() {
        // Spaces are removed everywhere, not just at the ends; for example "A B " is sent as "AB".
        String user_name = ttv_user_name.getRightEditText().trim().replaceAll(" ", "");
        String id_no = ttv_user_no.getRightEditText().trim().replaceAll(" ", "");
        // If either field is empty, nothing is sent; the toast asks for both.
        if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(id_no)) {
            ToastUtil.showToast("请填写真实姓名和身份证号");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("user_name", user_name);
        param.put("id_no", id_no);
        param.put("card_no", bankCard.getBank_number());
        param.put("bank_name", bankCard.getBank_name());
        param.put("bank_code", bankCard.getBank_code());
        param.put("card_type", bankCard.getCard_type());
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.USER_BIND_BANK, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String s) {
                // An empty server message falls back to a fixed failure text.
                ToastUtil.showToast(TextUtils.isEmpty(s) ? "银行卡添加失败" : s);
            }

            @Override
            public void success(Object o) {
                Utils.showToast("银行卡添加成功");
                // This is set before finishing, so ActivityBankCard sees it in onResume once both
                // add screens have closed.
                QuarizaApplication.IS_BANK_REFRESH = true;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                addCardInfo();
                break;
        }
    }

}
