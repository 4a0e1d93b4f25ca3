/*
 * Adapter for a ListView-style widget that shows a list of strings, each row with a text label and
 * an icon, and passes the tapped string to a registered WeightCallback. setData swaps in the list
 * and refreshes the rows. getView reuses rows through a Holder stored in the view's tag and calls
 * reset to rebind the text, icon and listener for the position. The icon depends only on the row
 * index: position 1 shows the station-to-station image, position 2 hides the icon, and every other
 * position shows door-to-door.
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

public class ServiceAdapter extends BaseAdapter{

    private Context context;
    private List<String> datas;
    private WeightCallback weightCallback;

    public ServiceAdapter(Context context){
        this(context,false);
    }

    /**
     * datas stays null until setData is called, and until then getCount reports zero rows.
     */
    public ServiceAdapter(Context context,boolean isOrder){
        this.context=context;
    }

    /**
     * The caller's list reference is kept as is. Later changes to that list appear only after
     * another setData call or a notifyDataSetChanged call.
     */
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
        // Callers get no item back from the adapter; the clicked string reaches them only through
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
        // reset runs for both fresh and recycled rows, so no text, icon or listener is left over
        // from a previous position.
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
            // Visibility and image are each set in both branches, so a recycled row never keeps
            // its earlier state. Example: position 2 is invisible but still has the door-to-door
            // image set; position 1 is visible with the station-to-station image.
            if (position==2){
                img_service_tips.setVisibility(View.INVISIBLE);
            }else{
                img_service_tips.setVisibility(View.VISIBLE);
            }
            if (position==1){
                img_service_tips.setImageResource(R.mipmap.icon_station_to_station);
            }else{
                img_service_tips.setImageResource(R.mipmap.icon_door_to_door);
            }
            tv_item_name.setText(weight);
            // The listener captures this row's string and sends it unchanged to the callback, if
            // one is registered at click time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weightCallback!=null){
                        weightCallback.weightCallback(weight);
                    }
                }
            });
        }
    }

    public void setWeightCallback(WeightCallback weightCallback){
        this.weightCallback=weightCallback;
    }

    /**
     * Receives the label text of the tapped row.
     */
    public interface WeightCallback{
        void weightCallback(String weight);
    }
}
