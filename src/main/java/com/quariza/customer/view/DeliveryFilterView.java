/*
 * Builds the four-condition filter bar for finding cargo and routes the pop-up selections back to
 * one listener. A tapped filter is marked open and its pop-up drops below filter_start. Closing a
 * pop-up marks its filter closed again. One address pop-up serves both start and end, so back_mode
 * records which filter opened it, and both the dismiss handler and transCallback read that value.
 * Results reach the outer TransDataCallBack only after setTransDataCallBack has been called.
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
import com.quariza.customer.pop.TimeNewPop;
import com.quariza.customer.util.Constants;

/**
 * 找货源的四个筛选条件
 */
public class DeliveryFilterView extends LinearLayout implements View.OnClickListener, TransDataCallBack {

    private View line;
    private OrderFilterView filter_start;//出发地
    private OrderFilterView filter_end;//目的地
    private OrderFilterView filter_type_length;//车型车长
    private OrderFilterView filter_empty_time;//空车时间
    private SelectAddressPop selectAddressPop;//城市选择
    private SelectCarAttrsPop selectCarAttrsPop;//车型车长选择
    private TimeNewPop timeNewPop;//空车时间选择
    private Context mContext;
    /**
     * Holds 0 until the first address filter is tapped. It is written only in onClick and read
     * when the address pop-up closes or returns a result.
     */
    private int back_mode;//返回类型: 4096 出发地, 4097 目的地

    /**
     * Outer receiver of all selections. It is null until setTransDataCallBack runs, and
     * transCallback discards results while it is null.
     */
    private TransDataCallBack transDataCallBack;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public DeliveryFilterView(Context context) {
        this(context, null);
    }

    public DeliveryFilterView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View titleBar = LayoutInflater.from(context).inflate(R.layout.filter_layout_find_delivery, this);
        line = titleBar.findViewById(R.id.line);
        filter_start = (OrderFilterView) titleBar.findViewById(R.id.filter_start);
        filter_end = (OrderFilterView) titleBar.findViewById(R.id.filter_end);
        filter_type_length = (OrderFilterView) titleBar.findViewById(R.id.filter_type_length);
        filter_empty_time = (OrderFilterView) titleBar.findViewById(R.id.filter_empty_time);

        filter_start.setOnClickListener(this);
        filter_end.setOnClickListener(this);
        filter_type_length.setOnClickListener(this);
        filter_empty_time.setOnClickListener(this);

        // Each pop-up reports to this view rather than to the outer listener, so address results
        // can be relabelled in transCallback before they are passed on.
        selectCarAttrsPop = new SelectCarAttrsPop(mContext, true);
        selectCarAttrsPop.setTransDataCallBack(this);
        timeNewPop = new TimeNewPop(mContext);
        timeNewPop.setTransDataCallBack(this);
        selectAddressPop = new SelectAddressPop(mContext, true);
        selectAddressPop.setTransDataCallBack(this);

        // Closes the arrow of whichever address filter opened the pop. Any value other than BACK_FROM_ADDRESS,
        // including the initial 0, is treated as the end filter.
        selectAddressPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (back_mode == Constants.BACK_FROM_ADDRESS) {
                    filter_start.isOpen(false);
                } else {
                    filter_end.isOpen(false);
                }
            }
        });

        // Whatever closes the time pop-up, the empty-time filter returns to its closed colour and
        // arrow. The car pop-up below does the same for its own filter.
        timeNewPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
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

    }

    /**
     * 设置出发地
     *
     * @param address
     */
    public void setFilter_start(String address) {
        // Changes only the shown text. The filter's open state and the pop-ups are left untouched.
        filter_start.setTv_message(address);
    }

    /**
     * 设置空车时间
     *
     * @param address
     */
    public void setFilter_empty_time(String address) {
        filter_empty_time.setTv_message(address);
    }

    /**
     * 设置目的地
     *
     * @param weight
     */
    public void setFilter_end(String weight) {
        filter_end.setTv_message(weight);
    }

    /**
     * 是否认证
     *
     * @param isAuth
     */
    public void setAuth(boolean isAuth) {
        // An authenticated user sees the empty-time filter in place of the vehicle type and length
        // filter, and the divider line is shown or hidden together with the latter. The two
        // filters are never visible at the same time.
        if (isAuth) {
            line.setVisibility(GONE);
            filter_type_length.setVisibility(GONE);
            filter_empty_time.setVisibility(VISIBLE);
        } else {
            line.setVisibility(VISIBLE);
            filter_type_length.setVisibility(VISIBLE);
            filter_empty_time.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every pop-up is anchored under filter_start, so each one opens at the same spot
        // whichever filter was tapped.
        switch (v.getId()) {
            case R.id.filter_start:
                filter_start.isOpen(true);
                // back_mode is set before the pop-up shows because a selection or a dismiss can
                // only happen afterwards, and both read it.
                back_mode = Constants.BACK_FROM_ADDRESS;
                selectAddressPop.showInit();
                selectAddressPop.showAsDropDown(filter_start);
                break;
            case R.id.filter_end:
                filter_end.isOpen(true);
                back_mode = Constants.BACK_TO_ADDRESS;
                // showInit runs on every opening, for the end filter as well as the start, before
                // the shared pop-up is displayed.
                selectAddressPop.showInit();
                selectAddressPop.showAsDropDown(filter_start);
                break;
            case R.id.filter_type_length:
                filter_type_length.isOpen(true);
                selectCarAttrsPop.showAsDropDown(filter_start);
                break;
            case R.id.filter_empty_time:
                filter_empty_time.isOpen(true);
                timeNewPop.showAsDropDown(filter_start);
                break;
        }
    }

    @Override
    public void transCallback(int type, String data) {
        if (transDataCallBack != null) {
            // 地址选择结果按出发地/目的地区分返回
            if (type == Constants.BACK_ADDRESS) {
                // Type BACK_ADDRESS is replaced by back_mode, so the listener gets 4096 or 4097 instead.
                // Every other type passes through unchanged.
                transDataCallBack.transCallback(back_mode, data);
            } else {
                transDataCallBack.transCallback(type, data);
            }
        }
    }
}
