/*
 * A scrolling picker that lets the user choose one car length and one car type from string-array
 * resources shown in two grids. Nothing is bound until setDetail fills the lists and connects the
 * grid adapters, which report taps back through clickCall. clickCall keeps one highlighted cell
 * per grid and records the chosen text. The confirm button or getCarAttrs then reads both choices,
 * and a toast is shown if either choice is missing.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.CarAttrsAdapter;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CarAttrsView extends ScrollView implements View.OnClickListener, CarAttrsAdapter.CarAttrsCallBack {
    private TransDataCallBack transDataCallBack;

    /**
     * Backing lists handed to the adapters; setData appends to them rather than replacing their
     * contents.
     */
    private List<String> length = new ArrayList<>();
    private List<String> type = new ArrayList<>();

    private CarAttrsAdapter carLengthAdapter;
    private CarAttrsAdapter carTypeAdapter;

    private MyGridView gridView_length;
    private MyGridView gridView_type;
    private TextView sure;
    private ScrollView scrollView;

    private TextView lastTextViewLength;
    private TextView lastTextViewType;

    /**
     * -1 means nothing has been picked in that grid yet, so there is no previous cell to reset.
     */
    private int indexLastLength = -1;
    private int indexLastType = -1;

    private String car_length;
    private String car_type;

    private Context context;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    /**
     * Appends each array element, in order, to the given raw list.
     */
    private void setData(String[] string, List list) {
        for (int i = 0; i < string.length; i++) {
            list.add(string[i]);
        }
    }

    public CarAttrsView(Context context) {
        this(context, null);
    }

    public CarAttrsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_car_length_type_select, this, true);
    }

    /**
     * This must run before setButtonGone or any tap, because sure and both adapters are only
     * assigned in initView. is_detail picks which length array is shown; the type array is always
     * the same.
     */
    public void setDetail(boolean is_detail) {
        setData(getResources().getStringArray(is_detail ? R.array.car_length_detail : R.array.car_length), length);
        setData(getResources().getStringArray(R.array.car_type), type);
        initView();
    }

    public void setButtonGone(){
        sure.setVisibility(GONE);
    }

    private void initView() {
        gridView_length = (MyGridView) findViewById(R.id.gridView_length);
        gridView_type = (MyGridView) findViewById(R.id.gridView_type);

        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);

        // The boolean tells each adapter which grid it serves, and it comes back as is_car_length
        // in clickCall.
        carLengthAdapter = new CarAttrsAdapter(context, length, true);
        carLengthAdapter.setCarAttrsCallBack(this);
        carTypeAdapter = new CarAttrsAdapter(context, type, false);
        carTypeAdapter.setCarAttrsCallBack(this);

        gridView_length.setAdapter(carLengthAdapter);
        gridView_type.setAdapter(carTypeAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setScrollViewonTop();
    }

    /**
     * Posting the scroll with a 100 ms delay makes it run after the current message rather than
     * during attachment, so the layout gets a chance to settle before the scroll to the top.
     */
    private void setScrollViewonTop() {
        // The inner ScrollView is looked up once and then cached.
        if (scrollView == null) {
            scrollView = (ScrollView) findViewById(R.id.myScrollview);
        }
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Both values must be non-empty; the callback gets type then length joined by a
                // comma, so type "A" and length "B" send "A,B".
                if (!TextUtils.isEmpty(car_length) && !TextUtils.isEmpty(car_type)) {
                    // BACK_CAR_ATTES: car type and length selected
                    if(transDataCallBack!=null)
                        transDataCallBack.transCallback(Constants.BACK_CAR_ATTES, car_type+","+car_length);
                } else {
                    Utils.showToast("请选择车型车长");
                }
                break;
        }
    }

    /**
     * Joins length first, then type: length "4.2" and type "X" give "4.2,X". If either is missing,
     * it shows the toast and returns an empty string.
     */
    public String getCarAttrs(){
        String car="";
        if (!TextUtils.isEmpty(car_length) && !TextUtils.isEmpty(car_type)) {
            car=car_length+","+car_type;
        } else {
            Utils.showToast("请选择车型车长");
        }
        return car;
    }

    @Override
    public void clickCall(String info, boolean is_car_length, int index, TextView textView) {
        if (is_car_length) {
            // Tapping the cell that is already selected skips the restyling. Otherwise the new
            // cell turns orange with white text, and the previous cell, if any, goes back to gray
            // with dark text. The stored view, index and value are updated in both cases.
            if (indexLastLength != index) {
                textView.setBackgroundResource(R.drawable.orange_bg);
                textView.setTextColor(getResources().getColor(R.color.white));
                if (indexLastLength != -1) {
                    lastTextViewLength.setBackgroundResource(R.drawable.gray_bg);
                    lastTextViewLength.setTextColor(getResources().getColor(R.color.black_333333));
                }
            }
            lastTextViewLength = textView;
            indexLastLength = index;
            car_length = info;
        } else {
            // The type grid follows the same rule, using its own last view and index.
            if (indexLastType != index) {
                textView.setBackgroundResource(R.drawable.orange_bg);
                textView.setTextColor(getResources().getColor(R.color.white));
                if (indexLastType != -1) {
                    lastTextViewType.setBackgroundResource(R.drawable.gray_bg);
                    lastTextViewType.setTextColor(getResources().getColor(R.color.black_333333));
                }
            }
            lastTextViewType = textView;
            indexLastType = index;
            car_type = info;
        }
    }
}
