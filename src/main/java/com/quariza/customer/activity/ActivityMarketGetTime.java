/*
 * Lets the user pick a pickup time and returns it to the calling activity as a result. Three check
 * boxes act as one choice: the 30-minute and 2-hour rows set timeParam to fixed text at once,
 * while the day row toggles a panel of five time labels, each of which sets timeParam to its own
 * text and turns orange. backData returns RESULT_OK with timeParam in an Intent and closes the
 * page, or shows a toast if nothing has been chosen yet.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;

import java.util.ArrayList;
import java.util.List;

/* 市场取件时间 */
public class ActivityMarketGetTime extends BaseActivity implements View.OnClickListener {
    /**
     * 时间布局
     **/
    private View day_layout, time_layout, hour_layout, minute_layout;

    /**
     * 时间选择
     **/
    private Button btn_confirm;

    private TextView time1, time2, time3, time4, time5;

    /**
     * Text returned to the caller; null until a row or a time label is clicked, which backData
     * checks before returning.
     */
    private String timeParam;

    private CheckBox rbtn_minute, rbtn_hour, rbtn_day;

    /**
     * The five time labels in order; clickView walks this list to recolor them.
     */
    private List<TextView> textViews;

    private List<CheckBox> checkBoxes;

    @Override
    protected void initViews() {
        checkBoxes = new ArrayList<CheckBox>();
        textViews = new ArrayList<TextView>();
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        hour_layout = findViewById(R.id.hour_layout);
        minute_layout = findViewById(R.id.minute_layout);
        day_layout = findViewById(R.id.day_layout);
        time_layout = findViewById(R.id.time_layout);
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time4 = (TextView) findViewById(R.id.time4);
        time5 = (TextView) findViewById(R.id.time5);
        rbtn_hour = (CheckBox) findViewById(R.id.rbtn_hour);
        rbtn_minute = (CheckBox) findViewById(R.id.rbtn_minute);
        rbtn_day = (CheckBox) findViewById(R.id.rbtn_day);
        hour_layout.setOnClickListener(this);
        minute_layout.setOnClickListener(this);
        day_layout.setOnClickListener(this);
        time1.setOnClickListener(this);
        time2.setOnClickListener(this);
        time3.setOnClickListener(this);
        time4.setOnClickListener(this);
        time5.setOnClickListener(this);

        textViews.add(time1);
        textViews.add(time2);
        textViews.add(time3);
        textViews.add(time4);
        textViews.add(time5);
        checkBoxes.add(rbtn_hour);
        checkBoxes.add(rbtn_minute);
        checkBoxes.add(rbtn_day);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_market_get_time;
    }

    /**
     * Sets timeParam from the clicked label's text and turns that label orange while resetting
     * every other label to black, so at most one label is orange. Example: clicking time3 sets
     * timeParam to its text, colors it orange, and turns time1, time2, time4 and time5 black.
     */
    private void clickView(View view) {
        if (view instanceof TextView) {
            for (int i = 0; i < textViews.size(); i++) {
                TextView textView = textViews.get(i);
                if (view.getId() == textView.getId()) {
                    timeParam = textView.getText().toString();
                    textView.setTextColor(getResources().getColor(R.color.orange_ff6831));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ttv_contact_us:
                Constants.callPhone(this, "000-0000000");
                break;
            case R.id.btn_confirm:
                backData();
                break;
            case R.id.hour_layout:
                timeParam = "2小时内取件";
                rbtn_hour.setChecked(true);
                rbtn_minute.setChecked(false);
                rbtn_day.setChecked(false);
                // Hides the time panel so only the fixed choice shows; timeParam now holds this
                // row's text, replacing any label's text, though that label keeps its orange color
                // because clickView is not called.
                if (time_layout.getVisibility() == View.VISIBLE) {
                    time_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.minute_layout:
                timeParam = "30分钟内取件";
                rbtn_minute.setChecked(true);
                rbtn_hour.setChecked(false);
                rbtn_day.setChecked(false);
                if (time_layout.getVisibility() == View.VISIBLE) {
                    time_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.day_layout:
                // Preselects the first time only when the day option was not already checked, so
                // reopening the panel keeps an earlier label choice.
                if (!rbtn_day.isChecked()) {
                    clickView(time1);
                }
                rbtn_minute.setChecked(false);
                rbtn_hour.setChecked(false);
                rbtn_day.setChecked(true);
                // Each click on the day row flips the panel between shown and hidden while the day
                // box stays checked.
                if (time_layout.getVisibility() == View.GONE) {
                    time_layout.setVisibility(View.VISIBLE);
                } else {
                    time_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.time1:
            case R.id.time2:
            case R.id.time3:
            case R.id.time4:
            case R.id.time5:
                // Choosing a label changes timeParam without touching the check boxes.
                clickView(v);
                break;
        }
    }

    /**
     * Hands timeParam back through setResult and finishes; with nothing chosen the page stays open
     * after the toast.
     */
    private void backData(){
        if (TextUtils.isEmpty(timeParam)){
            Utils.showToast("请选择取件时间");
        }else{
            Intent intent=new Intent();
            intent.putExtra("",timeParam);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
