package com.quariza.customer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quariza.customer.R;

/**
 * Call confirmation: the number as the message, a cancel and a call button.
 */
public class PhoneDialog {

    public interface OnPositiveListener {
        void onPositive(View view);
    }

    private Context context;
    private Dialog mDialog;
    private TextView tv_msg, btn_neg, btn_pos;

    public PhoneDialog(Context context) {
        this.context = context;
    }

    public PhoneDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        return this;
    }

    public PhoneDialog setContentMsg(String msg) {
        tv_msg.setText(msg);
        return this;
    }

    /**
     * Shows the second button; a tap closes the dialog, then calls the listener if one is given.
     */
    public PhoneDialog setNegativeBtn(String text, final View.OnClickListener listener) {
        btn_neg.setText(text);
        btn_neg.setVisibility(View.VISIBLE);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * A tap closes the dialog, then calls the listener if one is given.
     */
    public PhoneDialog setPositiveBtn(String text, final OnPositiveListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onPositive(v);
                }
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
