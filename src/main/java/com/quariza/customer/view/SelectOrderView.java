/*
 * Shows three fixed sort options in a list backed by a SortAdapter. The adapter reports the choice
 * to weightCallback, which passes it on through TransDataCallBack with code BACK_ORDER.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.SortAdapter;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速条件筛选--货物排序
 * 
 */
public class SelectOrderView extends LinearLayout implements SortAdapter.WeightCallback {
    private Context mContext;
    private ListView lv_weight;
    private TransDataCallBack transDataCallBack;
    private SortAdapter sortAdapter;
    /**
     * The sort labels in display order; they are filled in the constructor before the adapter
     * receives them.
     */
    private List<String> data = new ArrayList<String>();

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SelectOrderView(Context context) {
        this(context, null);
    }

    public SelectOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        data.add("重货价格由低到高");
        data.add("泡货价格由低到高");
        data.add("起步价由低到高");
        mContext = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_select_weight, this);
        lv_weight = (ListView) view.findViewById(R.id.lv_weight);
        sortAdapter = new SortAdapter(mContext, true);
        sortAdapter.setWeightCallback(this);
        lv_weight.setAdapter(sortAdapter);
        // The adapter is attached to the list first, and the labels are given to it after.
        sortAdapter.setData(data);
    }

    @Override
    public void weightCallback(String sortType) {
        // sortType from SortAdapter is forwarded unchanged with code BACK_ORDER. Nothing is sent when no
        // callback is set.
        if (transDataCallBack != null) {
            transDataCallBack.transCallback(Constants.BACK_ORDER,
                    sortType);
        }
    }
}
