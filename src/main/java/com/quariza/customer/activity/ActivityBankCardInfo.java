/*
 * Shows one bound card, received under PASS_BANK_CARD, with its details partly masked. The type
 * label is built from the bank name and card type, and the card number is cut to its last four
 * characters. The name has its first character masked, and id_no is shown in the phone row with
 * only its first three and last four characters.
 */
package com.quariza.customer.activity;

import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TwoTvView;

public class ActivityBankCardInfo extends BaseActivity implements View.OnClickListener {


    private BankCard bankCard;
    private TwoTvView ttv_user_name;
    private TwoTvView ttv_card_type;
    private TwoTvView ttv_user_phone;
    private TwoTvView ttv_bank_card_no;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_bank_card_info;
    }

    @Override
    protected void initViews() {
        bankCard = (BankCard) getIntent().getExtras().getSerializable(Constants.PASS_BANK_CARD);
        String card_type;
        // Card type "2" gets one suffix and every other value gets the other. getCard_type must
        // not be null, since equals is called on it.
        if (bankCard.getCard_type().equals("2")) {
            card_type = bankCard.getBank_name() + "储蓄卡";
        } else {
            card_type = bankCard.getBank_name() + "信用卡";
        }
        ttv_user_name = (TwoTvView) findViewById(R.id.ttv_user_name);
        ttv_card_type = (TwoTvView) findViewById(R.id.ttv_card_type);
        ttv_user_phone = (TwoTvView) findViewById(R.id.ttv_user_phone);
        ttv_bank_card_no = (TwoTvView) findViewById(R.id.ttv_bank_card_no);
        // The number needs at least 4 characters. Twelve stars are always used, so
        // "1234567812345678" shows as twelve stars then "5678".
        ttv_bank_card_no.setTv_right("************" + bankCard.getBank_number().substring(bankCard.getBank_number().length() - 4));
        ttv_card_type.setTv_right(card_type);
        // String.replace swaps every occurrence of the first character, not just position 0; for
        // example "abca" becomes "*bc*". An empty name throws.
        ttv_user_name.setTv_right(bankCard.getName().replace(bankCard.getName().substring(0,1),"*"));
        String phone = bankCard.getId_no();
        // At least 4 characters are needed. "13812345678" becomes "138", eight stars, then "5678".
        ttv_user_phone.setTv_right(phone.substring(0,3)+"********"+phone.substring(phone.length()-4));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){}
    }
}
