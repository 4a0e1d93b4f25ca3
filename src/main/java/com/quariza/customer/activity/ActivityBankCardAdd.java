/*
 * First step of binding a card. It reads the typed card number and asks GET_BANK_INFO for that
 * number's bank details. It then passes the returned BankCard, with the typed number set on it, to
 * ActivityBankCardAddTwo. That screen is started for a result, and a RESULT_OK reply for
 * BACK_ADD_BANK also closes this screen, so a finished bind takes the user past both steps. The
 * name row is prefilled from SettingUtil.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TwoTvView;

import java.util.HashMap;
import java.util.Map;

public class ActivityBankCardAdd extends BaseActivity implements View.OnClickListener {


    private Button btn_next;
    private TwoTvView ttv_user_name;
    private TwoTvView ttv_bank_card_no;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_bank_card_add;
    }

    @Override
    protected void initViews() {
        btn_next = (Button) findViewById(R.id.btn_next);
        ttv_user_name = (TwoTvView) findViewById(R.id.ttv_user_name);
        ttv_bank_card_no = (TwoTvView) findViewById(R.id.ttv_bank_card_no);
        ttv_user_name.setTv_right(SettingUtil.getUserName());
        Utils.bankCardNumAddSpace(ttv_bank_card_no.getRightEdit());
        btn_next.setOnClickListener(this);
    }

    private void getCardInfo() {
        // Trimming plus removing every space sends the digits as one run whatever the spacing; for
        // example " 1234 5678 " becomes "12345678".
        final String card_no = ttv_bank_card_no.getRightEditText().trim().replaceAll(" ", "");
        // Blank or all-space input stops here, before any progress indicator or request.
        if (TextUtils.isEmpty(card_no)) {
            Utils.showToast("请输入银行卡号");
            return;
        }
        showProgress();
        Map<String, String> param = new HashMap<>();
        param.put("type_no", "4");
        param.put("card_no", card_no);
        LogUtils.e(ActivityBankCardAdd.class, param.toString());
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.GET_BANK_INFO, BankCard.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String s) {
                // On failure the server message is shown and the user stays on this screen to
                // retry.
                Utils.showToast(s);
                dissProgressBar();
            }

            @Override
            public void success(Object o) {
                dissProgressBar();
                ResultMap<BankCard> resultMap = (ResultMap<BankCard>) o;
                BankCard bankCard = resultMap.getData();
                // The typed, space-free number replaces any number in the response, so the next
                // screen shows what the user entered.
                bankCard.setBank_number(card_no);
                turnToAddCradTwo(bankCard);
            }
        });
    }

    private void turnToAddCradTwo(BankCard bankCard) {
        Intent intent = new Intent(ActivityBankCardAdd.this, ActivityBankCardAddTwo.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_BANK_CARD, bankCard);
        intent.putExtras(bundle);
        // Request code BACK_ADD_BANK must match the check in onActivityResult.
        startActivityForResult(intent, Constants.BACK_ADD_BANK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks must hold. If the second step is cancelled or fails, this screen stays open
        // so the number can be changed.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.BACK_ADD_BANK) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                getCardInfo();
                break;
        }
    }

}
