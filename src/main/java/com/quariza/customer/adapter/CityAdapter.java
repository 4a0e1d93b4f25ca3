/*
 * Feeds a list of CommonAddress entries to an AdapterView, one item_address_text row each,
 * highlighting one chosen row and reporting taps. setData replaces the list and setSelect moves
 * the highlight, and both call notifyDataSetChanged so the visible rows are rebound. getView
 * reuses a recycled row's Holder from its tag, and Holder.reset colors, labels and wires the row
 * for its position.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.address.CommonAddress;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CommonAddress> datas;
    private ProvinceAdapter.AddressCallBack addressCallBack;
    /**
     * Position of the highlighted row. -1 matches no position, so nothing is highlighted until
     * setSelect is called.
     */
    private int index = -1;

    public CityAdapter(Context context) {
        this.context = context;
    }

    public void setAddressCallBack(ProvinceAdapter.AddressCallBack addressCallBack) {
        this.addressCallBack = addressCallBack;
    }

    public void setData(List<CommonAddress> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setSelect(int i) {
        index = i;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view can be attached before setData.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_text, null);
            holder.bindView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.reset(position);
        return convertView;
    }


    private class Holder {
        private View view;
        private TextView tv_item_name;

        public void bindView(View convertView) {
            view = convertView;
            tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
        }

        public void reset(final int position) {
            final CommonAddress commonAddress = datas.get(position);
            if (position==index){
                tv_item_name.setTextColor(context.getResources().getColor(R.color.orange_ff6831));
            }else {
                tv_item_name.setTextColor(context.getResources().getColor(R.color.black));
            }
            tv_item_name.setText(commonAddress.getName());
            // The listener is rebuilt on every reset because a recycled row can show a different
            // entry. It passes the tapped entry, a fixed 0 and the row's position to the callback,
            // and does nothing when no callback is set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(addressCallBack != null){
                        addressCallBack.clickCall(commonAddress,0,position);
                    }
                }
            });
        }
    }
}
