/*
 * Collects a car shipment order on one form, then either submits it to the server or passes it to
 * a matching screen. Picker dialogs and returned activity results write each choice straight into
 * the GoodsCar bean held in delivery. Typed fields are copied into that bean only when checkParams
 * runs, and both btn_send and btn_match call checkParams first, so validation also finishes
 * filling the bean. An address without coordinates is geocoded in the background, and a send or
 * match waits until GeoCoderManager reports the lookup is done. A successful send resets the form
 * and starts a fresh bean.
 */
package com.quariza.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityChooseAddress;
import com.quariza.customer.activity.ActivityMatch;
import com.quariza.customer.activity.ActivitySelectCarAttrs;
import com.quariza.customer.activity.BaseActivity;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.GoodsCar;
import com.quariza.customer.manager.GeoCoderManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.DialogUtil;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.AddressShowView;
import com.quariza.customer.view.ExtendedEditText;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.widget.BaseDialogFragment;
import com.quariza.customer.view.widget.ChooseTimeNewDialog;
import com.quariza.customer.view.widget.CommonChooseDialog;

import de.greenrobot.event.EventBus;

/**
 * car send Delivery fragment
 */
public class FragmentSendDeliveryCar extends BaseFragment implements View.OnClickListener {
    private View safe_layout;
    /**
     * Mirrors the insurance tick shown by img_circle. Taps on safe_layout flip it and clear()
     * resets it.
     */
    private boolean isBuySafe;
    /**
     * The order being built. Setters run as each picker returns, so until checkParams passes it
     * can hold a mix of chosen and not yet validated values.
     */
    private GoodsCar delivery;
    private ImageView img_circle;
    private Button btn_match, btn_send;
    private AddressShowView address_start, address_end;
    /**
     * Rows with a label and a right-hand text or edit field. The goods, count, remark and receiver
     * rows are typed; the time, length and pay rows are filled from pickers or returned results.
     */
    private TwoTvView  ttv_goods_car_num, ttv_goods_name,
            ttv_put_time, ttv_length_type, ttv_mark, ttv_accept_name, ttv_accept_phone, ttv_pay_method;

    /**
     * Weight and volume inputs. Their two watchers make them exclusive, so typing in one empties
     * the other.
     */
    private ExtendedEditText tv_weight, tv_bulk;
    /**
     * Each is shown once the start or end address is picked, and hidden again by clear().
     */
    private View view_middle, view_bottom;
    private RadioGroup type_weight;

    /**
     * Builds a fragment with no arguments; each call returns a new instance.
     */
    public static FragmentSendDeliveryCar getInstance() {
        FragmentSendDeliveryCar fragment = new FragmentSendDeliveryCar();
        return fragment;
    }

    /**
     * 防止多个网络请求
     */
    private boolean isResponse = true;

    @Override
    protected int setLayout() {
        return R.layout.fragment_send_delivery_car;
    }

    /**
     * Finds each view under root and wires the listeners. The weight and volume watchers are
     * attached here first; after that each watcher detaches and re-attaches the other, as shown
     * below.
     */
    @Override
    protected void initViews() {
        // One bean holds the whole form until a send succeeds, when clear() starts a new one; the
        // transport mode is fixed to "car".
        delivery = new GoodsCar();
        delivery.setTransport_mode("car");
        view_middle=root.findViewById(R.id.view_middle);
        view_bottom=root.findViewById(R.id.view_bottom);
        safe_layout=root.findViewById(R.id.safe_layout);
        safe_layout.setOnClickListener(this);
        img_circle=(ImageView)root.findViewById(R.id.img_circle);
        btn_match = (Button) root.findViewById(R.id.btn_match);
        btn_send = (Button) root.findViewById(R.id.btn_send);
        tv_weight = (ExtendedEditText) root.findViewById(R.id.tv_weight);
        tv_bulk = (ExtendedEditText) root.findViewById(R.id.tv_bulk);
        tv_weight.addTextChangedListener(tonTextWatch);
        tv_bulk.addTextChangedListener(bulkTextWatch);
        address_start = (AddressShowView) root.findViewById(R.id.address_start);
        address_end = (AddressShowView) root.findViewById(R.id.address_end);
        ttv_goods_car_num = (TwoTvView) root.findViewById(R.id.ttv_goods_car_num);
        ttv_goods_name = (TwoTvView) root.findViewById(R.id.ttv_goods_name);
        ttv_put_time = (TwoTvView) root.findViewById(R.id.ttv_put_time);
        ttv_length_type = (TwoTvView) root.findViewById(R.id.ttv_length_type);
        ttv_mark = (TwoTvView) root.findViewById(R.id.ttv_mark);
        ttv_accept_name = (TwoTvView) root.findViewById(R.id.ttv_accept_name);
        ttv_accept_phone = (TwoTvView) root.findViewById(R.id.ttv_accept_phone);
        ttv_pay_method=(TwoTvView) root.findViewById(R.id.ttv_pay_method);

        ttv_goods_car_num.getRightEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "0" is replaced with "1", so the car count cannot be zero, and the cursor
                // moves to the end of the text. Setting "1" fires this watcher again, but that
                // text no longer matches, so the loop stops. Other values such as "00" or "10"
                // pass unchanged.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().equals("0")) {
                        ttv_goods_car_num.setEv_right("1");
                        ttv_goods_car_num.getRightEdit().setSelection(s.length());
                    }
                }
            }
        });
        ttv_put_time.setOnClickListener(this);
        ttv_length_type.setOnClickListener(this);
        ttv_pay_method.setOnClickListener(this);
        btn_match.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        address_start.setOnClickListener(this);
        address_end.setOnClickListener(this);

        type_weight = (RadioGroup) root.findViewById(R.id.type_weight);
        type_weight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The kilogram button selects unit 1; any other checked id selects 2.
                if (checkedId == R.id.rbtn_kg) {
                    weightType = 1;
                } else {
                    weightType = 2;
                }
            }
        });
    }

    /**
     * Unit of the weight field: 1 stores it as kilograms, and 2, the default, stores it as tons.
     * Only checkParams reads it.
     */
    private int weightType = 2;
    /**
     * Typing a weight wipes the volume field. The volume field's watchers are detached first so
     * that emptying it does not run bulkTextWatch, which would in turn clear the weight just
     * typed. bulkTextWatch is attached again afterwards.
     */
    private TextWatcher tonTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            tv_bulk.clearTextChangedListeners();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            tv_bulk.setText("");
            tv_bulk.addTextChangedListener(bulkTextWatch);
        }
    };


    /**
     * Mirror of tonTextWatch: typing a volume empties the weight field with tonTextWatch detached,
     * then re-attaches it.
     */
    private TextWatcher bulkTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            tv_weight.clearTextChangedListeners();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            tv_weight.setText("");
            tv_weight.addTextChangedListener(tonTextWatch);
        }
    };


    /**
     * Resets every field on screen and starts the next shipment from a fresh bean, insurance not
     * bought. The null check skips the reset when the views were never set up.
     */
    private void clear() {
        if (address_start != null) {
            delivery = new GoodsCar();
            delivery.setTransport_mode("car");
            isBuySafe = false;
            address_start.setTv_right("");
            address_start.setTv_info("");
            address_end.setTv_right("");
            address_end.setTv_info("");
            ttv_put_time.setTv_right("");
            ttv_length_type.setTv_right("");
            ttv_pay_method.setTv_right("");
            view_middle.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
            ttv_mark.setEv_right("");
            ttv_accept_name.setEv_right("");
            ttv_accept_phone.setEv_right("");
            // Emptying the car count runs its watcher, which leaves empty text alone.
            ttv_goods_car_num.setEv_right("");
            ttv_goods_name.setEv_right("");
            // Emptying the weight also runs tonTextWatch, which empties the volume, so both fields
            // end empty either way.
            tv_weight.setText("");
            tv_bulk.setText("");
            img_circle.setImageResource(R.mipmap.icon_check_circle_not);
        }
    }

    /**
     * Returns true only when no request is in flight, Constants.turnAuth returns false, and each
     * check passes in this order: both cities, loading time, goods name, weight or volume,
     * receiver name, a phone of at least 11 characters, payment method, and no geocode still
     * running. The first failed check shows a toast and returns false. On success the typed fields
     * are copied into the bean. The car count is copied only when it is not empty, so an earlier
     * count stays in the bean if the field is emptied.
     */
    private boolean checkParams() {
        if (isResponse) {
            if (!Constants.turnAuth(getActivity())) {
                boolean isOk = false;
                String goos_name = ttv_goods_name.getRightEditText();
                String car_num = ttv_goods_car_num.getRightEditText();
                String accept_name = ttv_accept_name.getRightEditText();
                String accept_phone = ttv_accept_phone.getRightEditText();
                String remark = ttv_mark.getRightEditText();

                // For example, weight "5" with weightType 2 gives meter_ton "5" and meter_kg "",
                // while weightType 1 gives the reverse.
                String weight = tv_weight.getText().toString();
                String cube = tv_bulk.getText().toString();
                // Weight and volume are written to the bean before validation, as the form shows
                // them now. weightType 1 stores the weight as kilograms and any other value stores
                // it as tons.
                delivery.setMeter_kg(weightType == 1 ? weight : "");
                delivery.setMeter_ton(weightType == 1 ? "" : weight);
                delivery.setMeter_bulks(cube);
                if (TextUtils.isEmpty(delivery.getBegin_city()) || TextUtils.isEmpty(delivery.getEnd_city())) {
                    Utils.showToast("请选择出发地或目的地");
                } else if (TextUtils.isEmpty(delivery.getLoading_time())) {
                    Utils.showToast("请选择装货时间");
                } else if (TextUtils.isEmpty(goos_name)) {
                    Utils.showToast("请填写货物名称");
                } else if (TextUtils.isEmpty(weight) && TextUtils.isEmpty(cube)) {
                    Utils.showToast("千克/吨/方必须填写一项");
                } else if (TextUtils.isEmpty(accept_name)) {
                    Utils.showToast("收货人姓名");
                } else if (TextUtils.isEmpty(accept_phone)||accept_phone.length()<11) {
                    Utils.showToast("收货人电话有误");
                } else if (TextUtils.isEmpty(delivery.getPayment_method())){
                    Utils.showToast("请选择付款方式");
                } else if (GeoCoderManager.getInstance().isGeocoding()) {
                    Utils.showToast("正在获取地址坐标，请稍候");
                } else {
                    if (!TextUtils.isEmpty(car_num)) {
                        delivery.setCar_num(car_num);
                    }
                    delivery.setGoods_name(goos_name);
                    delivery.setReceiver_phone(accept_phone);
                    delivery.setReceiver_name(accept_name);
                    delivery.setMessage(remark);
                    isOk = true;
                }
                return isOk;
            }
        }
        return false;
    }

    /**
     * 发货
     */
    private void sendDelivery() {
        // Posts the bean's map to Protocol.CAR_DELIVER once validation passes.
        if (checkParams()) {
            LogUtils.e(FragmentSendDeliveryCar.class, delivery.toMap().toString());
            ((BaseActivity) getActivity()).showProgress();
            // Cleared before the request and set back in both fail and success, so checkParams
            // refuses further sends or matches while the request is out.
            isResponse = false;
            ProtocolHelp.getInstance(getActivity()).protocolHelp(delivery.toMap(), Protocol.CAR_DELIVER
                    , new ProtocolHelp.HttpCallBack() {
                @Override
                public void fail(String message) {
                    // On failure the progress bar is hidden, the server message is shown and the
                    // form is kept, so the user can send again.
                    isResponse = true;
                    ((BaseActivity) getActivity()).dissProgressBar();
                    Utils.showToast(message);
                }

                @Override
                public void success(Object object) {
                    isResponse = true;
                    ((BaseActivity) getActivity()).dissProgressBar();
                    // The form is reset only when the user taps the dialog's button. clear()
                    // starts a new bean, the dialog is dismissed by its id, and
                    // Constants.ORDER_REFESH is posted on the default EventBus for its
                    // subscribers.
                    DialogUtil.showForOneButton(getActivity(), "发货成功", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clear();
                            DialogUtil.dismissDialog(10086);
                            EventBus.getDefault().post(Constants.ORDER_REFESH);

                        }
                    });
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Routes each tap by view id. The address rows and the car attribute row open activities
        // whose results return through onActivityResult under the request code passed here. The
        // time and payment rows open dialogs, and send and match both validate first.
        switch (v.getId()) {
            case R.id.address_start:
                turnToChooseAddress(Constants.BACK_FROM_ADDRESS);
                break;
            case R.id.address_end:
                turnToChooseAddress(Constants.BACK_TO_ADDRESS);
                break;

            case R.id.ttv_length_type:
                startActivityForResult(new Intent(getActivity(), ActivitySelectCarAttrs.class), Constants.BACK_CAR_ATTES);
                break;
            case R.id.btn_send:
                sendDelivery();
                break;
            // Flips the insurance flag and stores "1" or "0" on the bean. If the row is never
            // tapped, setIs_insurance is not called for the current bean.
            case R.id.safe_layout:
                if(isBuySafe){
                    img_circle.setImageResource(R.mipmap.icon_check_circle_not);
                    isBuySafe=false;
                    delivery.setIs_insurance("0");
                }else{
                    img_circle.setImageResource(R.mipmap.icon_check_true);
                    isBuySafe=true;
                    delivery.setIs_insurance("1");
                }
                break;
            case R.id.ttv_pay_method:
                payMethodSelected(ttv_pay_method);
                break;
            case R.id.ttv_put_time:
                timeSelected(ttv_put_time);
                break;
            case R.id.btn_match:
                turnToMatch();
                break;
        }
    }

    /**
     * Because validation also fills the bean, the bean passed under PASS_DELIVERY carries the
     * typed fields. Nothing is sent to the server here.
     */
    private void turnToMatch() {
        if (checkParams()) {
            Intent intent = new Intent(getActivity(), ActivityMatch.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.PASS_DELIVERY, delivery);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The request code passed in is the only thing that tells the start address from the end
     * address when the result comes back.
     */
    private void turnToChooseAddress(int type) {
        Intent intent = new Intent(getActivity(), ActivityChooseAddress.class);
        intent.putExtra(Constants.PASS_IS_AREA, true);
        startActivityForResult(intent, type);
    }

    /**
     * Both the row text and the bean are updated from the dialog's chosen string. dealTime expects
     * that string to hold a date and a slot separated by a comma.
     */
    private void timeSelected(final TwoTvView twoTvView){
        ChooseTimeNewDialog dialog = ChooseTimeNewDialog.newInstance(getActivity());
        dialog.show(getActivity().getSupportFragmentManager(), "ChooseDialog");
        dialog.setOnSureListener(new BaseDialogFragment.OnSureListener() {
            @Override
            public void doSure(Object item) {
                twoTvView.setTv_right((String) item);
                dealTime((String) item);
            }
        });
    }

    /**
     * The label chosen in the dialog is shown on the row, and dealPayMethod turns it into the code
     * stored on the bean.
     */
    private void payMethodSelected(final TwoTvView twoTvView){
        CommonChooseDialog dialog = CommonChooseDialog.newInstance(getActivity());
        dialog.show(getActivity().getSupportFragmentManager(), "ChooseDialog");
        dialog.setOnSureListener(new BaseDialogFragment.OnSureListener() {
            @Override
            public void doSure(Object item) {
                twoTvView.setTv_right((String) item);
                dealPayMethod((String) item);
            }
        });
    }

    /**
     * Maps the two known payment labels to "1" and "2"; any other label falls through to "3".
     */
    private void dealPayMethod(String pay) {
        if (pay.equals("发货前支付")) {
            delivery.setPayment_method("1");
        } else if (pay.equals("发货后支付")) {
            delivery.setPayment_method("2");
        } else {
            delivery.setPayment_method("3");
        }
    }

    /**
     * Splits "date,slot". The first part is parsed with the pattern yyyy-MM-dd by
     * DateUtil.getTime, and the returned long is stored as a string. The second part is stored as
     * the loading slot. Text after a second comma is ignored.
     */
    private void dealTime(String time) {
        String[] times = time.split(",");
        if (times != null) {
            String date = times[0];
            String day = times[1];
            long fetch_time = DateUtil.getTime(date, "yyyy-MM-dd");
            delivery.setLoading_time(String.valueOf(fetch_time));
            delivery.setLoading_timeslot(day);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, leave the form and bean
        // unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            // These request codes match the ones passed in onClick: BACK_FROM_ADDRESS for the start address,
            // BACK_TO_ADDRESS for the end address and BACK_CAR_ATTES for the car attributes.
            if (requestCode == Constants.BACK_FROM_ADDRESS) {
                view_middle.setVisibility(View.VISIBLE);

                // The row shows province, city and district joined with no separator, with the
                // detail line beneath. The four parts are also stored as the begin fields.
                Address fromAdress = (Address) data.getExtras().getSerializable(Constants.PASS_ADDRESS);
                address_start.setTv_right(fromAdress.getProvince() + fromAdress.getCity() + fromAdress.getDistrict());
                address_start.setTv_info(fromAdress.getDetail());
                delivery.setBegin_province(fromAdress.getProvince());
                delivery.setBegin_city(fromAdress.getCity());
                delivery.setBegin_area(fromAdress.getDistrict());
                delivery.setBegin_place(fromAdress.getDetail());
                // A latitude of 0 counts as having no coordinates, and the address is geocoded
                // instead. That callback sets the coordinates later; checkParams holds a send
                // back until the lookup answers.
                if(Double.valueOf(fromAdress.getLat())!=0){
                    delivery.setBegin_lat(fromAdress.getLat());
                    delivery.setBegin_lng(fromAdress.getLng());
                }else{
                    // The callback writes the coordinates into the bean when the lookup answers,
                    // which can happen after this method has returned.
                    GeoCoderManager.getInstance().startGeo(fromAdress,new GeoCoderManager.GeoCoderCallBack(){
                        @Override
                        public void geoCode(GeoCodeResult geoCodeResult) {
                            delivery.setBegin_lat(String.valueOf(geoCodeResult.getLocation().latitude));
                            delivery.setBegin_lng(String.valueOf(geoCodeResult.getLocation().longitude));
                        }
                    });
                }
            }
            // Takes the same steps as the start address, filling the end fields and revealing
            // view_bottom.
            if (requestCode == Constants.BACK_TO_ADDRESS) {
                view_bottom.setVisibility(View.VISIBLE);
                Address toAdress = (Address) data.getExtras().getSerializable(Constants.PASS_ADDRESS);
                address_end.setTv_right(toAdress.getProvince() + toAdress.getCity() + toAdress.getDistrict());
                address_end.setTv_info(toAdress.getDetail());
                delivery.setEnd_province(toAdress.getProvince());
                delivery.setEnd_city(toAdress.getCity());
                delivery.setEnd_area(toAdress.getDistrict());
                delivery.setEnd_place(toAdress.getDetail());
                // As with the start address, a latitude of 0 triggers a geocode that fills the end
                // coordinates later.
                if(Double.valueOf(toAdress.getLat())!=0){
                    delivery.setEnd_lat(toAdress.getLat());
                    delivery.setEnd_lng(toAdress.getLng());
                }else{
                    GeoCoderManager.getInstance().startGeo(toAdress,new GeoCoderManager.GeoCoderCallBack(){
                        @Override
                        public void geoCode(GeoCodeResult geoCodeResult) {
                            delivery.setEnd_lat(String.valueOf(geoCodeResult.getLocation().latitude));
                            delivery.setEnd_lng(String.valueOf(geoCodeResult.getLocation().longitude));
                        }
                    });
                }
            }
            if (requestCode == Constants.BACK_CAR_ATTES) {
                // The result has the form "length,type". The second part is stored as the car
                // type, and the whole string is shown on the row.
                String carAttr = data.getStringExtra(Constants.CAR_ATTRS);
                String[] carAttrs = carAttr.split(",");
                ttv_length_type.setTv_right(carAttr);
                delivery.setCar_type(carAttrs[1]);

                // The length label is mapped: one label gives an empty length, another gives "0",
                // and any other has each 米 removed, so "9.6米" is stored as "9.6".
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


}
