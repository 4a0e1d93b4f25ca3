/*
 * Adapter for a ListView-style widget that shows a timeline of TimeLineBean entries, each with a
 * status text, a time and a marker image. setData stores the list and refreshes the rows. getView
 * reuses rows through a Holder kept in the view's tag, and reset styles each row by its index. The
 * entry at position 0 gets the large marker and the black_333333 text colour; every later entry
 * gets the small marker and gray_808080.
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
import com.quariza.customer.bean.TimeLineBean;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter{

    private Context context;
    private List<TimeLineBean> datas;

    public TimeLineAdapter(Context context){
        this.context=context;
    }

    /**
     * The list is held by reference. While it is null, getCount reports zero rows.
     */
    public void setData(List<TimeLineBean> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas!=null?datas.size():0;
    }

    @Override
    public Object getItem(int i) {
        // No item or id is exposed; the list is only for display.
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
            convertView= LayoutInflater.from(context).inflate(R.layout.item_time_line,null);
            holder.bindView(convertView);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        holder.reset(position);
        return convertView;
    }

    private class Holder{
        private TextView tv_status;
        private TextView tv_status_time;
        private ImageView img_tips;
        public void bindView(View convertView){
            img_tips=(ImageView) convertView.findViewById(R.id.img_tips);
            tv_status=(TextView) convertView.findViewById(R.id.tv_status);
            tv_status_time=(TextView)convertView.findViewById(R.id.tv_status_time);
        }
        public void reset(final int position){
            TimeLineBean timeLineBean=datas.get(position);
            // Both branches set the image and both text colours, so a recycled row switches style
            // correctly when its position changes. Example: three entries give one dark row at the
            // top and two gray rows below it.
            if (position==0){
                img_tips.setImageResource(R.mipmap.icon_time_time_line_big);
                tv_status.setTextColor(context.getResources().getColor(R.color.black_333333));
                tv_status_time.setTextColor(context.getResources().getColor(R.color.black_333333));
            }else{
                img_tips.setImageResource(R.mipmap.icon_time_time_line_small);
                tv_status.setTextColor(context.getResources().getColor(R.color.gray_808080));
                tv_status_time.setTextColor(context.getResources().getColor(R.color.gray_808080));
            }
            // Status and time are shown exactly as stored in the bean; no formatting is done here.
            tv_status.setText(timeLineBean.getStatus());
            tv_status_time.setText(timeLineBean.getTime());
        }
    }
}
