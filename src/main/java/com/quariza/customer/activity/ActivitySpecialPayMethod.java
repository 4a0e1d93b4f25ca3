/*
 * Lets the user choose between two payment options for an order. The order number and amount are
 * taken from the intent. Option 1 builds a PayBean and opens ActivityPay. Option 2 posts a state
 * change to the server. On success it sets the refresh flag, clears the activity stack and reopens
 * ActivitySpecialOrder, whose onResume then switches to the third tab.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.PayBean;
import com.quariza.customer.manager.MyActivityManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 专线订单支付
 */
public class ActivitySpecialPayMethod extends BaseActivity implements View.OnClickListener {
    private View online_pay, office_pay;
    private ImageView online_pay_img, office_pay_img;
    private Button btn_next;
    /**
     * 1 selects online_pay and 2 selects office_pay; it starts at 1. initViews does not call
     * changeStatus, so the icons come from the layout until the first click.
     */
    private int current = 1;
    /**
     * Both come from intent extras and stay null if the extras are missing.
     */
    private String order_num,money;
    @Override
    protected void initViews(){
        order_num = getIntent().getStringExtra(Constants.ORDER_NUMBER);
        money = getIntent().getStringExtra(Constants.ORDER_MONEY);
        btn_next = (Button) findViewById(R.id.btn_next);
        online_pay = findViewById(R.id.online_pay);
        office_pay = findViewById(R.id.office_pay);
        online_pay_img = (ImageView) findViewById(R.id.online_pay_img);
        office_pay_img = (ImageView) findViewById(R.id.office_pay_img);
        online_pay.setOnClickListener(this);
        office_pay.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected int setLayoutView(){
        return R.layout.activity_special_pay_method;
    }

    /**
     * Swaps the selected and unselected icons between the two options according to current.
     */
    private void changeStatus(){
        switch (current){
            case 1:
                online_pay_img.setImageResource(R.mipmap.icon_selected);
                office_pay_img.setImageResource(R.mipmap.icon_not_selected);
                break;
            case 2:
                office_pay_img.setImageResource(R.mipmap.icon_selected);
                online_pay_img.setImageResource(R.mipmap.icon_not_selected);
                break;
        }
    }

    /**
     * Forwards the amount from the intent unchanged, with order mode "6" and PASS_ALL_FINISH set
     * to 2.
     */
    private void turnToPay(){
        PayBean payBean = new PayBean();
        payBean.setMoney(money);
        payBean.setOrder_mode("6");
        payBean.setTitle("支付运费");
        payBean.setOrder_number(order_num);
        Intent intent = new Intent(this,ActivityPay.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_PAYBEAN,payBean);
        intent.putExtra(Constants.PASS_ALL_FINISH,2);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Sends state "2" with the order number as nid through ProtocolHelp.
     */
    private void changeOrderStatus(){
        Map<String,String> param = new HashMap<>();
        param.put("state","2");
        param.put("nid",order_num);
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.CHANGE_SPECIALLINE_ORDER_STATE, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {

            }

            @Override
            public void success(Object object) {
                // Set before ActivitySpecialOrder starts, so its onResume sees the flag, moves to
                // tab 2, and refreshes pages 1 and 2.
                QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ING = true;
                // The stack is cleared first, then a fresh order list is started, and this screen
                // finishes itself.
                MyActivityManager.getInstance().finishAllActivity();
                turnToNextActivity(ActivitySpecialOrder.class);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                switch (current){
                    case 1:
                        // 线上支付
                        turnToPay();
                        break;
                    case 2:
                        // 修改订单状态
                        changeOrderStatus();
                        break;
                }
                break;
            case R.id.online_pay:
                current = 1;
                changeStatus();
                break;
            case R.id.office_pay:
                current = 2;
                changeStatus();
                break;
        }
    }
}
