/*
 * Shows the result of a payment from the PayFinishBean that ActivityPay left in
 * QuarizaApplication.params, then ends the payment flow. The flow code isAllFinish comes from the
 * intent. A value of 3 switches the title to recharge. On the finish button it also picks which
 * refresh flag is set and whether another screen opens before MyActivityManager closes the
 * activity stack. Back is swallowed, so the button is the only way out.
 */
package com.quariza.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.PayFinishBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TitleBar;

// 内 容：支付逻辑
public class ActivityPayFinish extends BaseActivity implements View.OnClickListener {
    private Button btn_finish;
    private TextView tv_tips;
    private TitleBar title_bar;
    private TextView tv_pay_tips;
    private ImageView img_pay_sign;
    private TextView tv_pay_type;
    private TextView tv_pay_money;

    private int isAllFinish;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_pay_finish;
    }

    @Override
    protected void initViews() {
        // Defaults to 0, the home-page case in onClick, when the extra is absent.
        isAllFinish = getIntent().getIntExtra(Constants.PASS_ALL_FINISH, 0);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        tv_pay_tips = (TextView) findViewById(R.id.tv_pay_tips);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        img_pay_sign = (ImageView) findViewById(R.id.img_pay_sign);
        // Only the recharge flow (3) changes the title and tip; other values keep the layout's
        // text.
        if (isAllFinish == 3) {
            title_bar.setTitle("充值");
            tv_tips.setText("充值成功");
        }
        // ActivityPay.putPayInfo must have stored this entry first, and the type strings compared
        // below must match the ones it sets.
        PayFinishBean payFinishBean = (PayFinishBean) QuarizaApplication.params.get(Constants.PASS_PAYBEAN);
        tv_pay_tips.setText(payFinishBean.getType());
        tv_pay_money.setText("￥" + payFinishBean.getType_money());
        if (payFinishBean.getType().equals("余额支付")) {
            img_pay_sign.setImageResource(R.mipmap.icon_cash_small);
            tv_pay_type.setText("账户余额");
            img_pay_sign.setVisibility(View.VISIBLE);
            tv_pay_tips.setVisibility(View.GONE);
        } else if (payFinishBean.getType().equals("支付宝")) {
            img_pay_sign.setImageResource(R.mipmap.icon_alipay);
            img_pay_sign.setVisibility(View.VISIBLE);
            tv_pay_type.setText("支付宝");
            tv_pay_tips.setVisibility(View.GONE);
        } else if (payFinishBean.getType().equals("微信")) {
            img_pay_sign.setImageResource(R.mipmap.icon_weixin_pay);
            img_pay_sign.setVisibility(View.VISIBLE);
            tv_pay_type.setText("微信");
            tv_pay_tips.setVisibility(View.GONE);
        } else if (payFinishBean.getType().equals("银行卡")) {
            img_pay_sign.setVisibility(View.GONE);
            tv_pay_tips.setVisibility(View.VISIBLE);
            tv_pay_type.setText(payFinishBean.getBankCard().getBank_name());
            tv_pay_tips.setText("银行卡");
        }
        btn_finish.setOnClickListener(this);
    }

    //避免用户乱点击返回键
    @Override
    public void onBackPressed() {

    }

    private void finishActivity() {
        // Agents and other users each have their own way of clearing the activity stack.
        if (SettingUtil.isAgent()) {
            MyActivityManager.getInstance().finishAllActivityAgent();
        } else {
            MyActivityManager.getInstance().finishAllActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // Each case sets a QuarizaApplication refresh flag and clears the stack. Case 1
                // also opens ActivitySafeList first, and case 2 opens ActivitySpecialOrder for
                // agents only. Values outside 0 to 3 only finish this screen.
                switch (isAllFinish) {
                    //跳转首页
                    case 0:
                        QuarizaApplication.IS_ORDER_REFRESH_ING = true;
                        finishActivity();
                        break;
                    //跳转到保险列表
                    case 1:
                        // Started before the stack is cleared.
                        turnToNextActivity(ActivitySafeList.class);
                        QuarizaApplication.IS_SAFE_REFRESH = true;
                        finishActivity();
                        break;
                    //特殊订单
                    case 2:
                        //如果是经纪人
                        if (SettingUtil.isAgent()) {
                            turnToNextActivity(ActivitySpecialOrder.class);
                        }
                        QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ING = true;
                        finishActivity();
                        break;
                    case 3:
                        //跳转到余额
                        QuarizaApplication.IS_AMOUNT_REFRESH = true;
                        finishActivity();
                        break;
                }
                // Runs in every case, including unknown flow codes.
                finish();
                break;
        }
    }
}
