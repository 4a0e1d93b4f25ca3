/*
 * Shows a titled dialog with two buttons. Cancel is handled here by dismissing the dialog, while
 * the confirm button is handled by the listener passed to the constructor. Texts are set through
 * setContent once onCreate has found the views.
 */
package com.quariza.customer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.util.DialogUtil;

public class TwoButtonAlertDialog extends Dialog implements View.OnClickListener {

    View.OnClickListener onClickListener;

    TextView AlertTitle, AlertLeftBtn, AlertRightBtn;

    String title;

    String dismiss;

    String confirm;

    public TwoButtonAlertDialog(Context context, int theme, View.OnClickListener onClickListener) {
        super(context, theme);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_double);
        AlertTitle = (TextView) findViewById(R.id.tv_dialog_double_title);
        AlertLeftBtn = (TextView) findViewById(R.id.tv_settings_quit_cancel);
        AlertRightBtn = (TextView) findViewById(R.id.tv_settings_quit_ok);
        // Confirm does not dismiss this dialog by itself; the supplied listener must close it if
        // needed.
        AlertRightBtn.setOnClickListener(onClickListener);
        AlertLeftBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_settings_quit_cancel){
            dismiss();
            DialogUtil.dismissDialog(10001);
        }
    }

    /**
     * Only valid after onCreate, since the three text views are found there.
     */
    public void setContent(String lineTitle, String cancel, String ok){
        AlertTitle.setText(lineTitle);
        AlertLeftBtn.setText(cancel);
        AlertRightBtn.setText(ok);
    }

}
