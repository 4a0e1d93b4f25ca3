/*
 * Builds a text-input dialog from the same dialog_common layout as CommonDialog, showing its input
 * field and hiding its message. builder must run before any setter, getter or show, since it
 * creates the views and the Dialog they use. Both listeners read the field's text at the moment of
 * the tap, so they get whatever the user typed over the text from setContentMsg.
 */
package com.quariza.customer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.quariza.customer.R;

/**
 * Dialog with an input field; both buttons hand the typed text to their listener. The positive
 * button leaves closing to its listener, so it can keep the dialog open on empty input.
 */
public class InputDialog {

    public interface OnPositiveListener {
        void onPositive(View view, String inputMsg);
    }

    public interface OnNegativeListener {
        void onNegative(View view, String inputMsg);
    }

    private Context context;
    private Dialog mDialog;
    private TextView tv_title, tv_tips, btn_neg, btn_pos;
    private EditText et_input;

    public InputDialog(Context context) {
        this.context = context;
    }

    public InputDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        et_input = (EditText) view.findViewById(R.id.et_input);
        // dialog_common also serves the plain confirmation dialog, so here the input is turned on
        // and the message off.
        et_input.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_msg).setVisibility(View.GONE);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        return this;
    }

    /**
     * Gives callers the field itself, for changes this class has no setter for.
     */
    public EditText getContentView() {
        return et_input;
    }

    /**
     * Lets a positive listener close the dialog itself once it accepts the input.
     */
    public Dialog getmDialog() {
        return mDialog;
    }

    public InputDialog setTitle(String title) {
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The text the input field starts with.
     */
    public InputDialog setContentMsg(String msg) {
        et_input.setText(msg);
        return this;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public InputDialog setTipsVisible(int visibility) {
        tv_tips.setVisibility(visibility);
        return this;
    }

    /**
     * Closes the dialog, then calls the listener if one is given.
     */
    public InputDialog setNegativeBtn(String text, final OnNegativeListener listener) {
        btn_neg.setText(text);
        btn_neg.setVisibility(View.VISIBLE);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onNegative(v, et_input.getText().toString());
                }
            }
        });
        return this;
    }

    /**
     * Without a listener the button just closes the dialog.
     */
    public InputDialog setPositiveBtn(String text, final OnPositiveListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog stays open here; the listener decides whether to dismiss it
                    // through getmDialog.
                    listener.onPositive(v, et_input.getText().toString());
                } else {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
