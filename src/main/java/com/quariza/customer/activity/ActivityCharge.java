/*
 * Top-up screen: the user picks a method, enters an amount and confirms, and the request is routed
 * by the id of the selected BankCard. Id -2 goes through the Alipay SDK and -3 through the WeChat
 * SDK. Any other id except -1 asks the server for post data and opens the returned URL in
 * ActivityPayWeb. The chosen method is restored from SettingUtil at start, saved again after an
 * Alipay or WeChat order is created, and replaced when ActivityChargeMethod returns a result.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.AliPayBean;
import com.quariza.customer.bean.AvatarBean;
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.bean.PayFinishBean;
import com.quariza.customer.bean.PayResult;
import com.quariza.customer.bean.WeiXinBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.JsonUtils;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class ActivityCharge extends BaseActivity implements View.OnClickListener {
    private View select_layout;

    private Button btn_next;
    private TextView tv_bank_name;
    private TextView tv_bank_info;
    /**
     * Selected method, null until one is restored or picked; its id doubles as the method code
     * (-3, -2, -1 or a real card's id).
     */
    private BankCard bankCard;
    private ImageView img_bank;
    private IWXAPI api;
    private TwoTvView ttv_charge_money;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created on the main thread, it receives the Alipay result that aliPay produces on a worker
     * thread, so the UI can be updated here.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 跳转到支付完成的Activity
                        Intent intent = new Intent(ActivityCharge.this, ActivityPayFinish.class);
                        intent.putExtra(Constants.PASS_ALL_FINISH,3);
                        startActivity(intent);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Utils.showToast(resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        // The WeChat API object is created and registered with the app id once per screen;
        // weixinPay later sends its requests through it.
        api = WXAPIFactory.createWXAPI(this, Constants.APPID, false);
        api.registerApp(Constants.APPID);

        select_layout = findViewById(R.id.select_layout);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_info = (TextView) findViewById(R.id.tv_bank_info);
        img_bank = (ImageView) findViewById(R.id.img_bank);

        ttv_charge_money = (TwoTvView) findViewById(R.id.ttv_charge_money);

        btn_next = (Button) findViewById(R.id.btn_next);



        select_layout.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        // The saved JSON is parsed once to check that it yields a card and again to keep it; an
        // empty or unparsable value leaves bankCard null, so btn_next asks for a method.
        if (!TextUtils.isEmpty(SettingUtil.getBankCardCharge()) && JsonUtils.jsonToObject(SettingUtil.getBankCardCharge(), BankCard.class) != null) {
            bankCard = JsonUtils.jsonToObject(SettingUtil.getBankCardCharge(), BankCard.class);
            refreshView(bankCard);
        }
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_charge;
    }


    private void charge(String money) {
        // Id -1 falls through every branch, so no request is sent for it here.
        if(bankCard.getId() != -1){
            if (bankCard.getId() == -2) {
                pay(money);
            } else if(bankCard.getId() == -3) {
                payWeiXin(money);
            } else {
                getOrderInfo(money);
            }
        }

    }

    /**
     * The card's number, code and name go to the server with the amount, and the URL in the
     * response is opened in ActivityPayWeb. The progress dialog is shown before the call and
     * hidden on both outcomes.
     */
    private void getOrderInfo(String money) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("order_number", "1");
        param.put("order_mode", "0");
        param.put("money", money);
        param.put("card_no", bankCard.getBank_number());
        param.put("bank_code", bankCard.getBank_code());
        param.put("bank_name", bankCard.getBank_name());

        showProgress();

        LogUtils.e(ActivityCharge.class, param.toString());


        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.GET_YEEPAY_POST_DATA, AvatarBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                dissProgressBar();
            }

            @Override
            public void success(Object object) {
                dissProgressBar();

                ResultMap<AvatarBean> resultMap = (ResultMap<AvatarBean>) object;

                turnToPayWeb(resultMap.getData().getUrl());

            }
        });
    }


    private void turnToPayWeb(String url) {
        Intent intent = new Intent(this, ActivityPayWeb.class);
        intent.putExtra(Constants.PASS_URL, url);
        startActivity(intent);
    }

    // 微信支付所需内容
    private void payWeiXin(final String money) {
        // Same order fields as the Alipay request, plus the WeChat app id.
        Map<String, String> param = new HashMap<>();
        param.put("order_number", "1");
        param.put("order_mode", "0");
        param.put("money", money);
        param.put("appid", Constants.APPID);

        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.GET_WEIXINPAY_POST_DATA, WeiXinBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {

            }

            @Override
            public void success(Object object) {
                ResultMap<WeiXinBean> resultMap = (ResultMap<WeiXinBean>) object;
                WeiXinBean weiXinBean = resultMap.getData();
                weixinPay(weiXinBean);

                // The method is saved and the finish info prepared only after the server returns
                // order data, so a failed request stores nothing; paramsInteger is cleared first
                // so it holds only this flag.
                SettingUtil.setBankCardCharge(JsonUtils.ObjectToJson(bankCard));
                QuarizaApplication.paramsInteger.clear();
                QuarizaApplication.paramsInteger.put(Constants.PASS_WEIXIN_PAY, 3);

                putPayInfo(money);
            }
        });


    }

    /**
     * Copies the server-signed order fields into a PayReq and hands it to the WeChat app through
     * api; the package value is a fixed literal, not taken from the server.
     */
    private void weixinPay(WeiXinBean weiXinBean) {
        PayReq req = new PayReq();
        req.appId = weiXinBean.appid;
        req.partnerId = weiXinBean.partnerid;
        req.packageValue = "Sign=WXPay";
        req.prepayId = weiXinBean.prepayid;
        req.nonceStr = weiXinBean.noncestr;
        req.timeStamp = weiXinBean.timestamp;
        req.sign = weiXinBean.sign;
        api.sendReq(req);
    }

    /**
     * Requests the Alipay order string from the server, starts aliPay with it, then records the
     * method and amount as payWeiXin does, but without touching paramsInteger.
     */
    private void pay(final String money) {
        Map<String, String> param = new HashMap<>();
        param.put("order_number", "1");
        param.put("order_mode", "0");
        param.put("money", money);

        LogUtils.e(ActivityPay.class, param.toString());
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.GET_ALIPAY_POST_DATA, AliPayBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {

            }

            @Override
            public void success(Object object) {
                ResultMap<AliPayBean> resultMap = (ResultMap<AliPayBean>) object;
                final AliPayBean aliPayBean = resultMap.getData();
                aliPay(aliPayBean.getBuild());

                SettingUtil.setBankCardCharge(JsonUtils.ObjectToJson(bankCard));

                putPayInfo(money);
            }
        });
    }

    private void putPayInfo(String money) {
        // params is cleared so it holds only this PayFinishBean. Example: id -2 with money "50"
        // gives type 支付宝 and type_money "50"; any id outside -3..-1 also attaches the card itself.
        QuarizaApplication.params.clear();
        PayFinishBean payFinishBean = new PayFinishBean();
        switch (bankCard.getId()) {
            case -3:
                payFinishBean.setType("微信");
                payFinishBean.setType_money(money);
                break;
            case -2:
                payFinishBean.setType("支付宝");
                payFinishBean.setType_money(money);
                break;
            case -1:
                payFinishBean.setType("余额支付");
                payFinishBean.setType_money(money);
                break;
            default:
                payFinishBean.setType_money(money);
                payFinishBean.setType("银行卡");
                payFinishBean.setBankCard(bankCard);
                break;
        }
        QuarizaApplication.params.put(Constants.PASS_PAYBEAN, payFinishBean);
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result map
     * returns to the UI thread through mHandler with what = SDK_PAY_FLAG.
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ActivityCharge.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Checks run in order: a method must be chosen first, then an amount entered, and
                // only then does the confirm dialog show the amount.
                if(bankCard == null){
                    Utils.showToast("请选择充值方式");
                } else if (TextUtils.isEmpty(ttv_charge_money.getRightEditText())){
                    Utils.showToast("请输入充值金额");
                } else {
                    new CommonDialog(this).builder().setTitle("充值")
                            .setContentMsg("￥" + ttv_charge_money.getRightEditText())
                            .setNegativeBtn("取消", null)
                            .setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
                                @Override
                                public void onPositive(View view) {
                                    // The amount is read again when the user confirms and must
                                    // still be non-empty before charge runs.
                                    String money = ttv_charge_money.getRightEditText();
                                    if (!TextUtils.isEmpty(money)) {
                                        charge(money);
                                    }
                                }
                            }).show();
                }
                break;
            case R.id.select_layout:
                Intent intent = new Intent(this, ActivityChargeMethod.class);
                Bundle bundle = new Bundle();
                // The current selection, which may be null, is passed on so ActivityChargeMethod
                // can mark it; 4098 is the request code that onActivityResult checks.
                bundle.putSerializable(Constants.PASS_BANK_CARD, bankCard);
                intent.putExtras(bundle);

                startActivityForResult(intent, 4098);
                break;
        }
    }


    private void refreshView(BankCard bankCard) {
        // Alipay and WeChat show only a name and an icon; real cards also show the number and load
        // their image from pic_url. Id -1 leaves the views as they were.
        if (bankCard.getId() == -2) {
            tv_bank_name.setText(bankCard.getBank_name());
            tv_bank_info.setVisibility(View.GONE);
            img_bank.setImageResource(R.mipmap.icon_alipay);
        } else if (bankCard.getId() != -1) {
            if (bankCard.getId() == -3) {
                tv_bank_name.setText(bankCard.getBank_name());
                tv_bank_info.setVisibility(View.GONE);
                img_bank.setImageResource(R.mipmap.icon_weixin_pay);
            } else {
                tv_bank_info.setVisibility(View.VISIBLE);
                tv_bank_name.setText(bankCard.getBank_name());
                tv_bank_info.setText(bankCard.getBank_number());
                Constants.displayImage(bankCard.getPic_url(), img_bank);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ActivityChargeMethod returns RESULT_OK with the selected card
        switch (resultCode) {
            case RESULT_OK:
                // Results with any other request code, or without data, are ignored and the
                // previous selection stays.
                if (requestCode == 4098 && data != null) {
                    bankCard = (BankCard) data.getExtras().getSerializable(Constants.PASS_BANK_CARD);
                    refreshView(bankCard);
                }
                break;
        }
    }
}
