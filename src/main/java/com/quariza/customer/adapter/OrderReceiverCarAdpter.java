/*
 * Binds each Order in the adapter's list to a car-order row. The row shows the goods name,
 * delivery text and vehicle info, a route in the LineView (city, or province in its place), the
 * loading date and time slot, and the fleet's or driver's picture and name. A tap on the row opens
 * the receive-detail screen keyed by the order number, and the phone icon dials a number through
 * Constants.callPhone. Items come from mItemLists and the context from the base adapter.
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
import com.quariza.customer.activity.ActivityOrderReceiveDetailCar;
import com.quariza.customer.bean.Order;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.LineView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class OrderReceiverCarAdpter extends BaseRecyclerAdapter<Order, OrderReceiverCarAdpter.MyViewHolder> {


    public OrderReceiverCarAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView attaches the row itself; every position
        // uses this one layout.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_receiver_order_car, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Order order = mItemLists.get(position);
        String info = "";
        // car_length must parse as a number, or Double.valueOf throws. With type X and length 9.6,
        // info is "|X|9.6米". With an empty type and length 9.6 it is "|9.6", with no unit. A
        // length of 0 gives an empty string whatever the type.
        if (!TextUtils.isEmpty(order.getCar_type()) && Double.valueOf(order.getCar_length()) != 0) {

            info = "|" + order.getCar_type() + "|" + order.getCar_length() + "米";
        } else {
            if (Double.valueOf(order.getCar_length()) == 0) {
                info = "";
            } else {

                info = "|" + order.getCar_length();
            }
        }
        if (order.getTypes() == 1) { //1代办，2货主
            holder.img_tips.setImageResource(R.mipmap.icon_agency);
        } else {
            holder.img_tips.setImageResource(R.mipmap.icon_shipper);
        }
        // The delivery text from Constants goes between the goods name and the vehicle info.
        holder.tv_goos_name.setText(order.getGoods_name() + Constants.getDeliveryInfo(order) + info);
        // When the city equals either of the two listed values, the province is shown in its
        // place. begin_city must be non-null, since equals is called on it.
        if (!(order.getBegin_city().equals("市辖区")) && !order.getBegin_city().equals("县")) {
            holder.v_line.setStartCity(order.getBegin_city());

        } else {
            holder.v_line.setStartCity(order.getBegin_province());
        }
        holder.v_line.setStartArea(order.getBegin_area());
        // car_num must also parse as a number. A zero count clears the car-number text.
        if (Double.valueOf(order.getCar_num()) != 0) {
            holder.v_line.setCarNum(order.getCar_num() + "车");
        } else {
            holder.v_line.setCarNum("");
        }

        // Same city-or-province choice as for the start of the route; end_city must be non-null.
        if (!(order.getEnd_city().equals("市辖区")) && !order.getEnd_city().equals("县")) {
            holder.v_line.setEndCity(order.getEnd_city());
        } else {
            holder.v_line.setEndCity(order.getEnd_province());

        }
        holder.v_line.setEndArea(order.getEnd_area());
        String lot = "";
        if (TextUtils.isEmpty(order.getLoading_timeslot())) {
            lot = "不限";
        } else {
            lot = order.getLoading_timeslot();
        }
        // loading_time is a numeric string parsed with Long.valueOf and formatted as yyyy-MM-dd.
        // An empty timeslot puts the fixed fallback text after the date.
        holder.tv_goos_latest_time.setText(DateUtil.transferLongToDate(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd") + " " + lot);
        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.callPhone(mContext, order.getPhone());
            }
        });


        // A status of "1" selects the fleet's picture and name, and any other value selects the
        // individual driver's. The status must be non-null.
        if (order.getDriver_logistics_status().equals("1")) { // 车队

            // Without a fleet avatar, the tablets image is loaded into the head view instead.
            if (TextUtils.isEmpty(order.getDriver_logistics_avatar())) {
                Constants.displayImage(order.getDriver_logistics_tablets(), holder.img_head);
            } else {
                Constants.displayImage(order.getDriver_logistics_avatar(), holder.img_head);
            }
            String logisticsName = order.getDriver_logistics_name();
            // An empty fleet name clears the name view.
            if (!TextUtils.isEmpty(logisticsName)) {

                holder.tv_username.setText(logisticsName);

            } else {
                holder.tv_username.setText("");
            }
        } else {
            Constants.displayImage(order.getDriver_avatar(), holder.img_head);
            holder.tv_username.setText(order.getDriver_name());

        }


        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.callPhone(mContext, order.getDriver_phone());
            }
        });

        // Each bind sets a new listener, so the captured order is always the one now at this
        // position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToOrderDetail(order);
            }
        });
    }

    /**
     * Passes only the order number, which the detail screen receives as its key.
     */
    private void turnToOrderDetail(Order order) {
        Intent intent = new Intent(mContext, ActivityOrderReceiveDetailCar.class);
        intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
        mContext.startActivity(intent);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does no repeated
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_goos_name, tv_goos_latest_time;
        LineView v_line;
        TextView tv_username;
        View layout_head;
        CircleImageView img_head;
        ImageView img_phone, img_tips;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            tv_goos_name = (TextView) view.findViewById(R.id.tv_goos_name);
            tv_goos_latest_time = (TextView) view.findViewById(R.id.tv_goos_latest_time);
            v_line = (LineView) view.findViewById(R.id.v_line);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            layout_head = view.findViewById(R.id.layout_head);
            img_head = (CircleImageView) view.findViewById(R.id.img_head);
            img_phone = (ImageView) view.findViewById(R.id.img_phone);
            img_tips = (ImageView) view.findViewById(R.id.img_tips);
        }
    }
}
