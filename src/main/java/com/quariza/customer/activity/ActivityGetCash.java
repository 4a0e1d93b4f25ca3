/*
 * Lets the user request a withdrawal of their balance to a bank card. The balance arrives as an
 * Amount extra. The card comes from a cached JSON copy or from ActivityPayMethod, and the region
 * comes from ActivityCommonChooseAddress; onActivityResult reads both back into the bankCard and
 * address fields. Tapping the cash button checks the amount, card, region and branch in turn, then
 * posts them to the APPLY_CASH protocol. On success the chosen card is cached for next time, the
 * balance is flagged for refresh, the cash record list opens and this screen finishes with
 * RESULT_OK.
 */
package com.quariza.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.Amount;
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.JsonUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.widget.BaseDialogFragment;
import com.quariza.customer.view.widget.ChooseAddressDialog;

import java.util.HashMap;
import java.util.Map;

public class ActivityGetCash extends BaseActivity implements View.OnClickListener {
    private ImageView img_bank;
    private EditText edit_bank_branch, edit_moeny;
    private TwoTvView ttv_address;
    /**
     * Region chosen by the user; null until a picker returns one, and getCash will not submit
     * while it is null.
     */
    private Address address;
    private View select_layout;
    private TextView tv_get_all, tv_bank_info, tv_bank_name, tv_balance;
    /**
     * Balance passed in by the caller; read in initViews for the label and by the get-all link.
     */
    private Amount amount;
    /**
     * Card to withdraw to: prefilled from the cached JSON, replaced by the picker result, and
     * cached again after a successful request.
     */
    private BankCard bankCard;
    private Button btn_cash;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_get_cash;
    }

    @Override
    protected void initViews() {
        // The caller must supply the PASS_AMOUNT extra, since its balance is read straight away
        // for the balance label.
        amount = (Amount) getIntent().getExtras().getSerializable(Constants.PASS_AMOUNT);
        img_bank = (ImageView) findViewById(R.id.img_bank);
        ttv_address = (TwoTvView) findViewById(R.id.ttv_address);
        edit_bank_branch = (EditText) findViewById(R.id.edit_bank_branch);
        edit_moeny = (EditText) findViewById(R.id.edit_moeny);
        select_layout = findViewById(R.id.select_layout);
        tv_get_all = (TextView) findViewById(R.id.tv_get_all);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_balance.setText("零钱余额 ￥" + amount.getBalance());
        tv_bank_info = (TextView) findViewById(R.id.tv_bank_info);
        tv_bank_info.setVisibility(View.GONE);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_name.setText("选择提现银行卡");
        select_layout.setOnClickListener(this);
        ttv_address.setOnClickListener(this);
        btn_cash = (Button) findViewById(R.id.btn_cash);
        tv_get_all.setOnClickListener(this);
        btn_cash.setOnClickListener(this);
        // A card saved by an earlier successful withdrawal is restored so the user need not pick
        // it again; with no cached JSON the card stays null and the bank label keeps its prompt
        // text.
        if (!TextUtils.isEmpty(SettingUtil.getBankCardCash())) {
            bankCard = JsonUtils.jsonToObject(SettingUtil.getBankCardCash(), BankCard.class);
            refreshView(bankCard);
        }
    }

    /**
     * Checks only that an amount was typed; the text is passed on as typed, without being parsed.
     */
    private void getCash() {
        String moeny = edit_moeny.getText().toString();
        if (TextUtils.isEmpty(moeny)) {
            Utils.showToast("输入提现金额");
        } else {
            getCash(moeny);
        }
    }

    /**
     * Checks card, region and branch in that order and stops at the first missing one with a
     * toast, so each tap shows only one message. The request then carries the card number and bank
     * name, the region's province and city, the branch text and the amount string. The progress
     * bar stays up until one of the callbacks hides it.
     */
    private void getCash(String money) {
        String branch = edit_bank_branch.getText().toString();
        if (bankCard == null) {
            Utils.showToast("请选择提现银行卡");
            return;
        }
        if (address == null) {
            Utils.showToast("请选择地区");
            return;
        }
        if (TextUtils.isEmpty(branch)) {
            Utils.showToast("请填写开户支行名称");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("account", bankCard.getBank_number());
        param.put("province", address.getProvince());
        param.put("city", address.getCity());
        param.put("branch", branch);
        param.put("money", money);
        param.put("bank_name", bankCard.getBank_name());
        showProgress();
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.APPLY_CASH, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                // On failure the progress bar is hidden and the message is shown; the form keeps its
                // input so the user can retry.
                dissProgressBar();
                Utils.showToast(message);
            }

            @Override
            public void success(Object object) {
                // Raises the app-wide refresh flag, because this withdrawal has changed the
                // balance.
                QuarizaApplication.IS_AMOUNT_REFRESH = true;
                dissProgressBar();
                Utils.showToast("申请提现成功");
                startActivity(new Intent(ActivityGetCash.this,ActivityCashList.class).putExtra(Constants.PASS_TITLE,"提现记录")
                        .putExtra(Constants.PASS_TYPE,Constants.CASH_RECORDE));
                // The card is cached only after the server accepts the request, so a failed
                // attempt does not replace the saved card.
                SettingUtil.setBankCardCash(JsonUtils.ObjectToJson(bankCard));
                // RESULT_OK tells the screen that started this one that a withdrawal went through.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Shows the card's bank name, its logo and a label built from the last four digits plus the
     * card type. A card_type of "2" means a savings card and any other value a credit card. For
     * example, number "6222001234" with type "2" gives "尾号1234储蓄卡". A null card leaves the labels
     * as they are.
     */
    private void refreshView(BankCard bankCard) {
        if (bankCard != null) {
            tv_bank_info.setVisibility(View.VISIBLE);
            tv_bank_name.setText(bankCard.getBank_name());
            String info = "";
            if (bankCard.getCard_type().equals("2")) {
                info += "储蓄卡";
            } else {
                info += "信用卡";
            }
            info = "尾号" + bankCard.getBank_number().substring(bankCard.getBank_number().length() - 4, bankCard.getBank_number().length()) + info;
            tv_bank_info.setText(info);
            Constants.displayImage(bankCard.getPic_url(),img_bank);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_layout:
                Intent intent = new Intent(this, ActivityPayMethod.class);
                Bundle bundle = new Bundle();
                // The current card, which may be null, is handed to the picker along with
                // PASS_SHOW_BALANCE set to false.
                bundle.putSerializable(Constants.PASS_BANK_CARD, bankCard);
                intent.putExtras(bundle);
                intent.putExtra(Constants.PASS_SHOW_BALANCE, false);
                startActivityForResult(intent, Constants.BACK_CHOOSE_CARD);
                break;
            case R.id.ttv_address:
                // Request code 4096 is the code onActivityResult matches to read back the region.
                turnToNextActivityForResult(ActivityCommonChooseAddress.class,4096);
                break;
            case R.id.tv_get_all:
                if (amount != null) {
                    // Fills the amount field with the whole balance string.
                    edit_moeny.setText(amount.getBalance());
                }
                break;
            case R.id.btn_cash:
                getCash();
                break;
            default:
                break;
        }
    }

    /**
     * Region picker using a dialog: shows ChooseAddressDialog, and when the user confirms it
     * stores the chosen Address and shows the province followed by the city on the region row, the
     * same label onActivityResult builds.
     */
    private void addressSelected() {
        ChooseAddressDialog dialog = ChooseAddressDialog.newInstance(this);
        dialog.show(getSupportFragmentManager() , "ChooseAddressDialog");
        dialog.setOnSureListener(new BaseDialogFragment.OnSureListener() {
            @Override
            public void doSure(Object item) {
                address = (Address) item;
                ttv_address.setTv_left(address.getProvince()+address.getCity());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are read. BACK_CHOOSE_CARD returns the card picked in ActivityPayMethod, and
        // 4096 returns the region from ActivityCommonChooseAddress.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (requestCode == Constants.BACK_CHOOSE_CARD && data != null) {
                    // The labels update at once for the new card, but the card is not cached until
                    // a withdrawal succeeds.
                    bankCard = (BankCard) bundle.getSerializable(Constants.PASS_BANK_CARD);
                    refreshView(bankCard);
                }
                if (requestCode == 4096){
                    address = (Address)bundle.getSerializable(Constants.PASS_ADDRESS);
                    ttv_address.setTv_left(address.getProvince()+address.getCity());
                }
            }
        }
    }

}
