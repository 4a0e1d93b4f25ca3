/*
 * Adapter for a ListView-style widget that shows string labels with a sort icon and turns a tap
 * into a fixed sort key for a WeightCallback. It uses the same item_service_text row layout and
 * the same tag-stored Holder reuse as ServiceAdapter. The key depends only on the row index: 0
 * gives price_kg, 1 gives price_cube and 2 gives start_price. Rows past the third send nothing.
 * setData swaps in the list and refreshes the rows.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;

import java.util.List;

public class SortAdapter extends BaseAdapter{

    private Context context;
    private List<String> datas;
    private WeightCallback weightCallback;

    public SortAdapter(Context context){
        this(context,false);
    }

    /**
     * datas stays null until setData is called, and until then getCount returns 0.
     */
    public SortAdapter(Context context,boolean isOrder){
        this.context=context;
    }

    public void setData(List<String> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas!=null?datas.size():0;
    }

    @Override
    public Object getItem(int i) {
        // No item is exposed here; the selection reaches callers only as a sort key through
        // WeightCallback.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_service_text,null);
            holder.bindView(convertView);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        // Rebinds text and listener on both fresh and recycled rows, so each row reports its
        // current position.
        holder.reset(position);
        return convertView;
    }

    private class Holder{
        private View view;
        private TextView tv_item_name;
        private ImageView img_service_tips;
        public void bindView(View convertView){
            view=convertView;
            tv_item_name=(TextView) convertView.findViewById(R.id.tv_item_name);
            img_service_tips=(ImageView)convertView.findViewById(R.id.img_service_tips);
        }
        public void reset(final int position){
            final String weight=datas.get(position);
            // Every row gets the same icon, so there is no per-position icon state to reset.
            img_service_tips.setImageResource(R.mipmap.icon_sort);
            tv_item_name.setText(weight);
            // The click maps the row's position, not its label, to a key. The labels passed to
            // setData must therefore be in the order price_kg, price_cube, start_price.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weightCallback!=null){
                        switch (position) {
                            case 0:
                                weightCallback.weightCallback("price_kg");
                                break;
                            case 1:
                                weightCallback.weightCallback("price_cube");
                                break;
                            case 2:
                                weightCallback.weightCallback("start_price");
                                break;
                            // Positions from 3 upward fire no callback at all.
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    public void setWeightCallback(WeightCallback weightCallback){
        this.weightCallback=weightCallback;
    }

    /**
     * Receives one of the three fixed sort keys, never the row's text.
     */
    public interface WeightCallback{
        void weightCallback(String sortKey);
    }
}
