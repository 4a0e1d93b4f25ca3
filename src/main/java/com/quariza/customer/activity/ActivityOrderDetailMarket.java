/*
 * Loads one market order by the order number passed in the launching Intent and shows its details.
 * initViews binds the views and starts getOrderDetail, whose success callback stores the order and
 * calls updateView to fill the rows. Optional rows become visible only when their value is present
 * or above zero, and the salesman's phone icon dials the number from the loaded order.
 */
package com.quariza.customer.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.OrderMarket;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.TwoTvSpecialView;

import java.util.HashMap;
import java.util.Map;

/* 市场订单详情页 */
public class ActivityOrderDetailMarket extends BaseActivity implements View.OnClickListener {
    private View sale_layout;
    private TextView tv_sale_name;
    private TextView tv_business_name,tv_business_address;

    private TwoTvSpecialView ttnv_order_id, ttnv_goods_name,
            ttnv_goods_meter, ttnv_get_time, ttnv_trans_code, ttnv_get_code,
            ttnv_order_trans_price;
    /**
     * Read from the Intent under Constants.ORDER_NUMBER and sent to the server as the b_id
     * parameter.
     */
    private String order_number;//订单号

    private ImageView img_sale_phone;

    /**
     * Null until the detail request succeeds; onClick checks it, so a tap before loading does
     * nothing.
     */
    private OrderMarket orderMarket;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_order_detail_market;
    }

    @Override
    protected void initViews() {
        order_number = getIntent().getStringExtra(Constants.ORDER_NUMBER);
        sale_layout=findViewById(R.id.sale_layout);
        tv_business_address= (TextView) findViewById(R.id.tv_business_address);
        tv_business_name = (TextView) findViewById(R.id.tv_business_name);
        tv_sale_name = (TextView) findViewById(R.id.tv_sale_name);
        ttnv_order_id = (TwoTvSpecialView) findViewById(R.id.ttnv_order_id);
        ttnv_goods_name = (TwoTvSpecialView) findViewById(R.id.ttnv_goods_name);
        ttnv_goods_meter = (TwoTvSpecialView) findViewById(R.id.ttnv_goods_meter);
        ttnv_get_time = (TwoTvSpecialView) findViewById(R.id.ttnv_get_time);
        ttnv_trans_code = (TwoTvSpecialView) findViewById(R.id.ttnv_trans_code);
        ttnv_get_code = (TwoTvSpecialView) findViewById(R.id.ttnv_get_code);
        ttnv_order_trans_price = (TwoTvSpecialView) findViewById(R.id.ttnv_order_trans_price);
        img_sale_phone = (ImageView) findViewById(R.id.img_sale_phone);
        img_sale_phone.setOnClickListener(this);
        getOrderDetail(order_number);
    }

    /**
     * Called only from the success callback, after orderMarket has been set from the response.
     */
    private void updateView() {
        ttnv_order_id.setTv_middle(orderMarket.getNid());
        // The goods name, pick code and waybill rows are each shown only when their text is not
        // empty; otherwise they keep the visibility set in the layout.
        if (!TextUtils.isEmpty(orderMarket.getGoods_name())) {
            ttnv_goods_name.setVisibility(View.VISIBLE);
            ttnv_goods_name.setTv_middle(orderMarket.getGoods_name());
        }

        if (!TextUtils.isEmpty(orderMarket.getPick_code())) {
            ttnv_get_code.setVisibility(View.VISIBLE);
            ttnv_get_code.setTv_middle(orderMarket.getPick_code());
        }

        if (!TextUtils.isEmpty(orderMarket.getWaybill_number())) {
            ttnv_trans_code.setVisibility(View.VISIBLE);
            ttnv_trans_code.setTv_middle(orderMarket.getWaybill_number());
        }

        // Amount arrives as text and is parsed to compare with zero; e.g. "12.5" shows "12.5元",
        // while "0" leaves the row as laid out.
        if (Double.valueOf( orderMarket.getAmount())>0) {
            ttnv_order_trans_price.setVisibility(View.VISIBLE);
            ttnv_order_trans_price.setTv_middle(orderMarket.getAmount()+ "元");
        }
        //如果货物测量数据大于0则展示测量数据且单元为方
        if(Double.valueOf( orderMarket.getGoods_cube())>0)
        {   ttnv_goods_meter.setVisibility(View.VISIBLE);
            // Only one measure is shown, checked in the order cube, weight, count; e.g. cube "0"
            // with kg "3.2" shows "3.2千克" and never looks at the count.
            ttnv_goods_meter.setTv_middle(orderMarket.getGoods_cube()+ "方");}
        //如果体积为零，重量大于0则展示重量且单元为千克
        else if(Double.valueOf( orderMarket.getGoods_kg())>0)
        {   ttnv_goods_meter.setVisibility(View.VISIBLE);
            ttnv_goods_meter.setTv_middle(orderMarket.getGoods_kg()+ "千克");}
        //如果重量为零，数量大于0则展示个数且单元为个
        else if(Double.valueOf( orderMarket.getGoods_num())>0)
        {   ttnv_goods_meter.setVisibility(View.VISIBLE);
            ttnv_goods_meter.setTv_middle(orderMarket.getGoods_num()+ "个");
        }

        // Pickup time and the market and business names are set with no emptiness check.
        ttnv_get_time.setTv_middle(orderMarket.getFetch_times());
        tv_business_address.setText(orderMarket.getMarket_name());
        tv_business_name.setText(orderMarket.getBusiness_name());
        //如果业务员的名字不是空的才展示业务员的名字
        if (!TextUtils.isEmpty(orderMarket.getSalesman_name())){
            tv_sale_name.setText(orderMarket.getSalesman_name());
            sale_layout.setVisibility(View.VISIBLE);
        }
    }

    //读取后台数据
    private void getOrderDetail(String orderNum) {
        // The dialog is dismissed in both callbacks; a failure leaves the rows as laid out and
        // orderMarket null.
        showProgress();
        Map<String,String> param= new HashMap<>();
        // The order number goes to the server under the key b_id.
        param.put("b_id",orderNum);
        ProtocolHelp.getInstance(this).protocolHelp(param,
                Protocol.GET_BUSINESS_ORDER_INFO, OrderMarket.class,
                new ProtocolHelp.HttpCallBack() {
                    @Override
                    public void success(Object object) {
                        dissProgressBar();
                        ResultMap<OrderMarket> resultMap = (ResultMap<OrderMarket>) object;
                        orderMarket = resultMap.getData();
                        updateView();
                    }

                    @Override
                    public void fail(String error) {
                        dissProgressBar();
                    }
                });
    }

    /**
     * 点击业务员电话图标拨打电话
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sale_phone:
                if (orderMarket != null) {
                    // Dials the salesman phone taken from the loaded order.
                    Constants.callPhone(this, orderMarket.getSalesman_phone());
                }
                break;
        }
    }
}
