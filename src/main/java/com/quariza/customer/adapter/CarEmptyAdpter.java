/*
 * Lists available empty vehicles in a RecyclerView. Each row shows the poster's name, an auth
 * badge, the empty time, the route, the vehicle specs and how long ago the entry was posted.
 * onBindViewHolder normalizes the route's city names on the item's LineBean, then hands cities,
 * areas and destination count to the row's LineView. The phone icon dials the listed number
 * through Constants.callPhone. A row tap opens the vehicle detail screen only after the login and
 * auth checks in Constants both return false.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityEmptyCarDetail;
import com.quariza.customer.bean.CarBean;
import com.quariza.customer.bean.LineBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.LineView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class CarEmptyAdpter extends BaseRecyclerAdapter<CarBean, CarEmptyAdpter.MyViewHolder> {


    public CarEmptyAdpter(Context mContext) {
        super(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_empy_car_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CarBean carBean = mItemLists.get(position);

        LineBean lineBean = carBean.getAddress();
        // A positive user id shows the badge and zero or below hides it, so recycled rows are
        // always reset.
        if (carBean.getUser_id() > 0) {
            holder.img_auth.setVisibility(View.VISIBLE);
        } else {
            holder.img_auth.setVisibility(View.GONE);
        }
        //seting姓名
        if (carBean.getLogistics_status().equals("1")) {
            // With logistics_status "1", an empty logistics name clears the recycled view's
            // previous text. getLogistics_status must not be null.
            String logistics_name = carBean.getLogistics_name();
            if (!TextUtils.isEmpty(logistics_name)) {
                holder.tv_operator_name.setText(logistics_name);
            } else {
                holder.tv_operator_name.setText("");
            }
        } else {
            holder.tv_operator_name.setText(carBean.getUser_name());
        }
        // The empty time is a numeric string parsed with Long.valueOf; null or non-numeric text
        // throws NumberFormatException.
        holder.tv_empty_time.setText("空车时间  " + DateUtil.transferLongToDate(Long.valueOf(carBean.getEmpty_time())));

        // When the city is one of three placeholder names, the province is shown instead. This
        // writes into the item's own LineBean, so the replacement persists for later binds of the
        // same item.
        if (lineBean.getBegin_city().equals("市辖区") || lineBean.getBegin_city().equals("县") || lineBean.getBegin_city().equals("直辖市")) {
            lineBean.setBegin_city(lineBean.getBegin_province());
        }

        if (lineBean.getEnd_city().equals("市辖区") || lineBean.getEnd_city().equals("县") || lineBean.getEnd_city().equals("直辖市")) {
            lineBean.setEnd_city(lineBean.getEnd_province());
        }

        holder.line_view.setStartCity(lineBean.getBegin_city());
        holder.line_view.setEndCity(lineBean.getEnd_city());
        // Null or empty areas are set to "", so a recycled LineView drops the previous row's area.
        if (!TextUtils.isEmpty(lineBean.getBegin_area())) {
            holder.line_view.setStartArea(lineBean.getBegin_area());
        } else {
            holder.line_view.setStartArea("");
        }
        if (!TextUtils.isEmpty(lineBean.getEnd_area())) {
            holder.line_view.setEndArea(lineBean.getEnd_area());
        } else {
            holder.line_view.setEndArea("");
        }

        // The count appears in parentheses only when it is above 1: an end_num of 3 shows "(3)",
        // while 1 or 0 shows nothing.
        if (carBean.getEnd_num() > 1) {
            holder.line_view.setLineNum("(" + carBean.getEnd_num() + ")");
        } else {
            holder.line_view.setLineNum("");
        }
        holder.tv_car_type.setText(carBean.getCar_type());
        holder.tv_car_length.setText(carBean.getCar_length() + "米");
        holder.tv_car_weight.setText(carBean.getTonnage() + "吨");
        // add_time is treated as seconds and scaled to milliseconds, so 1500000000 becomes
        // 1500000000000. The 1000L literal makes the product a long, so it cannot overflow int
        // arithmetic.
        holder.tv_update_time.setText(DateUtil.getRecentDate(carBean.getAdd_time() * 1000L) + "   发布");


        // Listeners are reassigned on every bind, so each one captures the current carBean rather
        // than one from an earlier position.
        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.callPhone(mContext, carBean.getPhone());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // turnAuth is consulted only when turnLogin returns false, and the detail screen
                // opens only when both return false.
                if (!Constants.turnLogin(mContext)) {
                    if (!Constants.turnAuth(mContext)) {
                        // carBean.getAddress() is the same LineBean read above, so this is the
                        // route's cer_id.
                        turnToCar(carBean.getAddress().getCer_id());
                    }
                }
            }
        });


    }

    private void turnToCar(int cer_id) {
        // cer_id is sent as an int extra under PASS_CER_ID, and ActivityEmptyCarDetail must read
        // it with the same type.
        Intent intent = new Intent(mContext, ActivityEmptyCarDetail.class);
        intent.putExtra(Constants.PASS_CER_ID, cer_id);
        mContext.startActivity(intent);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView tv_operator_name;
        TextView tv_update_time;
        ImageView img_auth;
        ImageView img_phone;

        TextView tv_empty_time;
        TextView tv_car_type;
        TextView tv_car_length;
        TextView tv_car_weight;
        LineView line_view;


        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;


            img_auth = (ImageView) itemView.findViewById(R.id.img_auth);
            img_phone = (ImageView) itemView.findViewById(R.id.img_phone);

            tv_update_time = (TextView) itemView.findViewById(R.id.tv_update_time);
            tv_operator_name = (TextView) itemView.findViewById(R.id.tv_operator_name);

            tv_empty_time = (TextView) itemView.findViewById(R.id.tv_empty_time);
            tv_car_type = (TextView) itemView.findViewById(R.id.tv_car_type);
            tv_car_length = (TextView) itemView.findViewById(R.id.tv_car_length);
            tv_car_weight = (TextView) itemView.findViewById(R.id.tv_car_weight);
            line_view = (LineView) itemView.findViewById(R.id.line_view);

        }
    }
}
