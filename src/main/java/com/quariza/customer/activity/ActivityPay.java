/*
 * Lets the user confirm and pay the order passed in as a PayBean, using the account balance,
 * Alipay, WeChat or a saved bank card. The chosen method is held in bankCard, where id -1 means
 * balance, -2 Alipay, -3 WeChat and any other id a real card. It starts as the method saved in
 * SettingUtil, or balance if none is saved, and changes when ActivityPayMethod returns a choice.
 * On confirm, onClick dispatches by that id to a method that posts the order through ProtocolHelp.
 * On success, each method saves the choice, hands off to the SDK, a web page or the finish screen,
 * and calls putPayInfo so ActivityPayFinish finds a PayFinishBean in QuarizaApplication.params.
 */
package com.quariza.customer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.quariza.customer.bean.PayBean;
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
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;

// 内 容：支付逻辑
public class ActivityPay extends BaseActivity implements View.OnClickListener {
    private TitleBar title_bar;
    private View pay_method_layout;
    private TextView tv_price;
    private TextView tv_tips;
    private TextView tv_balance;
    private Button btn_pay;

    private PayBean payBean;
    /**
     * Set in both branches of initViews; onActivityResult may replace it with whatever
     * ActivityPayMethod returns, which is why onClick still checks it for null.
     */
    private BankCard bankCard;
    private IWXAPI api;
    /**
     * Flow code read from the intent, 0 when absent, and forwarded unchanged to ActivityPayWeb,
     * ActivityPayFinish or, for WeChat, QuarizaApplication.paramsInteger.
     */
    private int isAllFinish;
    /**
     * Sent as device_id with card payments; stays empty until READ_PHONE_STATE is granted.
     */
    private String devicedId = "";


    /**
     * Both constants equal 1, but one is a Handler message code and the other a permission request
     * code, so they never meet.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        // Runs first so that, when permission is already held, devicedId is filled before any
        // payment; otherwise onRequestPermissionsResult fills it later.
        getDeviceId_2();
        // The registered WeChat API is kept in api, which weixinPay later uses to send the payment
        // request.
        api = WXAPIFactory.createWXAPI(this, Constants.APPID, false);
        api.registerApp(Constants.APPID);
        Bundle bundle = getIntent().getExtras();
        isAllFinish = getIntent().getIntExtra(Constants.PASS_ALL_FINISH, 0);
        // The extras must carry a PayBean, because it is used at once for the title and the price.
        payBean = (PayBean) bundle.getSerializable(Constants.PASS_PAYBEAN);
        pay_method_layout = (View) findViewById(R.id.pay_method_layout);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        title_bar.setTitle(payBean.getTitle());
        btn_pay = (Button) findViewById(R.id.btn_pay);
        pay_method_layout.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        tv_price.setText("￥" + payBean.getMoney());
        // Restores the last used method from JSON. The string is parsed twice, once to test for
        // null and once to keep. An empty or unparsable value falls back to balance with id -1.
        if (!TextUtils.isEmpty(SettingUtil.getBankCardPay()) && JsonUtils.jsonToObject(SettingUtil.getBankCardPay(), BankCard.class) != null) {
            bankCard = (BankCard) JsonUtils.jsonToObject(SettingUtil.getBankCardPay(), BankCard.class);
            refreshView(bankCard);
        } else {
            tv_balance.setText("￥" + SettingUtil.getUserBalance());
            tv_balance.setVisibility(View.VISIBLE);
            tv_tips.setText("账户余额");
            bankCard = new BankCard();
            bankCard.setId(-1);
        }
    }

    //检查权限并请求
    private void getDeviceId_2() {
        // Without the permission a request is made and devicedId stays empty for now; the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } else {
            devicedId = getDevicedId();
        }
    }

    /*通过TelephonyManager获取IMEI码,返回String型的imei号*/
    private String getDevicedId() {
        // getDeviceId needs READ_PHONE_STATE, so this is called only after the permission is
        // confirmed or granted.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String szImei = tm.getDeviceId();//这里就是获取移动设备的IMEI，国际移动设备身份码
        return szImei;
    }

    /**
     * 刷新bankcard
     *
     * @param bankCard
     */
    private void refreshView(BankCard bankCard) {
        // The negative ids are marker codes for the non-card methods; only real cards reach the
        // else branch and read the card fields.
        if (bankCard.getId() == -2) {
            tv_tips.setText("支付宝");
            tv_balance.setVisibility(View.GONE);
        } else if (bankCard.getId() == -3) {
            tv_tips.setText("微信");
            tv_balance.setVisibility(View.GONE);
        } else if (bankCard.getId() == -1) {
            tv_tips.setText("账户余额");
            tv_balance.setText("￥" + SettingUtil.getUserBalance());
            tv_balance.setVisibility(View.VISIBLE);
        } else {
            tv_tips.setText(bankCard.getBank_name());
            String info = "";
            // A card_type of "2" shows 储蓄卡; any other value shows 信用卡.
            if (bankCard.getCard_type().equals("2")) {
                info += "储蓄卡";
            } else {
                info += "信用卡";
            }
            // Keeps the last four digits. For bank_number "1234567890123456" (length 16),
            // substring(12, 16) gives "3456", so the text is "尾号3456储蓄卡". The number must have at
            // least four characters.
            info = "尾号" + bankCard.getBank_number().substring(bankCard.getBank_number().length() - 4, bankCard.getBank_number().length()) + info;
            tv_balance.setText(info);
            tv_balance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server for a signed Alipay order string. No progress dialog is shown, and a failure
     * leaves the screen as it was.
     */
    private void payAli() {
        Map<String, String> param = new HashMap<>();
        param.put("order_number", payBean.getOrder_number());
        param.put("order_mode", payBean.getOrder_mode());
        param.put("money", payBean.getMoney());
        LogUtils.e(ActivityPay.class,param.toString());
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.GET_ALIPAY_POST_DATA, AliPayBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {

            }

            @Override
            public void success(Object object) {
                ResultMap<AliPayBean> resultMap = (ResultMap<AliPayBean>) object;
                AliPayBean aliPayBean = resultMap.getData();
                // Saving the current choice lets initViews preselect it on the next payment.
                SettingUtil.setBankCardPay(JsonUtils.ObjectToJson(bankCard));
                // aliPay returns as soon as its thread starts, so putPayInfo finishes before
                // mHandler can open the finish screen.
                aliPay(aliPayBean.getBuild());
                putPayInfo();
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 订单信息
     */
    private void aliPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map goes
        // to mHandler, which handles it on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ActivityPay.this);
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

    /**
     * 银联支付
     */
    private void getOrderInfo() {
        // A card payment also sends the user token, the card fields and devicedId. The server
        // replies with a URL carried in an AvatarBean.
        Map<String, String> param = new HashMap<>();
        param.put("token", SettingUtil.getUserToken());
        param.put("order_number", payBean.getOrder_number());
        param.put("order_mode", payBean.getOrder_mode());
        param.put("money", payBean.getMoney());
        param.put("card_no", bankCard.getBank_number());
        param.put("bank_code", bankCard.getBank_code());
        param.put("bank_name", bankCard.getBank_name());
        param.put("device_id", devicedId);
        showProgress();
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.GET_YEEPAY_POST_DATA, AvatarBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                dissProgressBar();
            }

            @Override
            public void success(Object object) {
                dissProgressBar();
                ResultMap<AvatarBean> resultMap = (ResultMap<AvatarBean>) object;
                SettingUtil.setBankCardPay(JsonUtils.ObjectToJson(bankCard));
                // The web page starts but putPayInfo still runs in this callback, before that
                // activity is created.
                turnToPayWeb(resultMap.getData().getUrl());
                putPayInfo();
            }
        });
    }

    /**
     * 跳转到银联支付页面
     *
     * @param url
     */
    private void turnToPayWeb(String url) {
        Intent intent = new Intent(this, ActivityPayWeb.class);
        intent.putExtra(Constants.PASS_URL, url);
        // Forwards the flow code so the web flow can end the same way the other payment methods
        // do.
        intent.putExtra(Constants.PASS_ALL_FINISH, isAllFinish);
        startActivity(intent);
    }

    /**
     * 余额支付
     */
    private void payBanlance() {
        // Balance payment needs no SDK: the server completes the charge, and success goes straight
        // to the finish screen.
        Map<String, String> param = new HashMap<>();
        param.put("order_number", payBean.getOrder_number());
        param.put("order_mode", payBean.getOrder_mode());
        param.put("money", payBean.getMoney());
        showProgress();
        LogUtils.e(ActivityPay.class, param.toString());
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.BALANCE_PAYMENT, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                dissProgressBar();
            }

            @Override
            public void success(Object object) {
                dissProgressBar();
                SettingUtil.setBankCardPay(JsonUtils.ObjectToJson(bankCard));
                // Same ordering as above: ActivityPayFinish reads QuarizaApplication.params in
                // initViews, which runs after this callback finishes.
                turnPayFinish();
                putPayInfo();
            }
        });
    }

    /**
     * 跳转到支付完成界面
     */
    private void turnPayFinish() {
        Intent intent = new Intent(this, ActivityPayFinish.class);
        intent.putExtra(Constants.PASS_ALL_FINISH, isAllFinish);
        startActivity(intent);
        // Closing this screen keeps Back from returning to an order that is already paid.
        finish();
    }

    /**
     * 微信支付
     */
    private void payWeiXin() {
        Map<String, String> param = new HashMap<>();
        param.put("order_number", payBean.getOrder_number());
        param.put("order_mode", payBean.getOrder_mode());
        param.put("money", payBean.getMoney());
        // The WeChat request also carries the app id that api was registered with in initViews.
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
                SettingUtil.setBankCardPay(JsonUtils.ObjectToJson(bankCard));
                // This path opens no next screen itself. The flow code is stored under
                // PASS_WEIXIN_PAY, and the map is cleared first so that is the only entry.
                QuarizaApplication.paramsInteger.clear();
                QuarizaApplication.paramsInteger.put(Constants.PASS_WEIXIN_PAY, isAllFinish);
                putPayInfo();
            }
        });
    }

    /**
     * 微信支付
     *
     * @param weiXinBean
     */
    private void weixinPay(WeiXinBean weiXinBean) {
        // Copies the server-signed fields into a PayReq, sets the fixed package value
        // "Sign=WXPay", and hands the request to the WeChat app.
        PayReq request = new PayReq();
        request.appId = weiXinBean.appid;
        request.partnerId = weiXinBean.partnerid;
        request.packageValue = "Sign=WXPay";
        request.prepayId = weiXinBean.prepayid;
        request.nonceStr = weiXinBean.noncestr;
        request.timeStamp = weiXinBean.timestamp;
        request.sign = weiXinBean.sign;
        api.sendReq(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //支付方式
            case R.id.pay_method_layout:
                // Passes the current choice to the picker; its answer comes back in
                // onActivityResult under request code 0x1002.
                Intent intent = new Intent(this, ActivityPayMethod.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.PASS_BANK_CARD, bankCard);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0x1002);
                break;
            //支付
            case R.id.btn_pay:
                //判断是余额支付还是银联支付
                if (bankCard == null) {
                    Utils.showToast(this, "请选择支付方式");
                    return;
                }
                // Nothing is charged until the user taps 确定. Cancelling just closes the dialog.
                new CommonDialog(ActivityPay.this).builder().setTitle("支付").setContentMsg("￥" + payBean.getMoney()).setNegativeBtn("取消", null).setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
                    @Override
                    public void onPositive(View view) {
                        // Same id codes as refreshView: -1 balance, -2 Alipay, -3 WeChat, and any
                        // other id is a bank card.
                        if (bankCard.getId() == -1) {
                            payBanlance();
                        } else if (bankCard.getId() == -2) {
                            payAli();
                        } else if (bankCard.getId() == -3) {
                            payWeiXin();
                        } else {
                            getOrderInfo();
                        }
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for 0x1002 changes the choice; a cancelled picker keeps the previous
        // one.
        if (resultCode == RESULT_OK && requestCode == 0x1002) {
            if (null == data) {
                return;
            }
            bankCard = (BankCard) data.getExtras().getSerializable(Constants.PASS_BANK_CARD);
            refreshView(bankCard);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is canceled, the result arrays are empty.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            devicedId = getDevicedId();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Created with the default constructor on the main thread, so handleMessage runs there and may
     * start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //跳转到下一步
                        Intent intent = new Intent(ActivityPay.this, ActivityPayFinish.class);
                        // By this point putPayInfo has already run in payAli's callback, so params
                        // holds the Alipay PayFinishBean.
                        intent.putExtra(Constants.PASS_ALL_FINISH, isAllFinish);
                        startActivity(intent);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
                        // 最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Both "8000" and any other non-success status only show resultInfo
                            // and keep the user on this screen to retry.
                            Utils.showToast(resultInfo);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Utils.showToast(resultInfo);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 跳入下一个界面时存储数据回调
     */
    private void putPayInfo() {
        // Cleared first so the finish screen only sees the bean for this payment.
        QuarizaApplication.params.clear();
        PayFinishBean payFinishBean = new PayFinishBean();
        // Ids other than -1, -2 and -3 fall to default, which labels the payment "银行卡" and
        // attaches the card.
        switch (bankCard.getId()) {
            case -1:
                payFinishBean.setType("余额支付");
                payFinishBean.setType_money(payBean.getMoney());
                break;
            case -2:
                payFinishBean.setType("支付宝");
                payFinishBean.setType_money(payBean.getMoney());
                break;
            case -3:
                payFinishBean.setType("微信");
                payFinishBean.setType_money(payBean.getMoney());
                break;
            default:
                payFinishBean.setType_money(payBean.getMoney());
                payFinishBean.setType("银行卡");
                payFinishBean.setBankCard(bankCard);
                break;
        }
        // ActivityPayFinish reads this key and branches on the exact type strings set above.
        QuarizaApplication.params.put(Constants.PASS_PAYBEAN, payFinishBean);
    }

}
