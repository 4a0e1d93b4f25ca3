/*
 * Picker for the top-up method: tapping Alipay or WeChat writes id -2 or -3 and a display name
 * into the BankCard and returns it with RESULT_OK. A card passed in under PASS_BANK_CARD marks the
 * current choice and is the object that gets updated, so its other fields go back unchanged.
 * Without one, a new BankCard is used.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quariza.customer.R;
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.util.Constants;

public class ActivityChargeMethod extends BaseActivity implements View.OnClickListener {
    private View weixin_layout;
    private View ali_layout;
    private ImageView img_select_img_weixin;
    private ImageView img_select_ali;

    private BankCard bankCard;

    @Override
    protected void initViews() {
        weixin_layout = findViewById(R.id.weixin_layout);
        ali_layout = findViewById(R.id.ali_layout);
        img_select_ali = (ImageView) findViewById(R.id.img_select_ali);
        img_select_img_weixin = (ImageView) findViewById(R.id.img_select_img_weixin);

        weixin_layout.setOnClickListener(this);
        ali_layout.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bankCard = (BankCard) bundle.getSerializable(Constants.PASS_BANK_CARD);

            // Only ids -2 and -3 get a marker; any other id shows none.
            if(bankCard!= null){
                switch (bankCard.getId()){
                    case -2:
                        img_select_ali.setVisibility(View.VISIBLE);
                        break;
                    case -3:
                        img_select_img_weixin.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                // A fresh card makes sure onClick always has an object to update.
                bankCard = new BankCard();
            }
        } else {
            bankCard = new BankCard();
        }
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_charge_method;
    }

    /**
     * The card goes back as a Serializable extra under the same key the caller used to send it,
     * and then the screen closes.
     */
    private void backBankCard() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_BANK_CARD, bankCard);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);

        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ali_layout:
                bankCard.setId(-2);
                bankCard.setBank_name("支付宝");
                backBankCard();
                break;
            case R.id.weixin_layout:
                bankCard.setId(-3);
                bankCard.setBank_name("微信");
                backBankCard();
                break;
        }
    }
}
