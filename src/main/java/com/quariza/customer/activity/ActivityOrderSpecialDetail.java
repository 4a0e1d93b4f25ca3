/*
 * Shows the details of one special-line order and lets the user act on it according to its state.
 * initViews reads the order id from the launching Intent and requests the order, and updateView
 * fills the rows and buttons from the response. The loaded order is kept in specialOrderBean,
 * which stays null until a successful response, and every click handler checks it before use.
 * Button and title-bar clicks go through onClick to changeOrderStatus, turnToPay or turnToSpecial.
 * Status changes either close the screen or continue to payment.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.bean.SpecialOrderBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.TwoTvSpecialView;
import com.quariza.customer.view.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class ActivityOrderSpecialDetail extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the last order passed to updateView; it is null until the detail request succeeds, so
     * click handlers must check it.
     */
    private SpecialOrderBean specialOrderBean;
    private TwoTvSpecialView ttsv_take_address,ttsv_take_time,ttsv_receive_name,ttsv_receive_address,ttsv_ordr_method,
            ttsv_order_id,ttsv_provider_info,ttsv_goods_name,ttsv_goods_num,ttsv_trans_price,ttsv_put_time;
    private View station_layout,bottom_layout;
    private TextView tv_company;
    private Button btn_confirm,btn_display;
    private TitleBar title_bar;
    /**
     * Order id taken from the launching Intent under Constants.PASS_SO_ID and sent as the "so_id"
     * request parameter.
     */
    private String so_id;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_order_special_detail;
    }

    @Override
    protected void initViews() {
        so_id = getIntent().getStringExtra(Constants.PASS_SO_ID);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        // The right title-bar action opens the cancel dialog. updateView removes this listener for
        // states 0, 2, 3 and 4, so cancelling is only reachable in the other states.
        title_bar.setTitleBarRightClickListener(this);
        tv_company = (TextView) findViewById(R.id.tv_company);
        station_layout = findViewById(R.id.station_layout);
        bottom_layout = findViewById(R.id.bottom_layout);
        ttsv_put_time = (TwoTvSpecialView) findViewById(R.id.ttsv_put_time);
        ttsv_provider_info = (TwoTvSpecialView) findViewById(R.id.ttsv_provider_info);
        ttsv_order_id = (TwoTvSpecialView) findViewById(R.id.ttsv_order_id);
        ttsv_ordr_method = (TwoTvSpecialView) findViewById(R.id.ttsv_ordr_method);
        ttsv_take_address = (TwoTvSpecialView) findViewById(R.id.ttsv_take_address);
        ttsv_take_time = (TwoTvSpecialView) findViewById(R.id.ttsv_take_time);
        ttsv_receive_name = (TwoTvSpecialView) findViewById(R.id.ttsv_receive_name);
        ttsv_receive_address = (TwoTvSpecialView) findViewById(R.id.ttsv_receive_address);
        ttsv_goods_name = (TwoTvSpecialView) findViewById(R.id.ttsv_goods_name);
        ttsv_goods_num = (TwoTvSpecialView) findViewById(R.id.ttsv_goods_num);
        ttsv_trans_price = (TwoTvSpecialView) findViewById(R.id.ttsv_trans_price);
        // Tapping the receiver row dials the receiver's contact number.
        ttsv_receive_name.setOnClickListener(this);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_display = (Button) findViewById(R.id.btn_display);
        btn_display.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // The request is sent only after every view is bound, because updateView writes to all of
        // them.
        getSpecialLineDetail();
    }

    /**
     * Shows a progress indicator and asks for the order by so_id, with the response parsed into
     * SpecialOrderBean. On failure the indicator is only dismissed, so the rows stay empty and
     * specialOrderBean stays null.
     */
    private void getSpecialLineDetail() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("so_id", so_id);
        ProtocolHelp.getInstance(this).protocolHelp(map, Protocol.GET_SPECIALLINE_ORDER, SpecialOrderBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String msg) {
                dissProgressBar();
            }

            @Override
            public void success(Object object) {
                dissProgressBar();
                // The callback hands over an untyped object, which is cast to the ResultMap that
                // wraps the parsed bean.
                ResultMap<SpecialOrderBean> resultMap = (ResultMap<SpecialOrderBean>) object;
                updateView(resultMap.getData());
            }
        });
    }

    private void updateView(SpecialOrderBean orderBean) {
        // The bean is stored before any view is touched so that later clicks act on this order.
        this.specialOrderBean = orderBean;
        // The order state decides whether the bottom action bar is shown and what the confirm
        // button says. States 2, 3 and 5 show it with texts matching the actions in onClick.
        // States 0, 1 and 4 hide it. Any other value leaves the layout as it was.
        switch (orderBean.getState()){
            case 0:
                bottom_layout.setVisibility(View.GONE);
                title_bar.setTitle_bar_right("");
                title_bar.setTitleBarRightClickListener(null);
                break;
            case 1:
                bottom_layout.setVisibility(View.GONE);
                break;
            case 2:
                bottom_layout.setVisibility(View.VISIBLE);
                btn_confirm.setText("支付运费");
                title_bar.setTitle_bar_right("");
                title_bar.setTitleBarRightClickListener(null);
                break;
            case 3:
                bottom_layout.setVisibility(View.VISIBLE);
                title_bar.setTitle_bar_right("");
                title_bar.setTitleBarRightClickListener(null);
                btn_confirm.setText("确认收货");
                break;
            case 4:
                bottom_layout.setVisibility(View.GONE);
                title_bar.setTitle_bar_right("");
                title_bar.setTitleBarRightClickListener(null);
                break;
            case 5:
                bottom_layout.setVisibility(View.VISIBLE);
                btn_confirm.setText("确认发货");
                break;
        }
        ttsv_order_id.setTv_middle(orderBean.getNid());
        if(!TextUtils.isEmpty(orderBean.getGoods_name())){
            ttsv_goods_name.setTv_middle(orderBean.getGoods_name());
        }else{
            ttsv_goods_name.setVisibility(View.GONE);
        }
        // The quantity text uses the first nonzero measure in this order: tons, kilograms, cubic,
        // pieces. Secondary measures go in parentheses. With tons t, cube c and pieces n all
        // nonzero it reads t吨(c方/n件). With n zero it reads t吨(c方). If every measure is zero the
        // row is hidden.
        if(orderBean.getGoods_price_ton() != 0){
            String goods_num = orderBean.getGoods_price_ton() + "吨";
            if(orderBean.getGoods_price_cube() != 0){
                goods_num += "(" + orderBean.getGoods_price_cube() + "方";
                if(orderBean.getGoods_num() != 0){
                    goods_num += "/" + orderBean.getGoods_num() + "件";
                }
                goods_num += ")";
            }
            ttsv_goods_num.setTv_middle(goods_num);
        }else if(orderBean.getGoods_price_kg() != 0){
            String goods_num = orderBean.getGoods_price_kg() + "千克";
            if(orderBean.getGoods_price_cube() != 0){
                goods_num += "(" + orderBean.getGoods_price_cube() + "方";
                if(orderBean.getGoods_num() != 0){
                    goods_num += "/" + orderBean.getGoods_num() + "件";
                }
                goods_num += ")";
            }
            ttsv_goods_num.setTv_middle(goods_num);
        }else if(orderBean.getGoods_price_cube() != 0){
            String goods_num = orderBean.getGoods_price_cube() + "方";
            if(orderBean.getGoods_num() != 0){
                goods_num += "(" + orderBean.getGoods_num() + "件)";
            }
            ttsv_goods_num.setTv_middle(goods_num);
        }else if(orderBean.getGoods_num() != 0){
            ttsv_goods_num.setTv_middle(orderBean.getGoods_num() + "件");
        }else{
            ttsv_goods_num.setVisibility(View.GONE);
        }
        // The freight price arrives as a string and is parsed to compare against zero. A zero
        // price hides the freight row instead of showing ￥0.
        if( Double.valueOf(orderBean.getFreight_price())!=0){
            ttsv_trans_price.setTv_middle("￥" + orderBean.getFreight_price());
        }else{
            ttsv_trans_price.setVisibility(View.GONE);
        }
        // The transport mode picks between station and door layouts. Mode 2 breaks out of the
        // switch, so the trailing code below still runs after it. Modes 1 and 3 return early and
        // skip that code.
        switch (orderBean.getType_mode()){
            case 2:
                ttsv_ordr_method.setTv_middle("站到站");
                station_layout.setVisibility(View.VISIBLE);
                ttsv_take_address.setVisibility(View.GONE);
                ttsv_take_time.setVisibility(View.GONE);
                ttsv_receive_name.setVisibility(View.GONE);
                ttsv_receive_address.setVisibility(View.GONE);
                ttsv_provider_info.setVisibility(View.GONE);
                ttsv_put_time.setVisibility(View.VISIBLE);
                // The delivery time string is parsed as a long, formatted by DateUtil, and joined
                // to its time slot by two spaces.
                ttsv_put_time.setTv_middle(DateUtil.transferLongToDate(Long.valueOf(orderBean.getDelivery_time())) + "  " + orderBean.getDelivery_timeslot());
                // A company-auth value of "1" shows the company name. Anything else shows the user
                // name. This same rule is repeated in the door branch and the trailing code.
                if(SettingUtil.getCompanyAuth().equals("1")){
                    tv_company.setText(SettingUtil.getCompanyName());
                }else {
                    tv_company.setText(SettingUtil.getUserName());
                }
                break;
            case 1:
            case 3:
                // All door-mode rows are made visible first, because an earlier call may have
                // hidden them. The checks below then hide only the ones without data.
                ttsv_take_address.setVisibility(View.VISIBLE);
                ttsv_take_time.setVisibility(View.VISIBLE);
                ttsv_receive_name.setVisibility(View.VISIBLE);
                ttsv_receive_address.setVisibility(View.VISIBLE);
                ttsv_provider_info.setVisibility(View.VISIBLE);
                ttsv_ordr_method.setTv_middle("门到门");
                if(SettingUtil.getCompanyAuth().equals("1")){
                    ttsv_provider_info.setTv_middle(SettingUtil.getCompanyName());
                }else {
                    ttsv_provider_info.setTv_middle(SettingUtil.getUserName());
                }
                ttsv_take_address.setTv_middle(orderBean.getFetch_address());

                // A fetch time of zero means no pickup time is shown, so the row is hidden rather
                // than formatting a zero timestamp.
                if(Double.valueOf(orderBean.getFetch_time()) == 0){
                    ttsv_take_time.setVisibility(View.GONE);
                }else{
                    ttsv_take_time.setTv_middle(DateUtil.transferLongToDate(Long.valueOf(orderBean.getFetch_time())) + "  " + orderBean.getFetch_timeslot());
                }
                if(TextUtils.isEmpty(orderBean.getReceiver_name())){
                    ttsv_receive_name.setVisibility(View.GONE);
                }else{
                    ttsv_receive_name.setTv_middle(orderBean.getReceiver_name());
                }

                if(TextUtils.isEmpty(orderBean.getReceiver_address())){
                    ttsv_receive_address.setVisibility(View.GONE);
                }else{
                    ttsv_receive_address.setTv_middle(orderBean.getReceiver_address());
                }
                // Returning here keeps the trailing station-mode code from overwriting the method
                // text and hiding the door rows.
                return;
            default:
                break;

        }
        // Station-to-station and unknown modes both end up here
        ttsv_ordr_method.setTv_middle("站到站");
        // The door-only rows are hidden for mode 2 and for unrecognised modes.
        ttsv_take_address.setVisibility(View.GONE);
        ttsv_take_time.setVisibility(View.GONE);
        ttsv_receive_name.setVisibility(View.GONE);
        ttsv_receive_address.setVisibility(View.GONE);
        if(SettingUtil.getCompanyAuth().equals("1")){
            ttsv_provider_info.setTv_middle(SettingUtil.getCompanyName());
        }else {
            ttsv_provider_info.setTv_middle(SettingUtil.getUserName());
        }

    }

    /**
     * Sends the new state together with the order's nid rather than so_id, and does nothing if no
     * order has loaded. Failures are ignored. On success, "3" and "4" set the refresh-done flag
     * and close the screen, while "1" and "2" set the refresh-in-progress flag and continue to
     * turnToPay.
     */
    private void changeOrderStatus(final String type){
        if(specialOrderBean != null){
            Map<String,String> map = new HashMap<>();
            map.put("state",type);
            map.put("nid",specialOrderBean.getNid());
            ProtocolHelp.getInstance(this).protocolHelp(map, Protocol.CHANGE_SPECIALLINE_ORDER_STATE, new ProtocolHelp.HttpCallBack() {
                @Override
                public void fail(String msg) {

                }

                @Override
                public void success(Object object) {
                    if(type.equals("3") || type.equals("4")){
                        QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ED = true;
                        finish();
                    }else if(type.equals("1") || type.equals("2")){
                        QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ING = true;
                        turnToPay();
                    }
                }
            });
        }
    }

    private void turnToPay() {
        // Example: a freight price of "0" parses to 0.0, so no payment screen opens and the
        // activity just finishes. Any nonzero price opens ActivitySpecialPayMethod with the nid
        // and the price string.
        if(Double.valueOf(specialOrderBean.getFreight_price()) != 0){
            Intent it = new Intent(ActivityOrderSpecialDetail.this,ActivitySpecialPayMethod.class);
            it.putExtra(Constants.ORDER_NUMBER,specialOrderBean.getNid());
            it.putExtra(Constants.ORDER_MONEY,specialOrderBean.getFreight_price());
            startActivity(it);
        }
        // Finish runs whether or not payment was started, so this screen never remains under the
        // payment screen.
        finish();
    }

    /**
     * Opens ActivityEmptyCarSpecialDetail with the whole order as a Serializable extra, a false
     * PASS_COMMON_BOOLEAN, and the id converted to a string under PASS_CER_ID.
     */
    private void turnToSpecial(int cer_id) {
        Intent it = new Intent(this,ActivityEmptyCarSpecialDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_ORDER, specialOrderBean);
        it.putExtra(Constants.PASS_COMMON_BOOLEAN,false);
        it.putExtras(bundle);
        it.putExtra(Constants.PASS_CER_ID,String.valueOf(cer_id));
        startActivity(it);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                // The confirm button acts only once an order has loaded. States other than 2, 3
                // and 5 have no action here.
                if (specialOrderBean == null) break;
                switch (specialOrderBean.getState()) {
                    case 2: //付款
                        turnToPay();
                        break;
                    case 3: //确认收货
                        changeOrderStatus("4");
                        break;
                    case 5:
                        // State 5 sends "1", whose success path goes through turnToPay and opens
                        // payment when freight is nonzero.
                        changeOrderStatus("1");
                        break;
                }
                break;

            case R.id.btn_display:
                if (specialOrderBean != null) {
                    turnToSpecial(specialOrderBean.getId());
                }
                break;
            case R.id.ttsv_receive_name: //拨打电话
                if (specialOrderBean != null) {
                    Constants.callPhone(this,specialOrderBean.getReceiver_contact());
                }
                break;

            case R.id.title_bar_right: //取消订单
                // Cancelling asks for confirmation first. Only the positive button sends state
                // "3", and that closes the screen once the request succeeds.
                new CommonDialog(this).builder()
                        .setTitle("提示")
                        .setContentMsg("是否确认取消")
                        .setNegativeBtn("取消", null)
                        .setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
                            @Override
                            public void onPositive(View view) {
                                changeOrderStatus("3");
                            }
                        }).show();
                break;
        }
    }
}
