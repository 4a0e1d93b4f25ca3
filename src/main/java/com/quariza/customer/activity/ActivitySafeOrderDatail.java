/*
 * Shows one insurance order fetched from the server by the id passed in the launching intent, and
 * lets the user pay for it or cancel it while it is unpaid. initViews binds every view and then
 * calls getSafeDeatail, whose success callback hands the returned SafeOrder to updateView.
 * updateView fills the fields, stores the order, and for status 0 or 2 wires the confirm and
 * cancel buttons and sets isBackOk. Paying opens ActivityPay with a PayBean built from the stored
 * order; cancelling posts the order's nid and then opens the order list. Both the back key and the
 * title-bar back button go through back(), which asks for confirmation only when isBackOk is set.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.PayBean;
import com.quariza.customer.bean.SafeOrder;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TextEditSafeView;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class ActivitySafeOrderDatail extends BaseActivity implements View.OnClickListener {

    private TitleBar title_bar;

    private View one_line, two_line;
    private TextView tv_rate_left, tv_free_left, tv_price_left;// 保险费率费用的左侧文本
    private TextView tv_safe_protocol, tv_safe_know;// 保险条款，须知
    private TextView tv_trans_id;// 车牌号
    private TextView tv_safe_type;
    private TextView tv_rate;
    private TextView tv_price;
    private TextView tv_rate_des;
    private Button btn_confirm, btn_cancle;

    private TextEditSafeView tav_order_num;// 保险保单号
    private TextEditSafeView tav_start, tav_end;
    private TextEditSafeView tav_start_time;
    private TextEditSafeView tav_safe_money;
    private TextEditSafeView tav_safe_type;
    private TextEditSafeView tav_applicant;// 申请人
    private TextEditSafeView tav_applicant_id;
    private TextEditSafeView tav_insured;// 被保险人
    private TextEditSafeView tav_insured_id;
    private TextEditSafeView tav_transer, tav_transer_phone;
    private TextEditSafeView tav_goods_name, tav_goods_package;// 货物名称 包装方式
    private TextEditSafeView tav_goods_meter, tav_goods_weight;

    /**
     * Set only by updateView when the response is non-null. Pay and cancel read it, and their
     * button listeners are attached only after it is stored.
     */
    private SafeOrder safeOrder;
    /**
     * Order id read from the intent extra in initViews and sent as insure_id in the detail
     * request.
     */
    private String insure_id;
    /**
     * True once the loaded order has status 0 or 2. It makes back() show the unpaid-exit dialog
     * instead of finishing at once.
     */
    private boolean isBackOk;

    /**
     * Holds the confirm and cancel buttons. It is made visible only for status 0 or 2.
     */
    private View btn_layout;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_safe_order_dedail;
    }

    @Override
    protected void initViews() {

        // Read before getSafeDeatail runs, because that request puts it in its parameters. A
        // missing extra leaves it null.
        insure_id = getIntent().getStringExtra(Constants.PASS_SAFE_ORDER_NUMBER);
        btn_layout = findViewById(R.id.btn_layout);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitleBarLeftClickListener(this);

        one_line = findViewById(R.id.one_line);
        two_line = findViewById(R.id.two_line);
        // Both separator views start hidden, and nothing in this class shows them again.
        one_line.setVisibility(View.GONE);
        two_line.setVisibility(View.GONE);

        tv_rate_left = (TextView) findViewById(R.id.tv_rate_left);
        tv_free_left = (TextView) findViewById(R.id.tv_free_left);
        tv_price_left = (TextView) findViewById(R.id.tv_price_left);

        tv_rate_left.setTextColor(getResources().getColor(R.color.gray_666666));
        tv_free_left.setTextColor(getResources().getColor(R.color.gray_666666));
        tv_price_left.setTextColor(getResources().getColor(R.color.gray_666666));

        tv_safe_protocol = (TextView) findViewById(R.id.tv_safe_protocol);
        tv_safe_know = (TextView) findViewById(R.id.tv_safe_know);
        tv_safe_protocol.setOnClickListener(this);
        tv_safe_know.setOnClickListener(this);

        tv_trans_id = (TextView) findViewById(R.id.tv_trans_id);

        tv_safe_type = (TextView) findViewById(R.id.tv_safe_type);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_rate_des = (TextView) findViewById(R.id.tv_rate_des);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);

        tav_order_num = (TextEditSafeView) findViewById(R.id.tav_order_num);// 保险保单号
        tav_start = (TextEditSafeView) findViewById(R.id.tav_start);
        tav_end = (TextEditSafeView) findViewById(R.id.tav_end);
        tav_start_time = (TextEditSafeView) findViewById(R.id.tav_start_time);
        tav_safe_money = (TextEditSafeView) findViewById(R.id.tav_safe_money);
        tav_safe_type = (TextEditSafeView) findViewById(R.id.tav_safe_type);
        tav_applicant = (TextEditSafeView) findViewById(R.id.tav_applicant);// 申请人
        tav_applicant_id = (TextEditSafeView) findViewById(R.id.tav_applicant_id);
        tav_insured = (TextEditSafeView) findViewById(R.id.tav_insured);// 被保险人
        tav_insured_id = (TextEditSafeView) findViewById(R.id.tav_insured_id);
        tav_transer = (TextEditSafeView) findViewById(R.id.tav_transer);
        tav_transer_phone = (TextEditSafeView) findViewById(R.id.tav_transer_phone);
        tav_goods_name = (TextEditSafeView) findViewById(R.id.tav_goods_name);// 货物名称 包装方式
        tav_goods_package = (TextEditSafeView) findViewById(R.id.tav_goods_package);
        tav_goods_meter = (TextEditSafeView) findViewById(R.id.tav_goods_meter);
        tav_goods_weight = (TextEditSafeView) findViewById(R.id.tav_goods_weight);

        // Runs last so every view is bound before the asynchronous response reaches updateView.
        getSafeDeatail();

    }

    /**
     * 获取保单详情
     */
    private void getSafeDeatail() {

        Map<String, String> param = new HashMap<String, String>();
        param.put("insure_id", insure_id);

        // The progress indicator is dismissed in both callbacks, so a failed request still clears
        // it. Beyond that, nothing handles the failure here.
        showProgress();

        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.INSURE_GET, SafeOrder.class, new ProtocolHelp.HttpCallBack() {

            @Override
            public void fail(String msg) {
                dissProgressBar();
            }

            @Override
            public void success(Object obj) {

                dissProgressBar();
                // Unchecked cast: the helper is given SafeOrder.class. getData may still return
                // null, which updateView ignores.
                ResultMap<SafeOrder> resultMap = (ResultMap<SafeOrder>) obj;
                updateView(resultMap.getData());

            }
        });

    }

    /**
     * 跳转条约详情
     */
    private void turnToSubject(boolean isClause) {

        Intent intent = new Intent(this, ActivitySubject.class);
        // The flag picks the asset page and the title together: true loads insure.Notice.html
        // under 保险条款, and false loads insure.Provision.html under 保险须知.
        intent.putExtra(Constants.PASS_URL, isClause ? "file:///android_asset/insure.Notice.html" : "file:///android_asset/insure.Provision.html");
        intent.putExtra(Constants.PASS_TITLE, isClause ? "保险条款" : "保险须知");
        startActivity(intent);
    }

    /**
     * 更新页面
     */
    private void updateView(SafeOrder safeOrder) {


        // A null order leaves every view at its layout default and the buttons without listeners,
        // so neither pay nor cancel can run.
        if (safeOrder != null) {

            this.safeOrder = safeOrder;

            tv_trans_id.setText(safeOrder.getCar_license());

            // Integer.valueOf throws on a null or non-numeric insurance type. The same value is
            // parsed again for tav_safe_type and for countRate.
            tv_safe_type.setText(Constants.getSafetype(Integer.valueOf(safeOrder.getInsurance_type())));

            tav_start.setText_middleTextView(safeOrder.getStart());
            tav_end.setText_middleTextView(safeOrder.getEnd());
            tav_start_time.setText_middleTextView(safeOrder.getStarttime());

            // The charge is shown in 万元, so "150" becomes "150万元". countRate reads the same
            // string.
            tav_safe_money.setText_middleTextView(safeOrder.getCharge() + "万元");
            tav_safe_type.setText_middleTextView(Constants.getSafetype(Integer.valueOf(safeOrder.getInsurance_type())));

            tv_rate.setText(safeOrder.getRate());
            tv_price.setText(safeOrder.getMoney());

            tav_applicant.setText_middleTextView(safeOrder.getApplicant());

            // ID-card rows are hidden rather than left blank when the value is empty or null. The
            // insured row below follows the same rule.
            if (TextUtils.isEmpty(safeOrder.getApplicant_id_card())) {
                tav_applicant_id.setVisibility(View.GONE);
            } else {
                tav_applicant_id.setText_middleTextView(safeOrder.getApplicant_id_card());
            }

            if (TextUtils.isEmpty(safeOrder.getInsured_id_card())) {
                tav_insured_id.setVisibility(View.GONE);
            } else {
                tav_insured_id.setText_middleTextView(safeOrder.getInsured_id_card());
            }

            tav_insured.setText_middleTextView(safeOrder.getInsured());

            tav_transer.setText_middleTextView(safeOrder.getDriver());
            tav_transer_phone.setText_middleTextView(safeOrder.getPhone());

            tav_goods_name.setText_middleTextView(safeOrder.getGoods());
            tav_goods_package.setText_middleTextView(safeOrder.getPack());

            tav_goods_meter.setText_middleTextView(safeOrder.getNumber());
            tav_goods_weight.setText_middleTextView(safeOrder.getWeight());

            // Only statuses 0 and 2 get button listeners and the unpaid-exit prompt. For any other
            // status the buttons do nothing when tapped, and back() finishes directly.
            switch (safeOrder.getStatus()) {
                case 0:
                case 2:
                    btn_confirm.setOnClickListener(this);
                    btn_cancle.setOnClickListener(this);
                    btn_layout.setVisibility(View.VISIBLE);
                   isBackOk = true;
                    break;
            }

            // Called last, so the rate text matches the order just displayed.
            countRate(Integer.valueOf(safeOrder.getInsurance_type()), safeOrder.getCharge());
        }
    }

    /**
     * Chooses the rate description from the insurance type and the truncated charge. Types 1 and 2
     * use the same bands: below 80 gives free_rate1, 80 to 149 gives free_rate2, and 150 to 300
     * gives free_rate3, so "149.9" truncates to 149 and gets free_rate2. Types 3 and 5 always get
     * free_rate2. Above 300, or for any other type, tv_rate_des keeps its previous text.
     */
    private void countRate(int safeType, String priceString) {

        // Truncates the charge, in 万元 as the screen shows it, e.g. "150.0" → 150.
        // Double.valueOf throws on a null or non-numeric charge.
        int price = Double.valueOf(priceString).intValue();

        switch (safeType) {
            case 1:

                if (price < 80) {
                    tv_rate_des.setText(getResources().getString(R.string.free_rate1));
                } else if (price >= 80 && price < 150) {
                    tv_rate_des.setText(getResources().getString(R.string.free_rate2));
                } else if (price >= 150 && price <= 300) {
                    tv_rate_des.setText(getResources().getString(R.string.free_rate3));
                }

                break;
            case 2:

                if (price < 80) {
                    tv_rate_des.setText(getResources().getString(R.string.free_rate1));
                } else if (price >= 80 && price < 150) {
                    tv_rate_des.setText(getResources().getString(R.string.free_rate2));
                } else if (price >= 150 && price <= 300) {
                    tv_rate_des.setText(getResources().getString(R.string.free_rate3));
                }

                break;

            case 3:
            case 5:

                tv_rate_des.setText(getResources().getString(R.string.free_rate2));

                break;

        }
    }

    /**
     * 支付
     */
    private void confirmHandle() {

        // Builds the payment request from the stored order: its money as the amount and its nid as
        // the order number, with mode "4" and a fixed title.
        PayBean payBean = new PayBean();
        payBean.setOrder_mode("4");
        payBean.setMoney(safeOrder.getMoney());
        payBean.setOrder_number(safeOrder.getNid());
        payBean.setTitle("支付保单");

        Intent intent = new Intent(this, ActivityPay.class);
        // Passes 1 under PASS_ALL_FINISH alongside the serialized PayBean. This activity is not
        // finished here.
        intent.putExtra(Constants.PASS_ALL_FINISH, 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_PAYBEAN, payBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 返回键处理
     */
    private void back() {

        // isBackOk is set only for orders with status 0 or 2, so the dialog appears only for them.
        // The negative button dismisses the dialog and keeps this screen open.
        if (isBackOk){
            new CommonDialog(this).builder()
                    .setTitle("提示")
                    .setContentMsg("保单还未支付，是否确认退出")
                    .setNegativeBtn("取消", null)
                    .setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
                        @Override
                        public void onPositive(View btn) {
                            //退出Activity
                            finish();
                        }
                    }).show();

        }else
        {
            finish();
        }
    }

    /**
     * 取消保单
     */
    private void cancalSafe() {

        // Cancellation is keyed by the order's nid, not by the insure_id used to load the detail.
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", safeOrder.getNid());

        ProtocolHelp.getInstance(this).protocolHelp(params, Protocol.INSURE_CANCEL, new ProtocolHelp.HttpCallBack() {

            // A failed cancel does nothing here, leaving the screen and buttons as they were.
            @Override
            public void fail(String msg) {

            }

            @Override
            public void success(Object obj) {
                // Opens the order list, then closes this screen so it leaves the back stack.
                turnToNextActivity(ActivitySafeList.class);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_bar_left:

                back();

                break;
            case R.id.tv_safe_know:

                turnToSubject(false);

                break;

            case R.id.tv_safe_protocol:

                turnToSubject(true);

                break;

            case R.id.btn_confirm:

                // Guards against paying before an order has been stored.
                if (safeOrder != null) {
                    confirmHandle();
                }

                break;
            case R.id.btn_cancle:// 取消处理
                // Cancellation runs only after the user confirms. The negative button just closes
                // the dialog.
                new CommonDialog(this).builder().setContentMsg("是否确认取消")
                        .setNegativeBtn("取消", null)
                        .setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
                            @Override
                            public void onPositive(View btn) {
                                cancalSafe();
                            }
                        }).show();
                break;
        }
    }
}
