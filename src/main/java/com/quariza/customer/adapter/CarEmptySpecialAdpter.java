/*
 * Lists dedicated-line vehicle offers in a RecyclerView. Each row shows the poster's name, the
 * route, the departure time, three price fields, the service mode and an animated badge.
 * onBindViewHolder fills the row from a SpecialCarBean and its LineBean. It styles each positive
 * price with StringFormatUtil so the unit suffix takes a gray color, and it shows a dash
 * placeholder for zero or negative prices. The phone icon calls through Constants.callPhone. A row
 * tap opens the special detail screen only when the login and auth checks in Constants both return
 * false.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityEmptyCarSpecialDetail;
import com.quariza.customer.bean.LineBean;
import com.quariza.customer.bean.SpecialCarBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.StringFormatUtil;
import com.quariza.customer.view.LineView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class CarEmptySpecialAdpter extends BaseRecyclerAdapter<SpecialCarBean, CarEmptySpecialAdpter.MyViewHolder> {


    public CarEmptySpecialAdpter(Context mContext) {
        super(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_empy_car_sepcial_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SpecialCarBean carBean = mItemLists.get(position);
        // Declared final so the row's click listener can read its cer_id later.
        final LineBean lineBean = carBean.getAddress();

        //seting姓名
        if (carBean.getLogistics_status().equals("1")) {
            // An empty logistics name writes "" so a recycled row drops the previous name.
            // getLogistics_status must not be null.
            String logistics_name = carBean.getLogistics_name();
            if (!TextUtils.isEmpty(logistics_name)) {
                holder.tv_operator_name.setText(logistics_name);
            } else {
                holder.tv_operator_name.setText("");
            }
        } else {
            holder.tv_operator_name.setText(carBean.getUser_name());
        }


        // Here only two placeholder city names are replaced by the province. The write goes into
        // the item's LineBean, so it persists for later binds.
        if (lineBean.getBegin_city().equals("市辖区") || lineBean.getBegin_city().equals("县")) {
            lineBean.setBegin_city(lineBean.getBegin_province());
        }

        if (lineBean.getEnd_city().equals("市辖区") || lineBean.getEnd_city().equals("县")) {
            lineBean.setEnd_city(lineBean.getEnd_province());
        }

        holder.line_view.setStartCity(lineBean.getBegin_city());
        // Areas are passed to the LineView as they are, with no empty check.
        holder.line_view.setStartArea(lineBean.getBegin_area());
        holder.line_view.setEndArea(lineBean.getEnd_area());
        holder.line_view.setEndCity(lineBean.getEnd_city());


        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.callPhone(mContext, carBean.getPhone());
            }
        });

        holder.tv_start_time.setText("发车时间：" + carBean.getDeparture_time());
        //设置体积价格
        if (Double.valueOf(carBean.getPrice_cube()) > 0) {
            StringFormatUtil spanStr1 = new StringFormatUtil(mContext, carBean.getPrice_cube() + "元/方", "元/方", R.color.gray_8d8a8a).fillColor();
            holder.tv_bulky_price.setText(spanStr1.getResult());
        } else {
            holder.tv_bulky_price.setText("- -");
        }
        //设置重量价格
        if (Double.valueOf(carBean.getPrice_kg()) > 0) {
            StringFormatUtil spanStr = new StringFormatUtil(mContext, carBean.getPrice_kg() + "元/公斤", "元/公斤", R.color.gray_8d8a8a).fillColor();
            holder.tv_heavy_price.setText(spanStr.getResult());
        } else {
            holder.tv_heavy_price.setText("- -");
        }
        //设置起步价格
        if (Double.valueOf(carBean.getStart_price()) > 0) {
            StringFormatUtil spanStr2 = new StringFormatUtil(mContext, carBean.getStart_price() + "元/件", "元/件", R.color.gray_8d8a8a).fillColor();
            holder.start_price.setText(spanStr2.getResult());
        } else {
            holder.start_price.setText("- -");
        }


        // An isyou of 1 shows the badge and starts its animation, and any other value hides it.
        // The image's drawable must be an AnimationDrawable, or the cast throws
        // ClassCastException.
        if (carBean.getIsyou() == 1) {
            holder.img_good_sign.setVisibility(View.VISIBLE);
            AnimationDrawable ad = (AnimationDrawable) holder.img_good_sign.getDrawable();
            ad.start();
        } else {
            holder.img_good_sign.setVisibility(View.GONE);
        }

        // Constants.getSpecialService turns the delivery_mode value into the text that is
        // displayed.
        holder.tv_service.setText(Constants.getSpecialService(carBean.getDelivery_mode()));


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登陆and认证判断
                if (!Constants.turnLogin(mContext)) {
                    // turnAuth runs only when turnLogin returns false, and navigation needs both
                    // to return false.
                    if (!Constants.turnAuth(mContext)) {
                        turnToSpecial(lineBean.getCer_id());
                    }
                }
            }
        });
    }

    private void turnToSpecial(int cer_id) {
        Intent intent = new Intent(mContext, ActivityEmptyCarSpecialDetail.class);
        // cer_id is sent as a String extra under PASS_CER_ID, unlike CarEmptyAdpter, which sends
        // an int. Each detail screen must read the type it is given.
        intent.putExtra(Constants.PASS_CER_ID, String.valueOf(cer_id));
        mContext.startActivity(intent);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView tv_operator_name;
        TextView tv_update_time;
        ImageView img_good_sign;
        ImageView img_phone;

        TextView tv_start_time;
        TextView tv_heavy_price;
        TextView tv_bulky_price;
        TextView start_price;
        TextView tv_service;

        LineView line_view;


        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            img_good_sign = (ImageView) itemView.findViewById(R.id.img_good_sign);
            img_phone = (ImageView) itemView.findViewById(R.id.img_phone);

            tv_update_time = (TextView) itemView.findViewById(R.id.tv_update_time);
            tv_operator_name = (TextView) itemView.findViewById(R.id.tv_operator_name);
            tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);

            tv_heavy_price = (TextView) itemView.findViewById(R.id.tv_heavy_price);
            tv_bulky_price = (TextView) itemView.findViewById(R.id.tv_bulky_price);
            start_price = (TextView) itemView.findViewById(R.id.start_price);
            tv_service = (TextView) itemView.findViewById(R.id.tv_service);

            line_view = (LineView) itemView.findViewById(R.id.line_view);

        }
    }
}
