/*
 * Collects a request to view nearby vehicles into one ApplyNearCar object and submits it. Start
 * and end addresses, and the vehicle length and type, come back from picker activities through
 * onActivityResult, keyed by the request codes used to launch them. The use frequency comes from a
 * choose dialog, and the goods type is read from its text field only at submit time. On success
 * the screen closes, marks the application as waiting and stores check status "0".
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.ApplyNearCar;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.AddressShowView;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.widget.BaseDialogFragment;
import com.quariza.customer.view.widget.CommonChooseDialog;

/**
 * 申请车辆
 */
public class ActivityApplyFor extends BaseActivity implements View.OnClickListener {

    private AddressShowView address_start;
    private AddressShowView address_end;
    private Button btn_apply;
    private TwoTvView ttv_length_type;
    private TwoTvView ttv_goods_type;
    private TwoTvView ttv_user_car_often;
    private View view_middle;
    private View view_bottom;

    /**
     * Filled piece by piece by the pickers and the dialog, then turned into request parameters by
     * toMap() in applyCheckCar; a second pick of the same kind overwrites the earlier values.
     */
    private ApplyNearCar applyNearCar;

    @Override
    protected void initViews() {
        applyNearCar = new ApplyNearCar();
        btn_apply = (Button) findViewById(R.id.btn_apply);

        view_middle = findViewById(R.id.view_middle);
        view_bottom = findViewById(R.id.view_bottom);

        address_start = (AddressShowView) findViewById(R.id.address_start);
        address_end = (AddressShowView) findViewById(R.id.address_end);
        ttv_length_type = (TwoTvView) findViewById(R.id.ttv_length_type);
        ttv_goods_type = (TwoTvView) findViewById(R.id.ttv_goods_type);
        ttv_user_car_often = (TwoTvView) findViewById(R.id.ttv_user_car_often);

        ttv_user_car_often.setOnClickListener(this);
        ttv_length_type.setOnClickListener(this);
        address_start.setOnClickListener(this);
        address_end.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_apply_for;
    }

    /**
     * 选择用车频率
     */
    private void carRateSelected(final TwoTvView twoTvView) {
        // The chosen item is cast to String in doSure, so the dialog must hand back strings for
        // this choice list.
        CommonChooseDialog dialog = CommonChooseDialog.newInstance(this, "2");
        dialog.show(getSupportFragmentManager(), "ChooseDialog");
        dialog.setOnSureListener(new BaseDialogFragment.OnSureListener() {
            @Override
            public void doSure(Object item) {
                // The chosen frequency is shown in the view and sent as applyNearCar's frequency.
                twoTvView.setTv_right((String) item);
                applyNearCar.setFrequency((String) item);
            }
        });
    }

    /**
     * The request code doubles as the start/end marker: onActivityResult uses BACK_FROM_ADDRESS or
     * BACK_TO_ADDRESS to decide which address fields to fill.
     */
    private void turnToChooseAddress(int type) {
        Intent area = new Intent(this, ActivityChooseAddress.class);
        area.putExtra(Constants.PASS_IS_AREA, true);
        startActivityForResult(area, type);
    }

    /**
     * 申请查看
     */
    private void applyCheckCar() {
        // Goods type is taken from the text field here, since nothing copies it into the request
        // earlier.
        applyNearCar.setGoods_type(ttv_goods_type.getRightEditText());
        showProgress();
        ProtocolHelp.getInstance(this).protocolHelp(applyNearCar.toMap(), Protocol.APPLY_VIEW_NEAR_CAR, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                dissProgressBar();
            }

            @Override
            public void success(Object object) {
                // Marks a pending review: IS_SHOW_WAIT is raised and the stored check status
                // becomes "0".
                finish();
                Utils.showToast("申请成功，请等待审核");
                QuarizaApplication.IS_SHOW_WAIT = true;
                SettingUtil.setCheckStatus("0");
                dissProgressBar();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_start:
                turnToChooseAddress(Constants.BACK_FROM_ADDRESS);
                break;
            case R.id.address_end:
                turnToChooseAddress(Constants.BACK_TO_ADDRESS);
                break;
            case R.id.ttv_length_type:
                startActivityForResult(new Intent(this, ActivitySelectCarAttrs.class), Constants.BACK_CAR_ATTES);
                break;
            case R.id.ttv_user_car_often:
                carRateSelected(ttv_user_car_often);
                break;
            case R.id.btn_apply:
                applyCheckCar();
                break;
        }
    }

    /**
     * 执行回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK leaves the form untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.BACK_FROM_ADDRESS) {
                // view_middle becomes visible only once a start address has been chosen;
                // view_bottom likewise waits for the end address.
                view_middle.setVisibility(View.VISIBLE);
                Address fromAdress = (Address) data.getExtras().getSerializable(Constants.PASS_ADDRESS);
                // The right-hand text is province, city and district joined with no separator; the
                // detail goes on the info line, and each part goes to its own request field.
                address_start.setTv_right(fromAdress.getProvince() + fromAdress.getCity() + fromAdress.getDistrict());
                address_start.setTv_info(fromAdress.getDetail());
                applyNearCar.setBegin_province(fromAdress.getProvince());
                applyNearCar.setBegin_city(fromAdress.getCity());
                applyNearCar.setBegin_area(fromAdress.getDistrict());
                applyNearCar.setBegin_place(fromAdress.getDetail());
            }
            if (requestCode == Constants.BACK_TO_ADDRESS) {
                view_bottom.setVisibility(View.VISIBLE);
                Address toAdress = (Address) data.getExtras().getSerializable(Constants.PASS_ADDRESS);
                address_end.setTv_right(toAdress.getProvince() + toAdress.getCity() + toAdress.getDistrict());
                address_end.setTv_info(toAdress.getDetail());
                applyNearCar.setEnd_province(toAdress.getProvince());
                applyNearCar.setEnd_city(toAdress.getCity());
                applyNearCar.setEnd_area(toAdress.getDistrict());
                applyNearCar.setEnd_place(toAdress.getDetail());
            }
            if (requestCode == Constants.BACK_CAR_ATTES) {
                String carAttr = data.getStringExtra(Constants.CAR_ATTRS);
                // Expects "length,type": element 1 becomes the car type and element 0 the length,
                // so a value with no comma fails at carAttrs[1].
                String[] carAttrs = carAttr.split(",");
                ttv_length_type.setTv_right(carAttr);
                applyNearCar.setCar_type(carAttrs[1]);
                // "不限" sends an empty length and "其他" sends "0". Anything else has every "米"
                // removed, so "9.6米,X" gives length "9.6" and type "X".
                if (carAttrs[0].equals("不限"))
                    applyNearCar.setCar_length("");
                else if (carAttrs[0].equals("其他"))
                    applyNearCar.setCar_length("0");
                else
                    applyNearCar.setCar_length(carAttrs[0].replaceAll("米", ""));
            }
        }
    }
}
