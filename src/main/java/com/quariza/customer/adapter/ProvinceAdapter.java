/*
 * Supplies a ListView with one text row per address name and highlights the row at a chosen index.
 * The isActivity flag picks both the row layout and the highlight colors. Row clicks go to an
 * optional callback with the address, the fixed type 1 and the position.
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

public class ProvinceAdapter extends BaseAdapter {
    private List<CommonAddress> datas;

    private Context context;
    /**
     * Highlighted position. -1 matches no row, so nothing is highlighted until setSelect is
     * called.
     */
    private int index = -1;

    public void setAddressCallBack(AddressCallBack addressCallBack) {
        this.addressCallBack = addressCallBack;
    }

    /**
     * When isActivity is true, rows use the gray layout and the selected row gets a white
     * background with orange text. When it is false, rows use the plain layout and the selected
     * row gets the selected color background.
     */
    public ProvinceAdapter(Context context, boolean isActivity) {
        this.context = context;
        this.isActivity = isActivity;
    }

    private AddressCallBack addressCallBack;

    private boolean isActivity;
    public ProvinceAdapter(Context context) {
        this(context,false);
    }

    /**
     * Replaces the list and redraws. A null list gives a count of zero.
     */
    public void setData(List<CommonAddress> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setSelect(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        Holder holder;
        // A new row view is inflated only when none is recycled. The holder is kept as the view's
        // tag so reused rows skip the view lookup.
        if (convertView == null) {
            holder = new Holder();
            if (isActivity) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_address_text_no_selector_gray, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_address_text_no_selector, null);
            }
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

        /**
         * Colors are set in both branches because rows are reused, so a row that was highlighted
         * is reset when it shows another position. With index 2, only position 2 gets the selected
         * colors.
         */
        public void reset(final int position) {
            final CommonAddress commonAddress = datas.get(position);
            if (isActivity){
                if (position == index) {
                    tv_item_name.setBackgroundColor(context.getResources().getColor(R.color.white));
                    tv_item_name.setTextColor(context.getResources().getColor(R.color.orange_ff6831));
                } else {
                    tv_item_name.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
                    tv_item_name.setTextColor(context.getResources().getColor(R.color.black));
                }
            }else {
                if (position == index) {
                    tv_item_name.setBackgroundColor(context.getResources().getColor(R.color.selected_color));
                } else {
                    tv_item_name.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }

            tv_item_name.setText(commonAddress.getName());
            // The listener is replaced on every reset so it captures the address and position now
            // shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressCallBack != null)
                        addressCallBack.clickCall(commonAddress, 1, position);
                }
            });
        }
    }

    /**
     * Receives row clicks. This adapter always passes 1 as the type.
     */
    public interface AddressCallBack {
        public void clickCall(CommonAddress commonAddress, int type, int postion);
    }
}
