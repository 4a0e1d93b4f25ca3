/*
 * Shows a full-screen date picker popup and reports the picked value as type BACK_TIME to a
 * listener set with setTransDataCallBack. The popup does not implement TransDataCallBack; its own
 * buttons call the listener directly. initPop sets the picker to year-month-day. When isLimite is
 * true, an extra choice reports "不限" instead of a date.
 */
package com.quariza.customer.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.timewheel.TimePickerView;
import com.quariza.customer.view.timewheel.TimePickerViewDialog;

public class SelectTimePop extends PopupWindow {

    private TimePickerViewDialog timePickerViewDialog;
    private TransDataCallBack transDataCallBack;
    /**
     * Read by initPop, so the constructor stores it first; it is false through the one-argument
     * constructor.
     */
    private boolean isLimite;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SelectTimePop(Context context) {
        this(context, false);
    }

    public SelectTimePop(Context context, boolean isLimite) {
        super(context);
        this.isLimite = isLimite;
        initPop(context);
    }

    private void initPop(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_time, null);
        timePickerViewDialog = (TimePickerViewDialog) contentView.findViewById(R.id.timepicker);
        // The picker mode is set once here, and getTime is read only when sure is tapped.
        timePickerViewDialog.setDate(TimePickerView.Type.YEAR_MONTH_DAY);
        TextView sure = (TextView) contentView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even when no listener is set, so a tap on sure always closes the
                // popup.
                dismiss();
                if (transDataCallBack != null) {
                    // Confirm and "不限" both report type BACK_TIME, so a listener must check the string
                    // itself to tell a date from "不限".
                    transDataCallBack.transCallback(Constants.BACK_TIME, timePickerViewDialog.getTime());
                }
            }
        });
        // Optional "no limit" choice
        if (isLimite) {
            // Only looked up and made visible when isLimite is true. Otherwise the layout's own
            // visibility for this view is left unchanged.
            TextView limte = (TextView) contentView.findViewById(R.id.limite);
            limte.setVisibility(View.VISIBLE);
            limte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (transDataCallBack != null) {
                        transDataCallBack.transCallback(Constants.BACK_TIME, "不限");
                    }
                }
            });
        }
        // Tapping the backdrop root closes the popup without calling the listener.
        View root_view = contentView.findViewById(R.id.root_view);
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }
}
