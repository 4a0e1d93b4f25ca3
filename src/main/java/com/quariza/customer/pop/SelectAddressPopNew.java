/*
 * Shows a full-screen popup with a CityPicker and reports one place name when the sure button is
 * tapped. The picker is read only at that moment, and the listener set with setTransDataCallBack
 * receives the result. Tapping the backdrop root just closes the popup. transCallback also
 * forwards any (type, data) pair handed to it directly.
 */
package com.quariza.customer.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.address.CityPicker;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.util.Constants;

public class SelectAddressPopNew extends PopupWindow implements TransDataCallBack {

    private TransDataCallBack transDataCallBack;
    private CityPicker citypicker;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SelectAddressPopNew(Context context) {
        this(context, null);
    }

    public SelectAddressPopNew(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        initPop(context);
    }

    private void initPop(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_address_new, null);
        View root_view = contentView.findViewById(R.id.root_view);
        TextView sure = (TextView) contentView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener check, so a tap on sure with no listener
                // still dismisses it and reports nothing.
                dismiss();
                if (transDataCallBack != null) {
                    // Example: province "北京市" with city "市辖区" reports "北京市"; any other city name
                    // is reported as it is.
                    String city;
                    // 市辖区/县 are placeholders, so the province name is used instead
                    if (!citypicker.getAddress().getCity().equals("市辖区") && !citypicker.getAddress().getCity().equals("县")) {
                        city = citypicker.getAddress().getCity();
                    } else {
                        city = citypicker.getAddress().getProvince();
                    }
                    // The chosen name is reported with type code BACK_ADDRESS, and listeners tell this
                    // result apart by that code.
                    transDataCallBack.transCallback(Constants.BACK_ADDRESS, city);
                }
            }
        });
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Looked up after the sure listener is attached, but that listener only reads it when
        // tapped, which is after initPop has finished.
        citypicker = (CityPicker) contentView.findViewById(R.id.citypicker);
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    /**
     * Closes the popup before forwarding. When no listener is set it does nothing and leaves the
     * popup open.
     */
    @Override
    public void transCallback(int type, String data) {
        if (transDataCallBack != null) {
            dismiss();
            transDataCallBack.transCallback(type, data);
        }
    }
}
