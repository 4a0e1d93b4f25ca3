/*
 * Shows a dialog with a radio group and two buttons, remembers which radio button is checked as a
 * reason code, and on confirm closes itself and hands that code to a registered callback. Cancel
 * closes the dialog without calling back. Views are looked up and wired in onCreate, so setContent
 * only works once the dialog has been shown.
 */
package com.quariza.customer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.util.DialogUtil;

/**
 * 单项选择弹窗
 */
public class SingleSelectionDialog extends Dialog implements View.OnClickListener {

    private RadioGroup reason;

    private RadioButton reson_mine;

    /**
     * Reason code sent to the callback: 0 when reson_mine is checked, 1 for any other checked id;
     * it stays 0 until the checked button changes.
     */
    private int REASON_TYPE;

    private TextView AlertLeftBtn, AlertRightBtn;

    private ReasonCallBack reasonCallBack;

    public void setReasonCallBack(ReasonCallBack reasonCallBack) {
        this.reasonCallBack = reasonCallBack;
    }

    public SingleSelectionDialog(Context context, int theme) {
        super(context,theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_selection);
        findView();
    }

    private void findView(){
        reason = (RadioGroup) findViewById(R.id.reason);
        reson_mine = (RadioButton) findViewById(R.id.reson_mine);
        AlertLeftBtn = (TextView) findViewById(R.id.tv_settings_quit_cancel);
        AlertRightBtn = (TextView) findViewById(R.id.tv_settings_quit_ok);
        AlertRightBtn.setOnClickListener(this);
        AlertLeftBtn.setOnClickListener(this);
        reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking any other button gives 1, and a cleared group reports
                // checkedId -1, which also gives 1.
                if(checkedId == reson_mine.getId()){
                    REASON_TYPE = 0;
                }else{
                    REASON_TYPE = 1;
                }
            }
        });
    }

    /**
     * Needs onCreate to have run first; before that both button fields are still null.
     */
    public void setContent(String dismiss, String confirm){
        AlertLeftBtn.setText(dismiss);
        AlertRightBtn.setText(confirm);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_settings_quit_cancel){
            dismiss();
            DialogUtil.dismissDialog(10002);
        }
        // Dismissal is requested before the callback runs, so the callback sees the selection
        // already fixed even if it reopens another dialog.
        if(v.getId() == R.id.tv_settings_quit_ok){
            dismiss();
            DialogUtil.dismissDialog(10002);
            // The callback is optional; without one, confirm just closes the dialog.
            if(reasonCallBack!=null){
                reasonCallBack.reasonCallBack(REASON_TYPE);
            }
        }
    }

    public interface ReasonCallBack{
        void reasonCallBack(int REASON_TYPE);
    }
}
