/*
 * Shows an insurance application form in a scroll view and builds a SafeOrder from it. The chosen
 * insurance type arrives through dataTrans, which stores the type code and calls initWatch;
 * initWatch enables the price field and attaches a watcher, so each edit runs countRate to fill
 * the rate, premium and charge. Start and end addresses come from a dialog listener or from
 * dataTrans. applySafe checks the fields in a fixed order, copies them into safeOrder and sends it
 * as INSURE_CREATE. setBaseActivity must be called before an address row is tapped, because the
 * dialog is shown with that activity's fragment manager.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivitySafeType;
import com.quariza.customer.activity.ActivitySubject;
import com.quariza.customer.activity.BaseActivity;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.SafeOrder;
import com.quariza.customer.manager.DataTransManager;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.widget.BaseDialogFragment;
import com.quariza.customer.view.widget.ChooseAddressDialog;

/**
 * 保险页面
 * 
 */
public class SafeFuctionView extends ScrollView implements View.OnClickListener,
        DataTransManager.DataTransCallBack {
    private Context context;
    private TextEditSafeView tav_safe_price, tav_safe_send_person,tav_safe_send_person_id,
            tav_safe_accept_person,tav_safe_accept_person_id, tav_gooods_name, tav_gooods_package, tav_gooods_meter,tav_gooods_weight,tav_shipyard,tav_shipyard_phone,
            tav_ship_no;
    private TwoTvView ttv_from, ttv_to, ttv_send_time, ttv_safe_type;
    private TextView tv_price, tv_rate, tv_rate_des, tv_safe_protocol,tv_safe_know;
    private Button btn_confirm;
    /**
     * Order that fills up over several calls: dataTrans sets the insurance type and the addresses,
     * countRate sets the charge, money and rate, and applySafe sets the remaining fields just
     * before sending.
     */
    private SafeOrder safeOrder;
    /**
     * Stays null until setBaseActivity is called; addressSelected dereferences it to get the
     * fragment manager.
     */
    private BaseActivity baseActivity;
    /**
     * Records which address row opened the dialog, BACK_FROM_ADDRESS or BACK_TO_ADDRESS, so that
     * the dialog's doSure knows which label to fill.
     */
    private int currentType;

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public SafeFuctionView(Context context) {
        this(context, null);
    }

    public SafeFuctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.layout_safe_fuction_view, this);
        initView();
    }

    private void initView() {
        safeOrder = new SafeOrder();
        // Registers this view with DataTransManager so that dataTrans receives values passed
        // through it, such as the chosen insurance type.
        DataTransManager.getInstance().setDataTransCallBack(this);
        tav_safe_price = (TextEditSafeView) findViewById(R.id.tav_safe_price);
        // The price field stays disabled until a type is chosen. initWatch enables it once the cap
        // for that type is known.
        tav_safe_price.getMiddleEdit().setEnabled(false);
        tav_safe_send_person = (TextEditSafeView) findViewById(R.id.tav_safe_send_person);
        tav_safe_send_person_id = (TextEditSafeView) findViewById(R.id.tav_safe_send_person_id);
        tav_safe_accept_person = (TextEditSafeView) findViewById(R.id.tav_safe_accept_person);
        tav_safe_accept_person_id = (TextEditSafeView) findViewById(R.id.tav_safe_accept_person_id);
        tav_shipyard = (TextEditSafeView) findViewById(R.id.tav_shipyard);
        tav_shipyard_phone = (TextEditSafeView) findViewById(R.id.tav_shipyard_phone);
        tav_ship_no = (TextEditSafeView) findViewById(R.id.tav_ship_no);
        tav_gooods_name = (TextEditSafeView) findViewById(R.id.tav_gooods_name);
        tav_gooods_package = (TextEditSafeView) findViewById(R.id.tav_gooods_package);
        tav_gooods_meter = (TextEditSafeView) findViewById(R.id.tav_gooods_meter);
        tav_gooods_weight = (TextEditSafeView) findViewById(R.id.tav_gooods_weight);
        ttv_from = (TwoTvView) findViewById(R.id.ttv_from);
        ttv_to = (TwoTvView) findViewById(R.id.ttv_to);
        ttv_send_time = (TwoTvView) findViewById(R.id.ttv_send_time);
        ttv_safe_type = (TwoTvView) findViewById(R.id.ttv_safe_type);
        tv_rate_des = (TextView) findViewById(R.id.tv_rate_des);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_safe_protocol = (TextView) findViewById(R.id.tv_safe_protocol);
        tv_safe_know = (TextView) findViewById(R.id.tv_safe_know);
        tv_safe_protocol.setOnClickListener(this);
        tv_safe_know.setOnClickListener(this);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        ttv_send_time.setOnClickListener(this);
        ttv_safe_type.setOnClickListener(this);
        ttv_from.setOnClickListener(this);
        ttv_to.setOnClickListener(this);
        tv_safe_protocol.setOnClickListener(this);
        tv_safe_know.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * 转入保险须知或条款页面
     * 
     * @param type true 打开 insure.Notice.html，false 打开 insure.Provision.html
     */
    private void turnToSubject(boolean type) {
        Intent intent = new Intent(context, ActivitySubject.class);
        // The asset page chosen by the flag is passed to ActivitySubject as the PASS_URL extra.
        intent.putExtra(Constants.PASS_URL,
                type ? "file:///android_asset/insure.Notice.html"
                        : "file:///android_asset/insure.Provision.html");
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confirm:
            // 申请保险
            applySafe();
            break;
        case R.id.ttv_safe_type:
            // 保险类型
            Intent intent = new Intent(context, ActivitySafeType.class);
            context.startActivity(intent);
            break;
        case R.id.ttv_from:
            // Set before the dialog opens, because the dialog's listener reads currentType later
            // to decide which row to fill.
            currentType = Constants.BACK_FROM_ADDRESS;
            addressSelected();
            break;
        case R.id.ttv_to:
            currentType = Constants.BACK_TO_ADDRESS;
            addressSelected();
            break;
        case R.id.tv_safe_know:
            // 保险须知
            turnToSubject(false);
            break;
        case R.id.tv_safe_protocol:
            // 保险协议
            turnToSubject(true);
            break;
        default:
            break;
        }
    }

    /**
     * 地址筛选
     */
    private void addressSelected() {
        // A new dialog is created on each tap, and its listener is attached right after it is
        // shown.
        ChooseAddressDialog addressDialog = ChooseAddressDialog.newInstance(
                context, false);
        addressDialog.show(baseActivity.getSupportFragmentManager(),
                "ChooseAddressDialog");
        addressDialog.setOnSureListener(new BaseDialogFragment.OnSureListener() {
            @Override
            public void doSure(Object t) {
                Address address = (Address) t;
                // When the picked city is one of these two generic names, the province name is
                // shown in its place.
                if (address.getCity().equals("市辖区")
                        || address.getCity().equals("县")) {
                    address.setCity(address.getProvince());
                }
                // Only the row label is updated in this listener. safeOrder's start and end are
                // written in dataTrans.
                if (currentType == Constants.BACK_FROM_ADDRESS) {
                    ttv_from.setTv_right(address.getCity());
                } else {
                    ttv_to.setTv_right(address.getCity());
                }
            }
        });
    }

    /**
     * 申请保险
     */
    private void applySafe() {
        // All inputs are read first. The checks below then run in a fixed order, and only the
        // first empty field is reported as a toast; nothing is sent until every check passes.
        String applicant = tav_safe_send_person.getEditMiddleText();
        String applicant_id = tav_safe_send_person_id.getEditMiddleText();
        String insured = tav_safe_accept_person.getEditMiddleText();
        String insured_id = tav_safe_accept_person_id.getEditMiddleText();
        String pack = tav_gooods_package.getEditMiddleText();
        String goods = tav_gooods_name.getEditMiddleText();
        String number = tav_gooods_meter.getEditMiddleText();
        String weight = tav_gooods_weight.getEditMiddleText();
        String driver = tav_shipyard.getEditMiddleText();
        String car_license = tav_ship_no.getEditMiddleText();
        String phone = tav_shipyard_phone.getEditMiddleText();
        // The send time is taken as the raw text on the right side of its row.
        String start_time = ttv_send_time.getRightText();
        DateUtil.getTime(start_time);
        // The type and charge are read from safeOrder instead of from text fields. The charge is
        // set by countRate on every price edit, and clearing the field stores "0", which is not
        // empty; so this check only fails while no price has been processed.
        if (TextUtils.isEmpty(safeOrder.getInsurance_type())) {
            Utils.showToast("请选择保险类型");
        } else if (TextUtils.isEmpty(safeOrder.getCharge())) {
            Utils.showToast("请填写保险金额");
        }else if (TextUtils.isEmpty(applicant)) {
            Utils.showToast("请填写投保人");
        }else if (TextUtils.isEmpty(applicant_id)) {
            Utils.showToast("请填写投保人身份证");
        }else if (TextUtils.isEmpty(insured)) {
            Utils.showToast("请填写被保人");
        }else if (TextUtils.isEmpty(insured_id)) {
            Utils.showToast("请填写被保人身份证");
        }else if (TextUtils.isEmpty(driver)) {
            Utils.showToast("请填写载具驾驶员");
        }else if (TextUtils.isEmpty(car_license)) {
            Utils.showToast("请填写载具号码");
        }else if (TextUtils.isEmpty(phone)) {
            Utils.showToast("请填写手机号码");
        } else if (TextUtils.isEmpty(goods)) {
            Utils.showToast("请填写货物名称");
        }else if (TextUtils.isEmpty(pack)) {
            Utils.showToast("请填写包装");
        }else if (TextUtils.isEmpty(number)) {
            Utils.showToast("请填写数量");
        }else if (TextUtils.isEmpty(weight)) {
            Utils.showToast("请填写重量");
        }else {

            // The values are copied into safeOrder only after every check has passed, so a
            // rejected attempt leaves safeOrder's earlier values unchanged.
            safeOrder.setApplicant(applicant);
            safeOrder.setApplicant_id_card(applicant_id);
            safeOrder.setInsured(insured);
            safeOrder.setInsured_id_card(insured_id);
            safeOrder.setGoods(goods);
            safeOrder.setPack(pack);
            safeOrder.setNumber(number);
            safeOrder.setWeight(weight);
            safeOrder.setDriver(driver);
            safeOrder.setCar_license(car_license);
            safeOrder.setPhone(phone);
            safeOrder.setStarttime(start_time);
            // safeOrder.toMap() is the body of the INSURE_CREATE request; a success result is only
            // logged, and a failure's message is shown.
            ProtocolManager.getInstance().request(safeOrder.toMap(),
                    Protocol.INSURE_CREATE, new ProtocolManager.ReponseCallback() {
                        @Override
                        public void success(String result) {
                            LogUtils.e(SafeFuctionView.class, result);
                        }

                        @Override
                        public void fail(String errorCode) {
                            Utils.showToast(errorCode);
                        }
                    });

        }
    }

    /**
     * 按保险类型和输入金额计算费率与保费，并写入订单
     */
    private void countRate(int safeType, String priceString, int maxMoney) {
        // rate stays 0 when no case below matches, for example for a type code other than 1, 2, 3
        // or 5.
        double rate = 0;
        // priceString must be a plain decimal integer. Text such as "1.5" makes Integer.valueOf
        // throw NumberFormatException.
        int price = Integer.valueOf(priceString);
        // A price above the type's cap is replaced by the cap, both in the field and in the
        // calculation. For example, 400 with a cap of 300 becomes 300.
        if (price > maxMoney) {
            tav_safe_price.setTv_middle(maxMoney + "");
            // Places the cursor after the third character, which is the end of both caps set in
            // initWatch, "300" and "500".
            tav_safe_price.getMiddleEdit().setSelection(3);
            price = maxMoney;
        }
        // Types 1 and 2 use tiered rates by price band, and types 3 and 5 use a flat rate.
        switch (safeType) {
        case 1:
            if (price < 80) {
                rate = 0.15;
                tv_rate_des.setText(getResources().getString(R.string.free_rate1));
            } else if (price > 80 && price < 150) {
                rate = 0.2;
                tv_rate_des.setText(getResources().getString(R.string.free_rate2));
            } else if (price > 150 && price <= 300) {
                tv_rate_des.setText(getResources().getString(R.string.free_rate2));
                rate = 0.3;
            }
            break;
        case 2:
            if (price < 80) {
                rate = 0.2;
                tv_rate_des.setText(getResources().getString(R.string.free_rate1));
            } else if (price > 80 && price < 150) {
                rate = 0.25;
                tv_rate_des.setText(getResources().getString(R.string.free_rate2));
            } else if (price > 150 && price <= 300) {
                rate = 0.3;
                tv_rate_des.setText(getResources().getString(R.string.free_rate3));
            }
            break;
        case 3:
            rate = 0.5;
            tv_rate_des.setText(getResources().getString(R.string.free_rate2));
            break;
        case 5:
            rate = 0.3;
            tv_rate_des.setText(getResources().getString(R.string.free_rate2));
            break;

        default:
            break;
        }
        // The premium is price × rate × 10. For example, type 1 with price 100 falls in the 0.2
        // band: the premium shown is 200, charge becomes "1000000" (100 × 10000), money becomes
        // "200.0" and rate becomes "0.2".
        tv_rate.setText(rate + "");
        tv_price.setText(Utils.getDoubleOne(price * rate * 10));
        safeOrder.setCharge(price * 10000 + "");
        safeOrder.setMoney(price * rate * 10 + "");
        safeOrder.setRate(rate + "");
    }

    /**
     * 初始化监听器
     */
    private void initWatch(String safeType) {
        // Clears the price and the computed figures so that nothing from the previous type stays
        // on screen.
        tav_safe_price.setTv_middle("");
        tv_rate.setText("0.00");
        tv_price.setText("0.00");
        tv_rate_des.setText("");
        tav_safe_price.getMiddleEdit().setEnabled(true);
        // The cap is 300 for types 1 and 2, 500 for types 3 and 5, and stays 0 for any other code.
        int maxMoney = 0;
        // safeType must parse as an integer, otherwise Integer.valueOf throws.
        final int type = Integer.valueOf(safeType);
        if (type == 1 || type == 2) {
            maxMoney = 300;
        }
        if (type == 3 || type == 5) {
            maxMoney = 500;
        }
        // Final copies of the type and cap are captured by the anonymous watcher below.
        final int finalMoney = maxMoney;
        tav_safe_price.getMiddleEdit().addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String price = s.toString();
                        // An empty field is treated as "0", so clearing the price recomputes a
                        // zero premium instead of failing to parse.
                        if (price == null || price.length() == 0) {
                            price = "0";
                        }
                        countRate(type, price, finalMoney);
                    }
                });
    }

    @Override
    public void dataTrans(int requestCode, Object data) {
        // BACK_SAFE_TYPE data is "code,name": the code goes into the order and sets the cap, and the name is
        // the label. Text without a comma throws at p[1].
        if (requestCode == Constants.BACK_SAFE_TYPE) {
            String[] p = ((String) data).split(",");
            ttv_safe_type.setTv_right(p[1]);
            safeOrder.setInsurance_type(p[0]);
            initWatch(p[0]);
        } else {
            // Every other code is treated as an Address; BACK_FROM_ADDRESS sets the start, and anything else
            // sets the end.
            Address address = (Address) data;
            // Uses the same generic-city substitution as the address dialog's listener.
            if (address.getCity().equals("市辖区")
                    || address.getCity().equals("县")) {
                address.setCity(address.getProvince());
            }
            if (requestCode == Constants.BACK_FROM_ADDRESS) {
                ttv_from.setTv_right(address.getCity());
                // Unlike the dialog listener, this branch also records the city in safeOrder as
                // the start, or as the end below.
                safeOrder.setStart(address.getCity());
            } else {
                safeOrder.setEnd(address.getCity());
                ttv_to.setTv_right(address.getCity());
            }
        }
    }
}
