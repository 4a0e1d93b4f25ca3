/*
 * Hosts a filter bar of three OrderFilterView cells, each opening its own popup for start address,
 * weight or time. A click marks the cell open and shows its popup, and that popup's dismiss
 * listener marks the cell closed again. All three popups report their picks to this view through
 * transCallback, which relays them unchanged to the outer TransDataCallBack. The type code each
 * popup sends is what tells the outer listener which filter changed. The set*Text methods let the
 * caller write the chosen value back into the matching cell.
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
import com.quariza.customer.pop.SelectTimePop;
import com.quariza.customer.pop.SelectWeightPop;

public class ShipFilterView extends LinearLayout implements View.OnClickListener, TransDataCallBack {

    private Context mContext;

    private OrderFilterView filter_start;
    private OrderFilterView filter_weight;
    private OrderFilterView filter_empty_time;

    private SelectAddressPop selectAddressPop;
    private SelectWeightPop selectWeightPop;
    private SelectTimePop selectTimePop;

    /**
     * Outer listener; while it is null, picks from the popups go nowhere.
     */
    private TransDataCallBack transDataCallBack;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public ShipFilterView(Context context) {
        this(context, null);
    }

    public ShipFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.filter_layout_ship_empty, this);

        filter_start = (OrderFilterView) rootView.findViewById(R.id.filter_start);
        filter_weight = (OrderFilterView) rootView.findViewById(R.id.filter_weight);
        filter_empty_time = (OrderFilterView) rootView.findViewById(R.id.filter_empty_time);

        filter_start.setOnClickListener(this);
        filter_weight.setOnClickListener(this);
        filter_empty_time.setOnClickListener(this);

        // The popups are built once here and reused on every click rather than recreated.
        selectWeightPop = new SelectWeightPop(mContext);
        selectWeightPop.setTransDataCallBack(this);

        selectTimePop = new SelectTimePop(mContext, true);
        selectTimePop.setTransDataCallBack(this);

        selectAddressPop = new SelectAddressPop(mContext);
        selectAddressPop.setTransDataCallBack(this);

        // Resetting the cell in the dismiss listener covers every way the popup closes, not only a
        // pick.
        selectWeightPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filter_weight.isOpen(false);
            }
        });

        selectTimePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filter_empty_time.isOpen(false);
            }
        });

        selectAddressPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filter_start.isOpen(false);
            }
        });
    }

    public void setAddressText(String message) {
        filter_start.setTv_message(message);
    }

    public void setWeightText(String message) {
        filter_weight.setTv_message(message);
    }

    public void setTimeText(String message) {
        filter_empty_time.setTv_message(message);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_start:
                // Only the address popup gets showInit before being shown; the other two have no
                // such call.
                filter_start.isOpen(true);
                selectAddressPop.showInit();
                selectAddressPop.showAsDropDown(filter_start);
                break;
            case R.id.filter_empty_time:
                filter_empty_time.isOpen(true);
                // Anchored under filter_start, as the other two popups are, so all three drop down
                // from the same cell.
                selectTimePop.showAsDropDown(filter_start);
                break;
            case R.id.filter_weight:
                filter_weight.isOpen(true);
                selectWeightPop.showAsDropDown(filter_start);
                break;
            default:
                break;
        }
    }


    @Override
    public void transCallback(int type, String data) {
        // Pass-through: the type and data reach the outer listener exactly as the popup sent them.
        if(transDataCallBack != null) {
            transDataCallBack.transCallback(type, data);
        }
    }
}
