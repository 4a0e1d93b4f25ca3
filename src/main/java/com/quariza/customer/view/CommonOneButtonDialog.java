package com.quariza.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quariza.customer.R;

/**
 * Message dialog with a title and a single button, built in a chain from builder().
 */
public class CommonOneButtonDialog {

    public interface OnPositiveListener {
        void onPositive(View view);
    }

    private Context context;
    private Dialog mDialog;
    private TextView tv_title, tv_msg, btn_pos;

    public CommonOneButtonDialog(Context context) {
        this.context = context;
    }

    public CommonOneButtonDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        return this;
    }

    public CommonOneButtonDialog setTitle(String title) {
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonOneButtonDialog setContentMsg(String msg) {
        tv_msg.setText(msg);
        return this;
    }

    /**
     * A tap closes the dialog, then calls the listener if one is given.
     */
    public CommonOneButtonDialog setPositiveBtn(String text, final OnPositiveListener listener) {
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
