/*
 * Asks the user to type a payment amount for an order and passes it, with the order number from
 * the intent, to ActivityPay in a PayBean. Unlike ActivitySpecialPayMethod, it sets no title on
 * the bean.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quariza.customer.R;
import com.quariza.customer.bean.PayBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;

/**
 * 专线订单运费支付
 */
public class ActivitySpecialPayMoney extends BaseActivity implements View.OnClickListener {
    private EditText online_pay_edit;
    private Button btn_next;
    private String order_num;
    @Override
    protected void initViews(){
        order_num = getIntent().getStringExtra(Constants.ORDER_NUMBER);
        online_pay_edit = (EditText) findViewById(R.id.online_pay_edit);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected int setLayoutView(){
        return R.layout.activity_special_pay_moeny;
    }

    private void turnToPay(){
        String money = online_pay_edit.getText().toString();
        // Only emptiness is checked; any other text, numeric or not, is forwarded as typed.
        if(TextUtils.isEmpty(money)){
            Utils.showToast("请输入金额");
        } else {
            PayBean payBean = new PayBean();
            payBean.setMoney(money);
            payBean.setOrder_mode("6");
            payBean.setOrder_number(order_num);
            Intent intent = new Intent(this,ActivityPay.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.PASS_PAYBEAN,payBean);
            // Same mode "6" and PASS_ALL_FINISH value of 2 as ActivitySpecialPayMethod uses.
            intent.putExtra(Constants.PASS_ALL_FINISH,2);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                turnToPay();
                break;
        }
    }
}
