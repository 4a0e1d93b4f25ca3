/*
 * Binds a list of Orders in one of three modes chosen by orderType, which picks both the row
 * layout and what each row shows. Mode 1 shows the quote count and lowest quote; modes 2 and 3
 * show the driver or logistics company with a call button and a status text. All rows share the
 * goods line, route view and loading date. setOrderType has to be called before the list is laid
 * out, since getItemViewType and onBindViewHolder call equals on the field. A row tap opens the
 * asking-price, in-progress detail or finished detail screen according to the mode.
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
import com.quariza.customer.activity.ActivityAskPrice;
import com.quariza.customer.activity.ActivityOrderDetailCar;
import com.quariza.customer.activity.ActivityOrderDetailFinishCar;
import com.quariza.customer.bean.Order;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.StringFormatUtil;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.LineView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class OrderCarAdpter extends BaseRecyclerAdapter<Order, OrderCarAdpter.MyViewHolder> {
    /**
     * Anything other than "1" or "2" is treated as mode 3 by getItemViewType and by the row click.
     */
    private String orderType;  //订单类型，1 发布中 2 进行中 3 已完成

    public OrderCarAdpter(Context context) {
        super(context);

    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on orderType, not on position, so every row has the same type;
        // e.g. "2" gives 2 and "5" gives 3.
        return orderType.equals("1") ? 1 : (orderType.equals("2") ? 2 : 3);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mode 1 inflates item_order_car_layout; modes 2 and 3 share item_order_car_ing_layout.
        // The view type is handed to the holder so it looks up only the views that layout has.
        return viewType == 1 ? new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_car_layout, parent, false), viewType) : new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_car_ing_layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Order order = mItemLists.get(position);
        String info = "";
        // Same vehicle suffix rule as the agent list: e.g. type T with length 13 gives "|T|13米", a
        // zero length gives nothing, and an empty type gives "|13".
        if (!TextUtils.isEmpty(order.getCar_type()) && Double.valueOf(order.getCar_length()) != 0)
            info = "|" + order.getCar_type() + "|" + order.getCar_length() + "米";
        else if (Double.valueOf(order.getCar_length()) == 0) {
            info = "";
        } else info = "|" + order.getCar_length();
        holder.tv_goos_name.setText(
                order.getGoods_name() + Constants.getDeliveryInfo(order) + info);

        // The province replaces the city when the city is either of these two literal values.
        if (!order.getBegin_city().equals("市辖区") && !order.getBegin_city().equals("县"))
            holder.v_line.setStartCity(order.getBegin_city());
        else holder.v_line.setStartCity(order.getBegin_province());
        holder.v_line.setStartArea(order.getBegin_area());
        // car_num is compared as a double, so e.g. 2 gives "2车" and 1 gives an empty text.
        if (Double.valueOf(order.getCar_num()) > 1)
            holder.v_line.setCarNum(order.getCar_num() + "车");
        else holder.v_line.setCarNum("");

        if (!order.getEnd_city().equals("市辖区") && !order.getEnd_city().equals("县"))
            holder.v_line.setEndCity(order.getEnd_city());
        else holder.v_line.setEndCity(order.getEnd_province());
        holder.v_line.setEndArea(order.getEnd_area());

        // An empty time slot falls back to "不限", so the line reads the date, a space, then "不限".
        String lot;
        if (TextUtils.isEmpty(order.getLoading_timeslot()))
            lot = "不限";
        else lot = order.getLoading_timeslot();

        // loading_time is parsed with Long.valueOf and passed without the ×1000 scaling applied to
        // add_time in the agent adapter, then formatted as yyyy-MM-dd.
        holder.tv_goos_latest_time.setText(DateUtil.transferLongToDate(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd") + " " + lot);

        if (orderType.equals("1")) {
//获取最低报价与报价人数
            holder.tv_price_num.setText(order.getQuote_count() + "个");
            // StringFormatUtil gets the full text, the "最低报价" part and a color resource; its
            // result replaces the plain text.
            StringFormatUtil spanStr1 = new StringFormatUtil(mContext, "最低报价￥" + order.getQuote_min(), "最低报价", R.color.black_333333).fillColor();
            holder.tv_lowest_price.setText(spanStr1.getResult());

        } else if (orderType.equals("2")) {
/*
物流认证时显示物流头像和名称，否则显示司机头像和名称
 */
            holder.tv_order_status.setVisibility(View.VISIBLE);
            // With logistics status "1", the avatar falls back to the tablets image when it is
            // empty, and an empty name leaves the name view blank. Otherwise the driver's avatar
            // and name are used. The status must not be null.
            if (order.getDriver_logistics_status().equals("1")) {
                if (TextUtils.isEmpty(order.getDriver_logistics_avatar()))
                    Constants.displayImage(order.getDriver_logistics_tablets(), holder.img_head);
                else Constants.displayImage(order.getDriver_logistics_avatar(), holder.img_head);

                    String logisticsName = order.getDriver_logistics_name();
                    if (!TextUtils.isEmpty(logisticsName)) {

                        holder.tv_username.setText(logisticsName);


                } else holder.tv_username.setText("");
            } else {
                Constants.displayImage(order.getDriver_avatar(), holder.img_head);
                holder.tv_username.setText(order.getDriver_name());
            }
            // The status text is the description from the car status that
            // Constants.getOrderCarStatus derives from this order.
            holder.tv_order_status.setText(
                    Constants.getOrderCarStatus(order).getTempStatusDes());

            // Whichever identity is shown, the call button dials the driver's phone.
            holder.img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.callPhone(mContext, order.getDriver_phone());
                }
            });
        } else if (orderType.equals("3")) {
            // Mode 3 repeats mode 2's avatar and name choice, then sets the status text from
            // finish time and status instead of from getOrderCarStatus.
            if (order.getDriver_logistics_status().equals("1")) {
                if (TextUtils.isEmpty(order.getDriver_logistics_avatar()))
                    Constants.displayImage(order.getDriver_logistics_tablets(), holder.img_head);
                else Constants.displayImage(order.getDriver_logistics_avatar(), holder.img_head);

                    String logisticsName = order.getDriver_logistics_name();
                    if (!TextUtils.isEmpty(logisticsName)) {

                        holder.tv_username.setText(logisticsName);

                } else holder.tv_username.setText("");
            } else {
                Constants.displayImage(order.getDriver_avatar(), holder.img_head);
                holder.tv_username.setText(order.getDriver_name());
            }
            // This driver-phone listener is replaced below by whichever of the two status branches
            // runs.
            holder.img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.callPhone(mContext, order.getDriver_phone());
                }
            });
            // A zero finish time gives "已违约" for status 8 and "已取消" for any other status; a
            // nonzero finish time always gives "已完成", e.g. a set finish time with status 8 still
            // shows "已完成".
            if (order.getFinish_time() == 0) {
                if (order.getStatus() == 8) {
                    holder.tv_order_status.setText("已违约");

                } else {
                    holder.tv_order_status.setText("已取消");
                }
            } else
                holder.tv_order_status.setText("已完成");
            //状态为0时显示当前用户自己的头像、名称与电话
            if (order.getStatus() == 0) {
                // Has to run after the identity block above, since it overwrites the avatar, name
                // and call target chosen there.
                holder.layout_head.setVisibility(View.GONE);
                Constants.displayImage(SettingUtil.getUserAvatar(), holder.img_head);
                holder.tv_username.setText(SettingUtil.getUserName());
                holder.img_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constants.callPhone(mContext, SettingUtil.getUserPhone());
                    }
                });

            } else {
                // Restores the header for a recycled holder that a status-0 order had hidden, and
                // points the call button back at the driver.
                holder.layout_head.setVisibility(View.VISIBLE);
                holder.img_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constants.callPhone(mContext, order.getDriver_phone());
                    }
                });
            }
        }

        /*
        点击事件，按订单类型跳转到对应页面
         */
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderType is read when the tap happens, not when the row was bound.
                if (orderType.equals("1")) {
                    turnToAskPrice(order);
                } else if (orderType.equals("2")) {
                    turnToOrderDetail(order);
                } else {
                    turnToOrderDetailFinish(order);
                }
            }
        });
    }

    /**
     * Only stores the value; rows already bound keep their layout and content until the adapter
     * rebinds them.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Each of the three openers passes only the order number under Constants.ORDER_NUMBER; they
     * differ only in the target screen.
     */
    private void turnToAskPrice(Order order) {
        Intent intent = new Intent(mContext, ActivityAskPrice.class);
        intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
        mContext.startActivity(intent);
    }


    private void turnToOrderDetail(Order order) {
        Intent intent = new Intent(mContext, ActivityOrderDetailCar.class);
        intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
        mContext.startActivity(intent);
    }

    private void turnToOrderDetailFinish(Order order) {
        Intent intent = new Intent(mContext, ActivityOrderDetailFinishCar.class);
        intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
        mContext.startActivity(intent);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_goos_name;
        TextView tv_goos_latest_time;
        LineView v_line;
        TextView tv_price_num;

        TextView tv_lowest_price;
        TextView tv_username;
        View layout_head;
        TextView tv_order_status;
        CircleImageView img_head;
        ImageView img_phone;

        public MyViewHolder(View view, int viewType) {
            super(view);
            rootView = view;
            tv_goos_name = view.findViewById(R.id.tv_goos_name);
            tv_goos_latest_time = view.findViewById(R.id.tv_goos_latest_time);
            v_line = view.findViewById(R.id.v_line);
            // Only the views of the matching layout are looked up: for type 1 the driver, status
            // and phone fields stay null, and for types 2 and 3 the price fields do, so binding
            // must touch only the fields of the current mode.
            if (viewType == 2 || viewType == 3) {
                tv_username = view.findViewById(R.id.tv_username);
                layout_head = view.findViewById(R.id.layout_head);
                tv_order_status = view.findViewById(R.id.tv_order_status);
                img_head = view.findViewById(R.id.img_head);
                img_phone = view.findViewById(R.id.img_phone);

            } else {
                tv_price_num = view.findViewById(R.id.tv_price_num);

                tv_lowest_price = view.findViewById(R.id.tv_lowest_price);

            }

        }
    }
}
