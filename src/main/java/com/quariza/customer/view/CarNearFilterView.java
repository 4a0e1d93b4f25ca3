/*
 * Filter bar for the nearby-cars list, with three tabs, each opening its own popup: car
 * attributes, empty-car weight, and plate search. A click marks the tab open and shows its popup,
 * and that popup's dismiss listener marks the tab closed again. The view registers itself as the
 * TransDataCallBack of all three popups and forwards each (type, data) pair unchanged to the
 * listener set on it. The popups are created once in the constructor and reused for every click.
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
import com.quariza.customer.pop.SelectCarAttrsPop;
import com.quariza.customer.pop.SelectWeightPop;
import com.quariza.customer.pop.SsCpPopuWindow;

/**
 * 附近车源过滤查询选择器
 */
public class CarNearFilterView extends LinearLayout implements View.OnClickListener, TransDataCallBack {

    private Context mContext;
    private SelectCarAttrsPop selectCarAttrsPop;
    private SelectWeightPop selectWeightPop;
    private SsCpPopuWindow ssCpPopuWindow;
    private OrderFilterView filter_type_length;
    private OrderFilterView filter_if_empty;
    private OrderFilterView filter_car_num;

    private TransDataCallBack transDataCallBack;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack){
        this.transDataCallBack = transDataCallBack;
    }

    public CarNearFilterView(Context context){
        this(context,null);
    }
    public CarNearFilterView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        // Inflating with this as the root attaches the layout's children to this LinearLayout, and
        // the returned titleBar is this view itself, so the lookups search the inflated tabs.
        View titleBar = LayoutInflater.from(context).inflate(R.layout.filter_layout_car_near,this);
        filter_if_empty = (OrderFilterView) titleBar.findViewById(R.id.filter_if_empty);
        filter_type_length = (OrderFilterView) titleBar.findViewById(R.id.filter_type_length);
        filter_car_num = (OrderFilterView) titleBar.findViewById(R.id.filter_car_num);
        filter_if_empty.setOnClickListener(this);
        filter_type_length.setOnClickListener(this);
        filter_car_num.setOnClickListener(this);

        //初始化pop
        selectCarAttrsPop = new SelectCarAttrsPop(mContext,true);
        selectCarAttrsPop.setTransDataCallBack(this);
        ssCpPopuWindow = new SsCpPopuWindow(mContext);
        ssCpPopuWindow.setTransDataCallBack(this);
        selectWeightPop = new SelectWeightPop(mContext);
        selectWeightPop.setTransDataCallBack(this);
        // 空车筛选popWindow显示状态监听
        selectWeightPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each dismiss listener resets the open state of the tab that showed its popup,
                // whether the popup closed by a selection, an outside touch or the back key.
                filter_if_empty.isOpen(false);
            }
        });
        // 车牌号搜索popWindow显示状态监听
        ssCpPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filter_car_num.isOpen(false);

            }
        });
        // 车类型长度popWindow显示状态监听
        selectCarAttrsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                filter_type_length.isOpen(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_type_length:
                filter_type_length.isOpen(true);
                // All three popups are anchored below filter_if_empty, so they open at the same
                // spot whichever tab was tapped.
                selectCarAttrsPop.showAsDropDown(filter_if_empty);
            break;
            case R.id.filter_if_empty:
                filter_if_empty.isOpen(true);
                selectWeightPop.showAsDropDown(filter_if_empty);
            break;
            case R.id.filter_car_num:
                filter_car_num.isOpen(true);
                ssCpPopuWindow.showAsDropDown(filter_if_empty);
                break;
        }
    }

    /**
     * pop选择回调
     */
    @Override
    public void transCallback(int type, String data) {
        // Type and data pass through unchanged; a plate search, for example, arrives as (4111,
        // plate) from SsCpPopuWindow. If no listener is set, the selection is dropped.
        if (transDataCallBack!=null){
            transDataCallBack.transCallback(type,data);
        }
    }
}
