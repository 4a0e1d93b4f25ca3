package com.quariza.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quariza.customer.R;

/**
 * Tonnage choices: the rows, data and WeightCallback of ServiceAdapter, without its service icons.
 */
public class WeightAdapter extends ServiceAdapter {

    public WeightAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.img_service_tips).setVisibility(View.GONE);
        return view;
    }
}
