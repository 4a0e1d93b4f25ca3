/*
 * Shows the user's account: the balance, frozen bond, frozen funds and frozen withdrawals, with
 * links to bank cards, three record lists, recharge and withdrawal. The cached balance from
 * SettingUtil is shown at once. Each pull-to-refresh runs beginRefresh, which fetches
 * Protocol.USER_AMOUNT, and updateView fills the rows, keeps the Amount and writes the new balance
 * back to the cache. Withdrawal opens only after an Amount has been loaded, and an OK result from
 * a screen started for a result closes this activity.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.Amount;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TextImgArrowView;

public class ActivityAmount extends RefreshActivity implements View.OnClickListener {
    /**
     * Null until the first successful fetch; the withdraw click does nothing until it is set.
     */
    private Amount amount;
    private TextImgArrowView tmv_freeze_bond;
    private TextImgArrowView tmv_freeze_amount;
    private TextImgArrowView tmv_freeze_get_cash;
    private TextImgArrowView tmv_bank_card;
    private TextImgArrowView tmv_trade_recorde;
    private TextImgArrowView tmv_cash_recorde;
    private TextImgArrowView tmv_recharge_recorde;
    private TextView tv_balance;
    private TextView tv_get_cash;
    private TextView tv_recharge;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_account;
    }

    @Override
    protected void initViews() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_get_cash = (TextView) findViewById(R.id.tv_get_cash);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tmv_freeze_bond = (TextImgArrowView) findViewById(R.id.tmv_freeze_bond);
        tmv_freeze_amount = (TextImgArrowView) findViewById(R.id.tmv_freeze_amount);
        tmv_freeze_get_cash = (TextImgArrowView) findViewById(R.id.tmv_freeze_get_cash);
        tmv_bank_card = (TextImgArrowView) findViewById(R.id.tmv_bank_card);
        tmv_trade_recorde = (TextImgArrowView) findViewById(R.id.tmv_trade_recorde);
        tmv_cash_recorde = (TextImgArrowView) findViewById(R.id.tmv_cash_recorde);
        tmv_recharge_recorde = (TextImgArrowView) findViewById(R.id.tmv_recharge_recorde);
        // The cached balance fills the view before any network answer, and updateView replaces it
        // later.
        tv_balance.setText(SettingUtil.getUserBalance());
        tmv_bank_card.setOnClickListener(this);
        tmv_trade_recorde.setOnClickListener(this);
        tmv_cash_recorde.setOnClickListener(this);
        tmv_recharge_recorde.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_get_cash.setOnClickListener(this);
    }

    /**
     * Both callbacks end the refresh so the pull indicator stops on failure as well; a failure
     * changes nothing else on screen.
     */
    private void getAmountInfo() {
        ProtocolHelp.getInstance(this).protocolHelp(Protocol.USER_AMOUNT, Amount.class, new ProtocolHelp.HttpCallBack() {
                    @Override
                    public void fail(String message) {
                        ptrFrame.refreshComplete();
                    }

                    @Override
                    public void success(Object object) {
                        ptrFrame.refreshComplete();
                        // The cast relies on the Amount.class passed above, which makes the data
                        // an Amount.
                        ResultMap<Amount> resultMap = (ResultMap<Amount>) object;
                        updateView(resultMap.getData());
                    }
                }
        );
    }

    private void updateView(Amount amount) {
        // Kept so the withdraw screen can be given the latest figures.
        this.amount = amount;
        tmv_freeze_bond.setTv_right("￥ " + amount.getBond());
        tmv_freeze_amount.setTv_right("￥ " + amount.getFreeze());
        tmv_freeze_get_cash.setTv_right("￥ " + amount.getFreeze_cash());
        tv_balance.setText(amount.getBalance());
        // Cached so the next opening of this screen starts with this balance in initViews.
        SettingUtil.setUserBalance(amount.getBalance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; the only start for a result here is withdrawal with code
        // 110.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_bar_right:
                startActivity(new Intent(this, ActivityCashList.class));
                break;
            case R.id.tmv_bank_card:
                startActivity(new Intent(this, ActivityBankCard.class));
                break;
            case R.id.tmv_trade_recorde:
                // The three record rows share ActivityCashList and differ only in the PASS_TITLE
                // and PASS_TYPE extras passed to it.
                startActivity(new Intent(this, ActivityCashList.class).putExtra(Constants.PASS_TITLE, "交易记录").putExtra(Constants.PASS_TYPE, Constants.TRADE_RECORDE));
                break;
            case R.id.tmv_cash_recorde:
                startActivity(new Intent(this, ActivityCashList.class).putExtra(Constants.PASS_TITLE, "提现记录").putExtra(Constants.PASS_TYPE, Constants.CASH_RECORDE));
                break;
            case R.id.tmv_recharge_recorde:
                startActivity(new Intent(this, ActivityCashList.class).putExtra(Constants.PASS_TITLE, "充值记录").putExtra(Constants.PASS_TYPE, Constants.RECHAGRE_RECORDE));
                break;
            case R.id.tv_recharge:
                startActivity(new Intent(this, ActivityCharge.class));
                break;
            case R.id.tv_get_cash:
                // The Amount is passed as a Serializable extra, so the withdraw screen receives
                // the figures from the last fetch.
                if (amount != null) {
                    Intent intent = new Intent(this, ActivityGetCash.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.PASS_AMOUNT, amount);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
                break;
        }
    }

    @Override
    protected void beginRefresh() {
        getAmountInfo();
    }
}
