/*
 * Collects a door-to-door order (goods, receiver, pickup and delivery addresses, pickup time,
 * quantity) and submits it as a bidding request. All inputs collect into one
 * SpecialOrderBiddingBean: the address picker's results arrive through onActivityResult, the time
 * dialog's through dealTime, and bidding() copies the text fields, validates and posts the bean.
 * Coordinates come either from the chosen address or from an asynchronous geocode lookup, so
 * bidding() refuses to submit while one is running. The three quantity fields are mutually
 * exclusive: each field's text watcher blanks the other two whenever its own text changes.
 */
package com.quariza.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.SpecialOrderBiddingBean;
import com.quariza.customer.bean.SpecialOrderTemp;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.GeoCoderManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.AddressShowView;
import com.quariza.customer.view.ExtendedEditText;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.widget.BaseDialogFragment;
import com.quariza.customer.view.widget.ChooseTimeNewDialog;

import java.util.Calendar;

/**
 * 专线竞价
 *
 */
public class ActivityDoorToDoorBidding extends BaseActivity implements View.OnClickListener {
    private AddressShowView address_start, address_accept;
    private TwoTvView ttv_get_time, ttv_accept_name, ttv_accept_phone, ttv_goods_name;
    private Button btn_confirm;
    /**
     * Shared order state for the whole screen, built once in initViews; address results, the time
     * dialog and bidding() each write their own fields into it, so a field keeps its last value
     * until overwritten.
     */
    private SpecialOrderBiddingBean specialOrderConfirmBean;
    /**
     * 1 when the kilogram radio button is checked, 2 for any other choice; bidding() uses it to
     * route the weight text to the kilogram or the ton field.
     */
    private int weightType = 1;
    private ExtendedEditText goods_weight, goods_cube, goods_num;
    private RadioGroup type_weight;
    private View price_layout;
    private TextView tv_money_tips;
    private ImageView img_up;

    @Override
    protected void initViews() {
        img_up = (ImageView) findViewById(R.id.img_up);
        img_up.setVisibility(View.GONE);
        specialOrderConfirmBean = new SpecialOrderBiddingBean();
        // Fixed mode value sent with every request from this screen.
        specialOrderConfirmBean.setType_mode("3");
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        goods_weight = (ExtendedEditText) findViewById(R.id.goods_weight);
        goods_cube = (ExtendedEditText) findViewById(R.id.goods_cube);
        goods_num = (ExtendedEditText) findViewById(R.id.goods_num);
        // Each quantity field gets its own watcher; the three watchers detach and reattach one
        // another, so these are the only initial registrations.
        goods_weight.addTextChangedListener(tonTextWatch);
        goods_cube.addTextChangedListener(bulkTextWatch);
        goods_num.addTextChangedListener(numTextWatch);
        ttv_goods_name = (TwoTvView) findViewById(R.id.ttv_goods_name);
        price_layout = findViewById(R.id.price_layout);
        tv_money_tips = (TextView) findViewById(R.id.tv_money_tips);
        tv_money_tips.setVisibility(View.GONE);
        // The price row and its tips stay hidden on this screen; nothing here shows them again.
        price_layout.setVisibility(View.GONE);
        type_weight = (RadioGroup) findViewById(R.id.type_weight);
        type_weight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_kg) {
                    weightType = 1;
                } else {
                    weightType = 2;
                }
            }
        });


        ttv_get_time = (TwoTvView) findViewById(R.id.ttv_get_time);
        ttv_accept_name = (TwoTvView) findViewById(R.id.ttv_accept_name);
        ttv_accept_phone = (TwoTvView) findViewById(R.id.ttv_accept_phone);
        address_start = (AddressShowView) findViewById(R.id.address_start);
        address_accept = (AddressShowView) findViewById(R.id.address_accept);

        ttv_get_time.setOnClickListener(this);
        address_accept.setOnClickListener(this);
        address_start.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_confirm.setText("提交");

    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_door_to_door;
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast, so at most
     * one message is shown and nothing is sent; only when every check passes are the receiver and
     * goods fields written and the bean posted.
     */
    private void bidding() {
        String goods_name = ttv_goods_name.getRightEditText();
        String weight = goods_weight.getText().toString();
        String cube = goods_cube.getText().toString();
        String num = goods_num.getText().toString();
        String accept_name = ttv_accept_name.getRightEditText();
        String accept_phone = ttv_accept_phone.getRightEditText();
        // The quantity fields are copied to the bean before validation, as the form shows them
        // now, so an emptied field clears the value of an earlier call.
        specialOrderConfirmBean.setGoods_price_kg(weightType == 1 ? weight : "");
        specialOrderConfirmBean.setGoods_price_ton(weightType == 1 ? "" : weight);
        specialOrderConfirmBean.setGoods_price_cube(cube);
        specialOrderConfirmBean.setGoods_num(num);


        if (TextUtils.isEmpty(goods_name)) {
            Utils.showToast("货物名称不能为空");
        } else if (TextUtils.isEmpty(accept_name)) {
            Utils.showToast("收货人不能为空");
        } else if (TextUtils.isEmpty(accept_phone)) {
            Utils.showToast("收货人联系方式不能为空");
        } else if (TextUtils.isEmpty(specialOrderConfirmBean.getFetch_address())) {
            Utils.showToast("取货地址不能为空");
        } else if (TextUtils.isEmpty(specialOrderConfirmBean.getReceiver_address())) {
            Utils.showToast("收货地址不能为空");
        } else if (TextUtils.isEmpty(specialOrderConfirmBean.getFetch_time())) {
            Utils.showToast("取货时间不能为空");
        } else if (TextUtils.isEmpty(weight) && TextUtils.isEmpty(cube) && TextUtils.isEmpty(num)) {
            Utils.showToast("公斤/吨/方/件必须填写一项");
        } else if (GeoCoderManager.getInstance().isGeocoding()) {
            Utils.showToast("正在获取地址坐标，请稍候");
        } else {
            specialOrderConfirmBean.setReceiver_name(accept_name);
            specialOrderConfirmBean.setReceiver_contact(accept_phone);
            specialOrderConfirmBean.setGoods_name(goods_name);
            LogUtils.e(ActivityDoorToDoorBidding.class, specialOrderConfirmBean.toMap().toString());
            showProgress();
            // On failure only the progress bar is dismissed and the form stays as it was, so the
            // user can submit again.
            ProtocolHelp.getInstance(this).protocolHelp(specialOrderConfirmBean.toMap(), Protocol.BIDDING_SPECIALLINE_ORDER, SpecialOrderTemp.class, new ProtocolHelp.HttpCallBack() {
                @Override
                public void fail(String msg) {
                    dissProgressBar();
                }

                @Override
                public void success(Object data) {
                    dissProgressBar();
                    // Agent accounts are sent on to the special-order list; all accounts set the
                    // global flag and close this screen.
                    if (SettingUtil.isAgent()) {
                        turnToNextActivity(ActivitySpecialOrder.class);
                    }
                    QuarizaApplication.IS_SPECIAL_ORDER_ASK_PRICE = true;
                    finish();
                }
            });
        }
    }


    /**
     * The dialog returns one string; it is shown unchanged on the given row and then parsed into
     * the bean by dealTime.
     */
    private void timeSelected(final TwoTvView twoTvView) {

        ChooseTimeNewDialog dialog = ChooseTimeNewDialog.newInstance(this);
        dialog.show(getSupportFragmentManager(), "ChooseDialog");
        dialog.setOnSureListener(new BaseDialogFragment.OnSureListener() {
            @Override
            public void doSure(Object content) {
                twoTvView.setTv_right((String) content);
                dealTime((String) content);
            }
        });
    }

    /**
     * Expects "date,slot" text with the date in yyyy-MM-dd form; without a comma, temp[1] throws.
     * The date part becomes fetch_time as the string form of what DateUtil.getTime returns, and
     * the part after the comma is stored unchanged as fetch_timeslot.
     */
    private void dealTime(String time) {
        String[] temp = time.split(",");
        if (temp != null) {
            Calendar calendarTemp = Calendar.getInstance();
            calendarTemp.setTimeInMillis(System.currentTimeMillis());
            String date = temp[0];
            String hour = temp[1];
            long fetchTime = DateUtil.getTime(date, "yyyy-MM-dd");
            specialOrderConfirmBean.setFetch_time(String.valueOf(fetchTime));
            specialOrderConfirmBean.setFetch_timeslot(hour);
        }

    }


    /**
     * The flag is used as the request code, so onActivityResult can tell whether the chosen
     * address is the pickup or the delivery end.
     */
    private void turnToChooseAddress(int flag) {
        Intent intent = new Intent(this, ActivityChooseAddress.class);
        intent.putExtra(Constants.PASS_IS_AREA, true);
        startActivityForResult(intent, flag);
    }

    /**
     * Only RESULT_OK results are handled; a cancelled pick leaves the bean and the views
     * unchanged. Each branch shows the province, city and district on the row, the detail below
     * it, and copies all of them into the bean.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.BACK_FROM_ADDRESS) {
                Address address = (Address) data.getExtras().getSerializable(Constants.PASS_ADDRESS);
                address_start.setTv_right(address.getProvince() + address.getCity() + address.getDistrict());
                address_start.setTv_info(address.getDetail());
                specialOrderConfirmBean.setFetch_address(address.getDetail());
                specialOrderConfirmBean.setFetch_province(address.getProvince());
                specialOrderConfirmBean.setFetch_city(address.getCity());
                specialOrderConfirmBean.setFetch_area(address.getDistrict());
                // A latitude of exactly 0 is taken to mean the address has no coordinates;
                // getLat() must hold numeric text or Double.valueOf throws.
                if (Double.valueOf(address.getLat()) != 0.0) {
                    specialOrderConfirmBean.setFetch_lng(address.getLng());
                    specialOrderConfirmBean.setFetch_lat(address.getLat());
                } else {
                    // Geocoding is asynchronous, so coordinates arrive later. bidding() holds a
                    // submit back until the lookup answers.
                    GeoCoderManager.getInstance().startGeo(address, new GeoCoderManager.GeoCoderCallBack() {
                        @Override
                        public void geoCode(GeoCodeResult result) {
                            specialOrderConfirmBean.setFetch_lng(String.valueOf(result.getLocation().longitude));
                            specialOrderConfirmBean.setFetch_lat(String.valueOf(result.getLocation().latitude));
                        }
                    });
                }
            }
            // Mirrors the pickup branch for the delivery end, writing the receiver fields instead
            // of the fetch fields.
            if (requestCode == Constants.BACK_TO_ADDRESS) {
                Address address = (Address) data.getExtras().getSerializable(Constants.PASS_ADDRESS);
                address_accept.setTv_right(address.getProvince() + address.getCity() + address.getDistrict());
                address_accept.setTv_info(address.getDetail());
                specialOrderConfirmBean.setReceiver_address(address.getDetail());
                specialOrderConfirmBean.setReceiver_province(address.getProvince());
                specialOrderConfirmBean.setReceiver_city(address.getCity());
                specialOrderConfirmBean.setReceiver_area(address.getDistrict());
                if (Double.valueOf(address.getLat()) != 0.0) {
                    specialOrderConfirmBean.setReceiver_lng(address.getLng());
                    specialOrderConfirmBean.setReceiver_lat(address.getLat());
                } else {
                    GeoCoderManager.getInstance().startGeo(address, new GeoCoderManager.GeoCoderCallBack() {
                        @Override
                        public void geoCode(GeoCodeResult result) {
                            specialOrderConfirmBean.setReceiver_lng(String.valueOf(result.getLocation().longitude));
                            specialOrderConfirmBean.setReceiver_lat(String.valueOf(result.getLocation().latitude));
                        }
                    });
                }
            }
        }


    }


    @Override
    public void onClick(View view) {
        // Each clickable row has its own case; the two address rows differ only in the request
        // code passed on.
        switch (view.getId()) {
            case R.id.address_start:
                turnToChooseAddress(Constants.BACK_FROM_ADDRESS);
                break;

            case R.id.btn_confirm:
                bidding();
                break;
            case R.id.ttv_get_time:
                timeSelected(ttv_get_time);
                break;
            case R.id.address_accept:
                turnToChooseAddress(Constants.BACK_TO_ADDRESS);
                break;
        }
    }

    /**
     * In beforeTextChanged the other two fields lose their watchers, so blanking them in
     * afterTextChanged does not fire their watchers and blank this field in turn; afterwards they
     * are attached again. Example: typing "5" into weight empties volume and count.
     */
    private TextWatcher tonTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            goods_cube.clearTextChangedListeners();
            goods_num.clearTextChangedListeners();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            goods_cube.setText("");
            goods_num.setText("");
            goods_cube.addTextChangedListener(bulkTextWatch);
            goods_num.addTextChangedListener(numTextWatch);
        }
    };
    /**
     * Same pattern as the weight watcher, for the volume field: it blanks weight and count.
     */
    private TextWatcher bulkTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            goods_weight.clearTextChangedListeners();
            goods_num.clearTextChangedListeners();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            goods_weight.setText("");
            goods_num.setText("");
            goods_weight.addTextChangedListener(tonTextWatch);
            goods_num.addTextChangedListener(numTextWatch);
        }
    };
    /**
     * Same pattern for the piece-count field: it blanks weight and volume.
     */
    private TextWatcher numTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            goods_weight.clearTextChangedListeners();
            goods_cube.clearTextChangedListeners();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            goods_weight.setText("");
            goods_cube.setText("");
            goods_weight.addTextChangedListener(tonTextWatch);
            goods_cube.addTextChangedListener(bulkTextWatch);
        }
    };
}
