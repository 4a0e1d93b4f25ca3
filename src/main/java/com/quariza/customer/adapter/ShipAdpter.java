/*
 * Binds ShipBean records into RecyclerView cards built from item_empy_ship_layout. Each card shows
 * the ship number, type, start, length and width in 米, tonnage in 吨, a date, a relative "发布于"
 * update time and a cab position label. Items come from mItemLists in BaseRecyclerAdapter.
 * onCreateViewHolder caches each card's views in MyViewHolder, and onBindViewHolder fills them.
 * The phone icon dials the ship's number through Constants.callPhone.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.ShipBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class ShipAdpter extends BaseRecyclerAdapter<ShipBean, ShipAdpter.MyViewHolder> {

    public ShipAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_empy_ship_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ShipBean shipBean = mItemLists.get(position);
        // The empty-ship date is boxed via Long.valueOf and formatted as a day only, yyyy-MM-dd.
        holder.tv_empty_time.setText(DateUtil.transferLongToDate(Long.valueOf(shipBean.getEmpty_ship_date()), "yyyy-MM-dd"));
        holder.tv_ship_name.setText(shipBean.getShip_number());
        holder.tv_ship_type.setText(shipBean.getType());
        holder.tv_start.setText(shipBean.getEmpty_ship_start());
        holder.tv_ship_long.setText(shipBean.getLongs() + "米");
        holder.tv_ship_width.setText(shipBean.getWidth() + "米");
        // update_time is multiplied by 1000L, which treats it as seconds and turns it into
        // milliseconds for DateUtil.getRecentDate. The long literal makes the product long, so it
        // cannot overflow int. Example: 1500000000 becomes 1500000000000.
        holder.tv_update_time.setText("发布于" + DateUtil.getRecentDate(shipBean.getUpdate_time()*1000L));

        String type;
        // cab is matched exactly: "front" maps to 前置, "middle" maps to 中置, and any other value
        // falls through to 后置. A null cab throws NullPointerException at the first equals.
        if (shipBean.getCab().equals("front")) {
            type = "前置";
        } else if (shipBean.getCab().equals("middle")) {
            type = "中置";
        } else {
            type = "后置";
        }

        holder.tv_ship_weight.setText(shipBean.getTonnage() + "吨");
        holder.tv_ship_operate_type.setText(type);

        // The listener captures this row's shipBean, so a recycled card dials the number of the
        // ship it currently shows.
        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.callPhone(mContext, shipBean.getPhone());
            }
        });
    }

    /**
     * Holds the card's views, looked up once for each inflated card so binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_ship_name;
        TextView tv_ship_type;
        TextView tv_empty_time;
        TextView tv_start;
        TextView tv_ship_long;
        TextView tv_ship_width;
        TextView tv_ship_weight;
        TextView tv_ship_operate_type;
        TextView tv_operator;
        TextView tv_update_time;

        ImageView img_phone;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            img_phone = (ImageView) view.findViewById(R.id.img_phone);
            tv_update_time = (TextView) view.findViewById(R.id.tv_update_time);
            tv_operator = (TextView) view.findViewById(R.id.tv_operator);
            tv_empty_time = (TextView) view.findViewById(R.id.tv_empty_time);
            tv_start = (TextView) view.findViewById(R.id.tv_start);
            tv_ship_long = (TextView) view.findViewById(R.id.tv_ship_long);
            tv_ship_width = (TextView) view.findViewById(R.id.tv_ship_width);
            tv_ship_operate_type = (TextView) view.findViewById(R.id.tv_ship_operate_type);
            tv_ship_type = (TextView) view.findViewById(R.id.tv_ship_type);
            tv_ship_name = (TextView) view.findViewById(R.id.tv_ship_name);
            tv_ship_weight = (TextView) view.findViewById(R.id.tv_ship_weight);
        }
    }
}
