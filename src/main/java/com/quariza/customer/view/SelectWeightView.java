/*
 * Builds a list of six fixed range labels inside an inflated layout and reports the one the user
 * picks. The labels go into data and are handed to WeightAdapter. The adapter calls back
 * weightCallback, which forwards the chosen string, tagged with Constants.BACK_WEIGHT, to whatever
 * TransDataCallBack was set.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.WeightAdapter;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class SelectWeightView extends LinearLayout implements
        WeightAdapter.WeightCallback {

    private Context mContext;
    private ListView lv_weight;
    private WeightAdapter weightAdapter;
    /**
     * Filled once in the constructor; the order of the add calls is the row order shown, so the
     * first label is row zero.
     */
    private List<String> data = new ArrayList<>();

    private TransDataCallBack transDataCallBack;

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SelectWeightView(Context context) {
        this(context, null);
    }

    public SelectWeightView(Context context, AttributeSet attrs) {
        super(context, attrs);

        data.add("不限");
        data.add("<700吨");
        data.add("700-1000吨");
        data.add("1000-3000吨");
        data.add("3000-5000吨");
        data.add(">5000吨");

        this.mContext = context;
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_weight, this);

        lv_weight = (ListView) rootView.findViewById(R.id.lv_weight);

        // The labels are already in data here, but the adapter only receives them through setData
        // at the end of the constructor.
        weightAdapter = new WeightAdapter(mContext);
        // The view registers itself so that row picks come back through weightCallback.
        weightAdapter.setWeightCallback(this);
        lv_weight.setAdapter(weightAdapter);

        weightAdapter.setData(data);
    }

    @Override
    public void weightCallback(String weight) {
        // If no listener has been set yet, a pick is silently dropped.
        if(transDataCallBack != null) {
            transDataCallBack.transCallback(Constants.BACK_WEIGHT, weight);
        }
    }
}
