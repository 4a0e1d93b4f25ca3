/*
 * Builds a freight agent's delivery request in a GoodsCarAgent and posts it with
 * Protocol.CAR_DELIVER. The request holds start and end addresses, car length and type, goods
 * name, weight or volume, car number and a remark. onActivityResult fills the address and car
 * fields as the picker screens return, and geocodes any address that comes back without
 * coordinates. checkParams then copies the typed fields and validates them, and sendDelivery sends
 * only when it passes. The isResponse flag and the pending-geocode fields hold back a send while a
 * request or a coordinate lookup is still open, and success opens ActivityAgentDeliveryList and
 * closes this form.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.quariza.customer.R;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.GoodsCarAgent;
import com.quariza.customer.manager.GeoCoderManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.AddressShowView;
import com.quariza.customer.view.ExtendedEditText;
import com.quariza.customer.view.TwoTvView;

public class ActivityAgentSend extends BaseActivity implements View.OnClickListener {
    private GoodsCarAgent delivery;
    private AddressShowView address_start;
    private AddressShowView address_end;
    private TwoTvView ttv_goods_car_num;
    private TwoTvView ttv_goods_name;
    private TwoTvView ttv_length_type;
    private TwoTvView ttv_mark;
    private Button btn_send;
    private ExtendedEditText tv_weight;
    private ExtendedEditText tv_bulk;
    private View view_middle;
    private View view_bottom;
    private RadioGroup type_weight;
    /**
     * False from the moment a CAR_DELIVER request is sent until either callback runs, so
     * checkParams rejects a second tap on send while one is in flight.
     */
    private boolean isResponse = true;
    /**
     * 1 sends the weight as kilograms when rbtn_kg is checked; any other checked button gives 2,
     * which sends it in tons, and 2 is also the default before any change.
     */
    private int weightType = 2;
    /**
     * Start and end addresses whose coordinates are still being geocoded, or null when none is
     * pending. checkParams returns false while either is set and the lookup has not answered.
     */
    private Address beginGeoAddress;
    private Address endGeoAddress;

    @Override
    protected void initViews() {
        view_middle = findViewById(R.id.view_middle);
        view_bottom = findViewById(R.id.view_bottom);
        // The one object that is sent; onActivityResult and checkParams each write their own
        // fields into it, so values from earlier picks stay until overwritten.
        delivery = new GoodsCarAgent();
        tv_weight = (ExtendedEditText) findViewById(R.id.tv_weight);
        tv_bulk = (ExtendedEditText) findViewById(R.id.tv_bulk);
        // Each watcher clears the other field, which keeps weight and volume from both being
        // filled.
        tv_weight.addTextChangedListener(tonTextWatch);
        tv_bulk.addTextChangedListener(bulkTextWatch);
        address_start = (AddressShowView) findViewById(R.id.address_start);
        address_end = (AddressShowView) findViewById(R.id.address_end);
        ttv_goods_car_num = (TwoTvView) findViewById(R.id.ttv_goods_car_num);
        ttv_goods_name = (TwoTvView) findViewById(R.id.ttv_goods_name);
        ttv_length_type = (TwoTvView) findViewById(R.id.ttv_length_type);
        ttv_mark = (TwoTvView) findViewById(R.id.ttv_mark);
        btn_send = (Button) findViewById(R.id.btn_send);
        ttv_length_type.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        address_start.setOnClickListener(this);
        address_end.setOnClickListener(this);
        type_weight = (RadioGroup) findViewById(R.id.type_weight);

        type_weight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only rbtn_kg is tested, so every other button in the group means tons.
                if (checkedId == R.id.rbtn_kg) {
                    weightType = 1;
                } else {
                    weightType = 2;
                }
            }
        });
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_agent_send;
    }

    /**
     * Copies the form into delivery. Returns true only when both cities, a goods name, and a
     * weight or volume are present and no address is still being geocoded. It also returns false
     * while a request is pending or when
     * Constants.turnAuth returns true. Weight and volume are written before validation, as the
     * form shows them now, so an emptied field clears the value of an earlier attempt.
     */
    private boolean checkParams() {
        boolean result = false;
        if (isResponse && !Constants.turnAuth(this)) {
            String goos_name = ttv_goods_name.getRightEditText();
            String car_num = ttv_goods_car_num.getRightEditText();
            String remark = ttv_mark.getRightEditText();
            String weight = tv_weight.getText().toString();
            String cube = tv_bulk.getText().toString();

            // Only one unit field carries the weight: with weightType 1 and "500" typed, meter_kg
            // is "500" and meter_ton is "", and with weightType 2 it is the reverse.
            delivery.setMeter_kg(weightType == 1 ? weight : "");
            delivery.setMeter_ton(weightType == 1 ? "" : weight);
            delivery.setMeter_bulks(cube);

            // The checks run in this order and only the first failing one shows a toast, so a
            // missing city is reported before a missing goods name.
            if (TextUtils.isEmpty(delivery.getBegin_city()) || TextUtils.isEmpty(delivery.getEnd_city())) {
                Utils.showToast("请选择出发地或目的地");
            } else if (TextUtils.isEmpty(goos_name)) {
                Utils.showToast("请填写货物名称");
            } else if (TextUtils.isEmpty(weight) && TextUtils.isEmpty(cube)) {
                Utils.showToast("吨/公斤/方必须填写一项");
            } else if ((beginGeoAddress != null || endGeoAddress != null) && GeoCoderManager.getInstance().isGeocoding()) {
                Utils.showToast("正在获取地址坐标，请稍候");
            } else {
                if (!TextUtils.isEmpty(car_num)) {
                    delivery.setCar_num(car_num);
                }
                delivery.setGoods_name(goos_name);
                delivery.setMessage(remark);
                result = true;
            }
        }
        return result;
    }

    /**
     * Runs the validation, then sends delivery.toMap() and routes the answer through the two
     * callbacks below.
     */
    private void sendDelivery() {
        if (checkParams()) {
            LogUtils.e(ActivityAgentSend.class, delivery.toMap().toString());
            showProgress();
            // Set after checkParams has passed, so a failed validation never leaves the form
            // locked.
            isResponse = false;
            ProtocolHelp.getInstance(this).protocolHelp(delivery.toMap(), Protocol.CAR_DELIVER, new ProtocolHelp.HttpCallBack() {
                        @Override
                        public void fail(String message) {
                            // Reset on failure as well, so the user can correct the form and send
                            // again; the server message is shown as a toast.
                            isResponse = true;
                            dissProgressBar();
                            Utils.showToast(message);
                        }

                        @Override
                        public void success(Object object) {
                            isResponse = true;
                            dissProgressBar();
                            // finish removes the form from the back stack, so going back from the
                            // list does not return to a form that has already been sent.
                            turnToNextActivity(ActivityAgentDeliveryList.class);
                            finish();
                        }
                    }
            );
        }
    }

    /**
     * The request code is the caller's type, which onActivityResult uses to tell the start pick
     * from the end pick; PASS_IS_AREA is passed as true.
     */
    private void turnToChooseAddress(int type) {
        Intent intent = new Intent(this, ActivityChooseAddress.class);
        intent.putExtra(Constants.PASS_IS_AREA, true);
        startActivityForResult(intent, type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_start:
                // BACK_FROM_ADDRESS is the start address, BACK_TO_ADDRESS the end address and BACK_CAR_ATTES the car attributes.
                // These must match the checks in onActivityResult.
                turnToChooseAddress(Constants.BACK_FROM_ADDRESS);
                break;
            case R.id.address_end:
                turnToChooseAddress(Constants.BACK_TO_ADDRESS);
                break;
            case R.id.ttv_length_type:
                // Returns a CAR_ATTRS string that onActivityResult splits into length and type.
                startActivityForResult(new Intent(this, ActivitySelectCarAttrs.class), Constants.BACK_CAR_ATTES);
                break;
            case R.id.btn_send:
                sendDelivery();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the form and delivery untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.BACK_FROM_ADDRESS) {
                // The middle section is shown only after a start address has been picked.
                view_middle.setVisibility(View.VISIBLE);
                Bundle back = data.getExtras();
                final Address fromAdress = (Address) back.getSerializable(Constants.PASS_ADDRESS);
                // Province, city and district are joined without separators for the label, while
                // delivery stores them in separate fields.
                address_start.setTv_right(fromAdress.getProvince() + fromAdress.getCity() + fromAdress.getDistrict());
                address_start.setTv_info(fromAdress.getDetail());
                delivery.setBegin_province(fromAdress.getProvince());
                delivery.setBegin_city(fromAdress.getCity());
                delivery.setBegin_area(fromAdress.getDistrict());
                delivery.setBegin_place(fromAdress.getDetail());

                // No coordinates on the address: resolve them by geocoding
                if (Double.valueOf(fromAdress.getLat()) != 0) {
                    // Clearing this also drops a lookup still open for an earlier pick, since that
                    // callback's identity check will then fail.
                    beginGeoAddress = null;
                    delivery.setBegin_lat(fromAdress.getLat());
                    delivery.setBegin_lng(fromAdress.getLng());
                } else {
                    // Geocoding answers asynchronously. Sending is held back until the callback
                    // for the latest pick arrives.
                    beginGeoAddress = fromAdress;
                    GeoCoderManager.getInstance().startGeo(fromAdress, new GeoCoderManager.GeoCoderCallBack() {
                        @Override
                        public void geoCode(GeoCodeResult geoCodeResult) {
                            // Only the latest pick may write coordinates: if A is picked with no
                            // coordinates and then B, beginGeoAddress is B, so A's late answer
                            // returns here unused.
                            if (beginGeoAddress != fromAdress) {
                                return;
                            }
                            delivery.setBegin_lat(String.valueOf(geoCodeResult.getLocation().latitude));
                            delivery.setBegin_lng(String.valueOf(geoCodeResult.getLocation().longitude));
                            // Clearing the marker lets checkParams pass the geocode check for the
                            // start address.
                            beginGeoAddress = null;
                        }
                    });
                }

            }
            if (requestCode == Constants.BACK_TO_ADDRESS) {
                // The bottom section appears only once a destination has been picked.
                view_bottom.setVisibility(View.VISIBLE);
                Bundle back = data.getExtras();
                final Address toAdress = (Address) back.getSerializable(Constants.PASS_ADDRESS);
                address_end.setTv_right(toAdress.getProvince() + toAdress.getCity() + toAdress.getDistrict());
                address_end.setTv_info(toAdress.getDetail());
                delivery.setEnd_province(toAdress.getProvince());
                delivery.setEnd_city(toAdress.getCity());
                delivery.setEnd_area(toAdress.getDistrict());
                delivery.setEnd_place(toAdress.getDetail());

                if (Double.valueOf(toAdress.getLat()) != 0) {
                    // Handled the same way as the start address: a pick with coordinates cancels
                    // any pending lookup for the end.
                    endGeoAddress = null;
                    delivery.setEnd_lat(toAdress.getLat());
                    delivery.setEnd_lng(toAdress.getLng());
                } else {
                    // Same asynchronous gap as for the start address: sending is held back until
                    // the callback runs.
                    endGeoAddress = toAdress;
                    GeoCoderManager.getInstance().startGeo(toAdress, new GeoCoderManager.GeoCoderCallBack() {
                        @Override
                        public void geoCode(GeoCodeResult geoCodeResult) {
                            // Same latest-pick guard as for the start address, keyed on
                            // endGeoAddress.
                            if (endGeoAddress != toAdress) {
                                return;
                            }
                            delivery.setEnd_lat(String.valueOf(geoCodeResult.getLocation().latitude));
                            delivery.setEnd_lng(String.valueOf(geoCodeResult.getLocation().longitude));
                            endGeoAddress = null;
                        }
                    });
                }
            }
            if (requestCode == Constants.BACK_CAR_ATTES) {
                // Result is "<length>,<type>"
                String carAttr = data.getStringExtra(Constants.CAR_ATTRS);
                String[] carAttrs = carAttr.split(",");
                // The full unsplit string is shown as the label, while delivery gets the separated
                // type and length.
                ttv_length_type.setTv_right(carAttr);
                // carAttrs[1] needs a comma in the result; a string without one has no second
                // element.
                delivery.setCar_type(carAttrs[1]);

                // The length maps as follows: "不限" becomes an empty length, "其他" becomes "0", and
                // any other value has "米" stripped, so "6.8米" becomes "6.8".
                if (carAttrs[0].equals("不限")) {
                    delivery.setCar_length("");
                } else if (carAttrs[0].equals("其他")) {
                    delivery.setCar_length("0");
                } else {
                    delivery.setCar_length(carAttrs[0].replaceAll("米", ""));
                }
            }
        }
    }

    // Weight and volume exclude each other: editing one clears the other
    private TextWatcher tonTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // tv_bulk's listeners are cleared before this edit, so the setText("") below does not
            // run bulkTextWatch, which would otherwise wipe the weight just typed.
            tv_bulk.clearTextChangedListeners();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every change to the weight, including deleting it, so touching the weight
            // always empties the volume.
            tv_bulk.setText("");
            // Reattached after the clear so that later typing in the volume field again empties
            // the weight.
            tv_bulk.addTextChangedListener(bulkTextWatch);
        }
    };

    private TextWatcher bulkTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Mirror of tonTextWatch: tv_weight's listeners are cleared so that emptying it does
            // not fire tonTextWatch back at this field.
            tv_weight.clearTextChangedListeners();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            tv_weight.setText("");
            // Restores the weight watcher after the weight has been emptied.
            tv_weight.addTextChangedListener(tonTextWatch);
        }
    };
}
