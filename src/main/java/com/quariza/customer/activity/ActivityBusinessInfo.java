/*
 * Shows a merchant's market name, business name and editable shop number fetched from the server,
 * and submits a changed shop number back. initViews binds the views and starts the fetch, and the
 * fetch's success callback passes the result to updateView, which fills the fields and keeps the
 * bean and the loaded shop number in fields. On confirm, auth compares the edited text with that
 * kept number and sends an edit request only when the text differs and is not empty. After a
 * successful edit it caches the market name plus the new shop number through SettingUtil.
 */
package com.quariza.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.BussinessBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Utils;

import java.util.HashMap;
import java.util.Map;

/* 商家页 */
public class ActivityBusinessInfo extends BaseActivity implements View.OnClickListener {
    private TextView tv_business_name,tv_market_name;
    private EditText et_market_id;
    private Button btn_confirm;
    /**
     * Bean from the last load; null until the fetch succeeds, in which case auth falls back to the
     * bean returned by the edit.
     */
    private BussinessBean bussiness;
    /**
     * Shop number as loaded; auth uses it to skip submitting an unchanged value.
     */
    private String shop_num;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_business_info;
    }

    @Override
    protected void initViews() {
        tv_business_name = (TextView) findViewById(R.id.tv_business_name);
        tv_market_name = (TextView) findViewById(R.id.tv_market_name);
        et_market_id = (EditText) findViewById(R.id.et_market_id);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        getBusinessInfo();
    }

    private void updateView(BussinessBean bussinessBean) {
        // Assigned before the null check, so a null response also clears any earlier bean.
        bussiness = bussinessBean;
        if(bussinessBean != null) {
            tv_market_name.setText(bussinessBean.getMarket_name());
            tv_business_name.setText(bussinessBean.getName());
            et_market_id.setText(bussinessBean.getShop_number());
            //将数据插入输入框后，一直光标停留输入框首部，需要定位到尾部
            et_market_id.setSelection(bussinessBean.getShop_number().length());
            // Example: a loaded "A12" is kept here, and if the user leaves "A12" in the field,
            // auth sends nothing.
            shop_num = bussinessBean.getShop_number();
        }
    }

    /* 获取商家信息 */
    private void getBusinessInfo() {
        // The fetch sends no parameters; on failure the fields stay as laid out and bussiness
        // stays null.
        ProtocolHelp.getInstance(ActivityBusinessInfo.this).
                protocolHelp(Protocol.GET_BUSINESS_ADDR, BussinessBean.class,
                        new ProtocolHelp.HttpCallBack() {
                            @Override
                            public void success(Object object) {
                                ResultMap<BussinessBean> resultMap = (ResultMap<BussinessBean>) object;
                                BussinessBean bussinessBean = resultMap.getData();
                                updateView(bussinessBean);
                            }

                            @Override
                            public void fail(String error) {
                            }
                        });
    }

    /* 提交修改后的铺位号 */
    private void auth() {
        // This local shadows the field; this.shop_num below is the loaded value.
        String shop_num = et_market_id.getText().toString();
        // Both conditions must hold: with "A12" loaded, typing "B7" submits, while "" or "A12"
        // does nothing and shows no message.
        if(!shop_num.equals(this.shop_num) && !TextUtils.isEmpty(shop_num)) {
            Map<String, String> param = new HashMap<>();
            param.put("shop_number", shop_num);
            // The progress dialog is dismissed in both callbacks, so every path out of the request
            // must keep calling dissProgressBar.
            showProgress();//网请加载进度条
            ProtocolHelp.getInstance(this).
                    protocolHelp(param, Protocol.BUSINESSADDR_EDIT, BussinessBean.class,
                            new ProtocolHelp.HttpCallBack() {
                                @Override
                                public void success(Object object) {
                                    dissProgressBar();
                                    Utils.showToast("修改成功");
                                    ResultMap<BussinessBean> resultMap = (ResultMap<BussinessBean>) object;
                                    BussinessBean bussinessBean = resultMap.getData();
                                    // The cached address is the market name (the returned one if the
                                    // first load failed) joined directly to the returned shop number.
                                    SettingUtil.setMarketAddress((bussiness != null ? bussiness : bussinessBean).getMarket_name() + bussinessBean.getShop_number());
                                }

                                @Override
                                public void fail(String error) {
                                    dissProgressBar();
                                }
                            });
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not matched below fall through with no action.
        int i = view.getId();
        //监听
        switch (i) {
            case R.id.title_bar_left:
                //点击触发事件
                finish();
                break;
            case R.id.btn_confirm:
                auth();
                break;
        }
    }
}
