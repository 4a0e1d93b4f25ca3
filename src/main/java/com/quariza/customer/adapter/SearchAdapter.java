/*
 * setData swaps in a company list and redraws. Rows use the platform's single-line list item
 * showing getLogistics_name. A tap forwards that name to the callback set through
 * setStringCallback, if one is set.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quariza.customer.bean.CompanyBean;

import java.util.List;

/**
 * Logistics companies matching the typed name. Tapping a row passes the company name to
 * StringCallback.
 */
public class SearchAdapter extends BaseAdapter {

    private Context context;
    private List<CompanyBean> datas;
    private StringCallback stringCallback;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CompanyBean> datas) {
        // The list is kept by reference. Passing null empties the view, because getCount then
        // returns 0.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final String name = datas.get(position).getLogistics_name();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
        // A new listener is bound each time, so a recycled row reports the name at its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps are ignored.
                if (stringCallback != null) {
                    stringCallback.callback(name);
                }
            }
        });
        return convertView;
    }

    public void setStringCallback(StringCallback stringCallback) {
        this.stringCallback = stringCallback;
    }

    public interface StringCallback {
        void callback(String company);
    }
}
