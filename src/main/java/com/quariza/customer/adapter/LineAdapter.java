/*
 * Lists LineBean routes as item_line_layout rows, each showing a start and an end location with
 * city and area. setData replaces the list and refreshes it. setSendTime stores a text shown only
 * on the first row, which takes effect at the next bind. getView reuses a row's Holder from its
 * tag, and reset fills it for the position.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.LineBean;
import com.quariza.customer.view.LocationView;

import java.util.List;

public class LineAdapter extends BaseAdapter {
    private Context context;
    private List<LineBean> datas;
    /**
     * Text for the first row only. It is null until setSendTime is called, then passed to setText
     * as is.
     */
    private String sendTime;

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public LineAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LineBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_line_layout, null);
            holder.bindView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.reset(position);
        return convertView;
    }


    private class Holder {
        private LocationView start_lv;
        private LocationView en_lv;
        private TextView tv_time;


        public void bindView(View convertView) {
            start_lv = (LocationView) convertView.findViewById(R.id.start_lv);
            en_lv = (LocationView) convertView.findViewById(R.id.en_lv);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        }

        public void reset(int position) {
            LineBean lineBean = datas.get(position);
            // Only row 0 receives the send time. Other rows have tv_time cleared.
            if (position == 0) {
                tv_time.setText(sendTime);
            } else {
                tv_time.setText("");
            }
            // When the begin or end city is literally 市辖区, 县 or 直辖市, the province name is written
            // into the bean itself. The change therefore stays in the list passed to setData, and
            // later binds see the province as the city.
            if (lineBean.getBegin_city().equals("市辖区") || lineBean.getBegin_city().equals("县") || lineBean.getBegin_city().equals("直辖市")){
                lineBean.setBegin_city(lineBean.getBegin_province());
            }
            if (lineBean.getEnd_city().equals("市辖区") || lineBean.getEnd_city().equals("县") || lineBean.getEnd_city().equals("直辖市")){
                lineBean.setEnd_city(lineBean.getEnd_province());
            }
            // start_lv and en_lv receive the possibly replaced city names, so these calls must
            // follow the substitution above.
            start_lv.setCity(lineBean.getBegin_city());
            start_lv.setArea(lineBean.getBegin_area());
            en_lv.setCity(lineBean.getEnd_city());
            en_lv.setArea(lineBean.getEnd_area());
        }
    }
}
