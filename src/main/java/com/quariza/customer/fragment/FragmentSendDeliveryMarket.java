/*
 * Form a market fills in to publish a delivery order: goods name, weight, volume, count, pickup
 * period, and the market's stored pickup address. Tapping send passes three Constants checks.
 * checkParams then fills the shared param map, and ProtocolHelp posts it as ORDER_PUBLISH; on
 * success the host MainMarketActivity is told to refresh. The pickup period comes back from
 * ActivityMarketGetTime through onActivityResult. onResume reloads the shown address when the
 * application-wide flag is set, then resets the flag.
 */
package com.quariza.customer.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quariza.customer.MainMarketActivity;
import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.activity.ActivityMarketGetTime;
import com.quariza.customer.activity.BaseActivity;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TwoTvView;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:
 *         市场发货
 */
public class FragmentSendDeliveryMarket extends BaseFragment implements View.OnClickListener {
    private Button btn_send;
    private TwoTvView ttv_goods_name, ttv_get_address, ttv_get_time;
    private Map<String, String> param;
    private EditText et_heavy, et_bulk, et_num;
    private String timeParam;
    /**
     * Starts true. It is false from the moment a send starts until either callback runs, which
     * blocks duplicate submissions.
     */
    private boolean isResponse = true;

    public static FragmentSendDeliveryMarket getInstance() {
        FragmentSendDeliveryMarket fragmentHome = new FragmentSendDeliveryMarket();
        return fragmentHome;
    }

    @Override
    protected
    int setLayout() {
        return R.layout.fragment_send_delivery_market;
    }

    @Override
    protected
    void initViews() {
        // Created once and reused for every submission. checkParams clears it before refilling,
        // so no value from an earlier send stays in the map.
        param = new HashMap<>();
        btn_send = (Button) root.findViewById(R.id.btn_send);
        ttv_goods_name = (TwoTvView) root.findViewById(R.id.ttv_goods_name);
        ttv_get_address = (TwoTvView) root.findViewById(R.id.ttv_get_address);
        ttv_get_time = (TwoTvView) root.findViewById(R.id.ttv_get_time);

        ttv_get_address.setTv_right(SettingUtil.getMarketAddress());
        ttv_get_address.setTv_rightColor(getResources().getColor(R.color.orange_ff6831));

        et_heavy = (EditText) root.findViewById(R.id.et_heavy);

        et_bulk = (EditText) root.findViewById(R.id.et_bulk);
        et_num = (EditText) root.findViewById(R.id.et_num);

        ttv_get_time.setOnClickListener(this);
        btn_send.setOnClickListener(this);

    }

    private boolean checkParams() {
        // A tap while a request is in flight is dropped, and the map is left untouched.
        if (!isResponse)
            return false;

        param.clear();

        String goos_name = ttv_goods_name.getRightEditText();
        String weight = et_heavy.getText().toString();
        String bulk = et_bulk.getText().toString();
        String num = et_num.getText().toString();

        // Blank fields are left out of the map rather than sent empty. For example, a blank weight
        // means no goods_kg key.
        if (!TextUtils.isEmpty(goos_name))
            param.put("goods_name", goos_name);

        if (!TextUtils.isEmpty(timeParam))
            param.put("fetch_period", timeParam);

        if (!TextUtils.isEmpty(weight))
            param.put("goods_kg", weight);

        if (!TextUtils.isEmpty(bulk))
            param.put("goods_cube", bulk);

        if (!TextUtils.isEmpty(num))
            param.put("goods_num", num);

        // fetch_addr is always sent, and it is read from settings rather than from the address row
        // on screen.
        param.put("fetch_addr", SettingUtil.getMarketAddress());

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (QuarizaApplication.IS_REFRESH_MARKET_MAIN) {
            ttv_get_address.setTv_right(SettingUtil.getMarketAddress());

            QuarizaApplication.IS_REFRESH_MARKET_MAIN = false;
        }
    }

    private void sendDelivery() {

        if (checkParams()) {
            ((BaseActivity) getActivity()).showProgress();

            // Both callbacks reset the flag before checking getActivity, so sending is unblocked
            // even if the fragment was detached.
            isResponse = false;
            ProtocolHelp.getInstance(getActivity())
                    .protocolHelp(param, Protocol.ORDER_PUBLISH,
                            new ProtocolHelp.HttpCallBack() {
                                @Override
                                public void success(Object object) {
                                    isResponse = true;
                                    if (getActivity() == null)
                                        return;
                                    ((BaseActivity) getActivity()).dissProgressBar();
                                    ((MainMarketActivity) getActivity()).refresh();
                                }

                                @Override
                                public void fail(String message) {
                                    isResponse = true;
                                    if (getActivity() == null)
                                        return;
                                    ((BaseActivity) getActivity()).dissProgressBar();
                                }
                            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // The order is sent only when turnLogin, turnAuth and turnMarket all return false.
                if (!Constants.turnLogin(getActivity()) && !Constants.turnAuth(getActivity())
                        && !Constants.turnMarket(getActivity()))
                    sendDelivery();
                break;
            case R.id.ttv_get_time:
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(new Intent(getActivity(), ActivityMarketGetTime.class), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1 is handled. The chosen period is kept in timeParam for
        // the next checkParams call and also shown in the row.
        if (resultCode == getActivity().RESULT_OK && requestCode == 1) {
            timeParam = data.getStringExtra("");
            ttv_get_time.setTv_right(timeParam);
        }
    }
}
