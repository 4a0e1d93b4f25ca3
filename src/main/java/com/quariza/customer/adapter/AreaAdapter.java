/*
 * Lists area entries for an address picker in a ListView and highlights the one whose index was
 * last passed to setSelect. setData replaces the list and setSelect moves the highlight, and each
 * triggers a redraw. getView reuses row views through a Holder kept in the view's tag, and
 * Holder.reset rebinds the text, color and click listener for each position. Clicks go to the
 * shared ProvinceAdapter.AddressCallBack with the fixed level value 2 and the row position.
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

public class AreaAdapter extends BaseAdapter {
    private Context context ;
    private List<CommonAddress> datas;
    private ProvinceAdapter.AddressCallBack addressCallBack;
    /**
     * -1 highlights no row, since positions start at 0.
     */
    private int index = -1;

    public AreaAdapter(Context context) {
        this.context = context;
    }

    public void setAddressCallBack(ProvinceAdapter.AddressCallBack addressCallBack) {
        this.addressCallBack = addressCallBack;
    }


    public void setData(List<CommonAddress> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    public void setSelect(int positon) {
        this.index = positon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (null == convertView) {
            holder = new Holder();
            // The row is inflated with a null parent, so the layout params of the layout's root
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_text,null);
            holder.bindView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // This runs for fresh and recycled rows alike, so a recycled row never keeps the previous
        // row's color or listener.
        holder.reset(position);

        return convertView;
    }


    private class Holder {

        private View view;
        private TextView tv_item_name;

        public void bindView(View view) {
            this.view = view;
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);

        }

        public void reset(final int position) {

            final CommonAddress commonAddress = datas.get(position);
            if (position == index) {
                tv_item_name.setTextColor(context.getResources().getColor(R.color.orange_ff6831));
            } else {
                tv_item_name.setTextColor(context.getResources().getColor(R.color.black));
            }
             tv_item_name.setText(commonAddress.getName());
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if (addressCallBack != null) {
                        // The callback receives the tapped CommonAddress, the fixed level 2 and
                        // the position. Nothing happens when no callback is set.
                        addressCallBack.clickCall(commonAddress, 2 , position);
                    }
                }
            });

        }
    }


}
