/*
 * Shows three fixed service-type options, "门到门", "站到站" and "不限", in a list backed by a
 * ServiceAdapter. The adapter reports the choice to weightCallback, which passes it on through
 * TransDataCallBack with code BACK_SERVICE.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.ServiceAdapter;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速条件筛选--服务类型
 * 
 */
public class SelectServiceView extends LinearLayout implements ServiceAdapter.WeightCallback {
    private Context mContext;
    private ListView lv_weight;
    private TransDataCallBack transDataCallBack;
    private ServiceAdapter serviceAdapter;
    /**
     * The labels in display order; they are filled in the constructor before the adapter receives
     * them.
     */
    private List<String> data = new ArrayList<String>();

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SelectServiceView(Context context) {
        this(context, null);
    }

    public SelectServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        data.add("门到门");
        data.add("站到站");
        data.add("不限");
        mContext = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_select_weight, this);
        lv_weight = (ListView) view.findViewById(R.id.lv_weight);
        serviceAdapter = new ServiceAdapter(mContext);
        serviceAdapter.setWeightCallback(this);
        lv_weight.setAdapter(serviceAdapter);
        // The adapter is attached to the list first, and the labels are given to it after.
        serviceAdapter.setData(data);
    }

    @Override
    public void weightCallback(String sortType) {
        // The choice is forwarded unchanged with code BACK_SERVICE. Nothing is sent when no callback is
        // set.
        if (transDataCallBack != null) {
            transDataCallBack.transCallback(Constants.BACK_SERVICE,
                    sortType);
        }
    }
}
