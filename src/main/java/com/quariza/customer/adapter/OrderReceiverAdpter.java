/*
 * Binds received shipping orders into rows of item_order_ship_layout: goods name and weight,
 * origin and destination, loading date, a status text and the party behind the order. Each row has
 * a call button, and a tap opens ActivityOrderReceiverDetailShip by order number. The identity
 * first shows the order's user, then the logistics check may replace avatar and name with the
 * logistics company's, masking long names. Every visibility and listener is set on each bind, so
 * recycled rows keep nothing from earlier orders.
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
import com.quariza.customer.activity.ActivityOrderReceiverDetailShip;
import com.quariza.customer.bean.Order;
import com.quariza.customer.util.ConfigManager;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class OrderReceiverAdpter extends BaseRecyclerAdapter<Order, OrderReceiverAdpter.MyViewHolder> {
    public OrderReceiverAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_ship_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Order order = mItemLists.get(position);
        // meter is parsed with Double.valueOf, formatted by Utils.getDouble and followed by "吨",
        // with two spaces after the goods name.
        holder.tv_goos_tips.setText(order.getGoods_name() + "  " + Utils.getDouble(Double.valueOf(order.getMeter())) + "吨");
        //起始地
        if (!order.getBegin_city().equals("市辖区") && !order.getBegin_city().equals("县"))
            holder.tv_from.setText(order.getBegin_city());
        else holder.tv_from.setText(order.getBegin_province());
        //目的地

        if (!order.getEnd_city().equals("市辖区") && !order.getEnd_city().equals("县"))
            holder.tv_to.setText(order.getEnd_city());
        else holder.tv_to.setText(order.getEnd_province());
        holder.img_phone.setVisibility(View.VISIBLE);
        holder.layout_head.setVisibility(View.VISIBLE);
        // Default identity from the order's user; the logistics branch below may overwrite both.
        Constants.displayImage(order.getAvatar(), holder.img_head);
        holder.tv_username.setText(order.getUser_name());
        // ConfigManager.isCar chooses the car status table over the general one; both yield a
        // status description.
        holder.tv_order_status.setText(ConfigManager.isCar ? Constants.getOrderCarStatus(order).
                getTempStatusDes() : Constants.getOrderStatus(order).getTempStatusDes());
        holder.tv_order_status.setVisibility(View.VISIBLE);
        holder.tv_goos_latest_time.setText("装货时间:" + DateUtil.transferLongToDate(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd"));
        // The status must be non-null, as equals is called on it. With status "1" the avatar falls
        // back to the tablets image when empty and the company badge is shown. A name of 5 or more
        // characters keeps its first and last two, e.g. ABCDEFG becomes "AB****FG", while a
        // 4-character name shows whole; an empty name leaves the user name set above.
        if (order.getLogistics_status().equals("1")) {
            if (TextUtils.isEmpty(order.getLogistics_avatar()))
                Constants.displayImage(order.getLogistics_tablets(), holder.img_head);
            else Constants.displayImage(order.getLogistics_avatar(), holder.img_head);
            holder.img_company_auth.setVisibility(View.VISIBLE);
            String logisticsName = order.getLogistics_name();
            if (!TextUtils.isEmpty(logisticsName)) {
                if (logisticsName.length() >= 5) {
                    holder.tv_username.setText(logisticsName.substring(0, 2) + "****" + logisticsName.substring(logisticsName.length() - 2));
                } else {
                    holder.tv_username.setText(logisticsName);
                }
            }
        } else {
            // Resets name and avatar to the user's and hides the badge, which a recycled row from
            // a logistics order would otherwise still show.
            holder.tv_username.setText(order.getUser_name());
            Constants.displayImage(order.getAvatar(), holder.img_head);
            holder.img_company_auth.setVisibility(View.GONE);
        }

        // The call button dials the order's phone in either branch.
        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.callPhone(mContext, order.getPhone());
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnToOrderDetail(order);
            }
        });

    }


    /**
     * Passes only the order number, under Constants.ORDER_NUMBER.
     */
    private void turnToOrderDetail(Order order) {
        Intent intent = new Intent(mContext, ActivityOrderReceiverDetailShip.class);
        intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
        mContext.startActivity(intent);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_goos_tips;
        TextView tv_from;
        TextView tv_to;
        TextView tv_goos_latest_time;
        TextView tv_username;
        View layout_head;
        TextView tv_order_status;
        CircleImageView img_head;
        ImageView img_phone;
        ImageView img_company_auth;

        /**
         * Looks up every view once per inflated row; the holder keeps them for later binds.
         */
        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            tv_goos_tips = view.findViewById(R.id.tv_goos_tips);
            tv_from = view.findViewById(R.id.tv_from);
            tv_to = view.findViewById(R.id.tv_to);
            tv_goos_latest_time = view.findViewById(R.id.tv_goos_latest_time);
            tv_username = view.findViewById(R.id.tv_username);
            layout_head = view.findViewById(R.id.layout_head);
            tv_order_status = view.findViewById(R.id.tv_order_status);
            img_head = view.findViewById(R.id.img_head);
            img_phone = view.findViewById(R.id.img_phone);
            img_company_auth = view.findViewById(R.id.img_company_auth);
        }
    }
}
