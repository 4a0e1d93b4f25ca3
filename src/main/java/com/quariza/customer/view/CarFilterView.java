/*
 * A filter bar of six tabs, each opening a dropdown pop for start or end address, car type and
 * length, time, service or order. Each pop is created once in the constructor and reports its
 * choice back to this view through transCallback. When a pop is dismissed, it clears the open
 * state of the tab that opened it. One address pop serves both the start and end tabs, so
 * back_mode records which tab opened it, and transCallback uses it to relabel address results
 * before passing every result to the outer listener. isSpecial switches between two sets of
 * visible tabs.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quariza.customer.R;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.pop.SelectAddressPop;
import com.quariza.customer.pop.SelectCarAttrsPop;
import com.quariza.customer.pop.SelectOrderPop;
import com.quariza.customer.pop.SelectServicePop;
import com.quariza.customer.pop.SelectTimePop;
import com.quariza.customer.util.Constants;

public class CarFilterView extends LinearLayout implements View.OnClickListener,TransDataCallBack {
    private OrderFilterView filter_start;
    private OrderFilterView filter_end;
    private OrderFilterView filter_type_length;
    private OrderFilterView filter_empty_time;
    private OrderFilterView filter_empty_service;
    private OrderFilterView filter_order;
    private Context mContext;

    private View line1;
    private View line2;
    private View line3;

    /**
     * Outer listener set by the host; while it is null, every result from the pops is dropped.
     */
    private TransDataCallBack transDataCallBack;
    private SelectCarAttrsPop selectCarAttrsPop;
    private SelectTimePop selectTimePop;
    private SelectServicePop selectServicePop;
    private SelectAddressPop selectAddressPop;
    private SelectOrderPop selectOrderPop;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public CarFilterView(Context context) {
        this(context, null);
    }

    public CarFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.filter_layout_car_empty, this);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        filter_start = (OrderFilterView) view.findViewById(R.id.filter_start);
        filter_end = (OrderFilterView) view.findViewById(R.id.filter_end);
        filter_type_length = (OrderFilterView) view.findViewById(R.id.filter_type_length);
        filter_empty_time = (OrderFilterView) view.findViewById(R.id.filter_empty_time);
        filter_empty_service = (OrderFilterView) view.findViewById(R.id.filter_empty_service);
        filter_order = (OrderFilterView) view.findViewById(R.id.filter_order);

        filter_empty_service.setOnClickListener(this);
        filter_start.setOnClickListener(this);
        filter_end.setOnClickListener(this);
        filter_type_length.setOnClickListener(this);
        filter_empty_time.setOnClickListener(this);
        filter_order.setOnClickListener(this);

        // Each pop holds this view as its callback, so every selection passes through
        // transCallback below.
        selectCarAttrsPop = new SelectCarAttrsPop(mContext);
        selectCarAttrsPop.setTransDataCallBack(this);
        selectTimePop = new SelectTimePop(mContext,true);
        selectTimePop.setTransDataCallBack(this);
        selectServicePop = new SelectServicePop(mContext);
        selectServicePop.setTransDataCallBack(this);
        selectAddressPop = new SelectAddressPop(mContext,true);
        selectAddressPop.setTransDataCallBack(this);
        selectOrderPop = new SelectOrderPop(mContext);
        selectOrderPop.setTransDataCallBack(this);

        // This pop is shared by both address tabs, so the listener reads back_mode to know which
        // tab to mark closed: BACK_FROM_ADDRESS closes the start tab, and any other value closes
        // the end tab.
        selectAddressPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (back_mode == Constants.BACK_FROM_ADDRESS)
                    filter_start.isOpen(false);
                else filter_end.isOpen(false);
            }
        });

        selectServicePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filter_empty_service.isOpen(false);
            }
        });

        selectTimePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filter_empty_time.isOpen(false);
            }
        });

        selectCarAttrsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filter_type_length.isOpen(false);
            }
        });
        selectOrderPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filter_order.isOpen(false);
            }
        });
    }


    /**
     * These setters only change the text shown on a tab; they leave the pops and back_mode
     * untouched.
     */
    public void setFilter_start(String address) {
        filter_start.setTv_message(address);

    }

    public void setFilter_end(String weight) {
        filter_end.setTv_message(weight);
    }

    public void setFilter_service(String service) {
        filter_empty_service.setTv_message(service);
    }

    /**
     * true shows the order and service tabs and hides type/length, time and the first two
     * dividers. false shows type/length and time and hides order and service, and it does not
     * change the dividers' visibility.
     */
    public void isSpecial(boolean isSpecial){
        if(isSpecial){
            filter_type_length.setVisibility(GONE);
            filter_empty_time.setVisibility(GONE);
            line2.setVisibility(GONE);
            line1.setVisibility(GONE);
            filter_order.setVisibility(VISIBLE);
            filter_empty_service.setVisibility(VISIBLE);
        }else{
            filter_order.setVisibility(GONE);
            filter_type_length.setVisibility(VISIBLE);
            filter_empty_time.setVisibility(VISIBLE);
            filter_empty_service.setVisibility(GONE);
        }
    }

    // 4096 when the start filter opened the address pop, 4097 for the end filter
    private int back_mode;

    /**
     * Each tab marks itself open before its pop is shown, and the matching dismiss listener marks
     * it closed again. Every pop is anchored below filter_start, so all of them drop from the same
     * place whatever tab was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_start:
                filter_start.isOpen(true);
                // Must be set before showing, since both the dismiss listener and the BACK_ADDRESS
                // forwarding read it.
                back_mode=Constants.BACK_FROM_ADDRESS;
                // showInit runs before each display of the shared address pop, for both the start
                // tab and the end tab.
                selectAddressPop.showInit();
                selectAddressPop.showAsDropDown(filter_start);
                break;
            case R.id.filter_end:
                filter_end.isOpen(true);
                // This uses the same pop as the start tab; only back_mode differs, so the
                // forwarded result and the dismiss listener both refer to the end tab.
                back_mode=Constants.BACK_TO_ADDRESS;
                selectAddressPop.showInit();
                selectAddressPop.showAsDropDown(filter_start);
                break;
            case R.id.filter_type_length:
                filter_type_length.isOpen(true);
                selectCarAttrsPop.showAsDropDown(filter_start);
                break;
            case R.id.filter_empty_time:
                filter_empty_time.isOpen(true);
                selectTimePop.showAsDropDown(filter_start);
                break;
            case R.id.filter_empty_service:
                filter_empty_service.isOpen(true);
                selectServicePop.showAsDropDown(filter_start);
                break;
            case R.id.filter_order:
                filter_order.isOpen(true);
                selectOrderPop.showAsDropDown(filter_start);
                break;
        }
    }

    /**
     * Example: after the end tab opened the address pop, a BACK_ADDRESS result reaches the outer
     * listener as BACK_TO_ADDRESS with the same data string.
     */
    @Override
    public void transCallback(int type, String data) {
        if(transDataCallBack!=null){
            // Address results (BACK_ADDRESS) are forwarded as start or end depending on back_mode
            if(type==Constants.BACK_ADDRESS){
                transDataCallBack.transCallback(back_mode,data);
            }else{
                // Every type except BACK_ADDRESS is passed on unchanged.
                transDataCallBack.transCallback(type,data);
            }
        }
    }
}
