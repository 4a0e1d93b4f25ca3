/*
 * Binds Orders to rows of one shared layout in one of three modes chosen by the orderType string.
 * "1" gives inquiry rows with a quote count and order number, "2" gives in-trade rows with a
 * status, the driver or fleet, and a phone button, and any other value gives finished or cancelled
 * rows. setOrderType must be called before the list binds, because getItemViewType,
 * onBindViewHolder and the row click all read orderType. The mode also picks which child views
 * MyViewHolder looks up and which screen a row tap opens; each screen receives only the order
 * number.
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
import com.quariza.customer.activity.ActivityOrderDetailFinishShip;
import com.quariza.customer.activity.ActivityOrderDetailShip;
import com.quariza.customer.bean.Order;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class OrderShipAdpter extends BaseRecyclerAdapter<Order, OrderShipAdpter.MyViewHolder> {

    /**
     * Mode for every row. It stays null until setOrderType runs, and any value other than "1" or
     * "2" is treated as mode 3.
     */
    private String orderType;

    public OrderShipAdpter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on orderType, not on position, so all rows share one type; for
        // example, "5" gives 3.
        return orderType.equals("1") ? 1 : orderType.equals("2") ? 2 : 3;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three branches inflate the same layout. The view type is passed on only so the
        // holder knows which child views to look up.
        return viewType == 1 ? new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_ship_layout, parent, false), viewType) : viewType == 2 ? new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_ship_layout, parent, false), viewType) : new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_ship_layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Order order = mItemLists.get(position);
        // meter must parse as a number. Utils.getDouble formats it before the tonnage unit is
        // appended.
        holder.tv_goos_tips.setText(order.getGoods_name() + "  " + Utils.getDouble(Double.valueOf(order.getMeter())) + "吨");
        // A begin or end city equal to either listed value is replaced by its province, so both
        // city fields must be non-null.
        holder.tv_from.setText(!order.getBegin_city().equals("市辖区") && !order.getBegin_city().equals("县") ? order.getBegin_city() : order.getBegin_province());
        holder.tv_to.setText(!order.getEnd_city().equals("市辖区") && !order.getEnd_city().equals("县") ? order.getEnd_city() : order.getEnd_province());
        if (orderType.equals("1")) {
            // 询价
            if (order.getQuote_count() > 0) {
                holder.tv_price_num.setText("(" + order.getQuote_count() + ")");
                holder.tv_price_num.setVisibility(View.VISIBLE);
            } else {
                holder.tv_price_num.setVisibility(View.INVISIBLE);
            }
            // Parses loading_time as a long and shows only the date part.
            holder.tv_goos_latest_time.setText("装货时间:" + DateUtil.transferLongToDate(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd"));
            holder.tv_order_number.setText("订单号:" + order.getOrder_number());
            holder.tv_order_number.setVisibility(View.VISIBLE);
        }
        // 交易中
        else if (orderType.equals("2")) {
            // Views are made visible again on each bind, because recycled rows share the layout.
            // Mode 1 rows never touch these fields, which stay null in their holders.
            holder.img_phone.setVisibility(View.VISIBLE);
            holder.layout_head.setVisibility(View.VISIBLE);
            holder.tv_order_status.setVisibility(View.VISIBLE);

            // The status text comes from the descriptor that Constants derives from the order.
            holder.tv_order_status.setText(Constants.getOrderStatus(order).getTempStatusDes());
            holder.tv_goos_latest_time.setText("装货时间:" + DateUtil.transferLongToDate(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd"));
            holder.img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.callPhone(mContext, order.getDriver_phone());
                }
            });
            // A status of "1" shows the fleet's avatar, or the tablets image when the avatar is
            // empty, plus the company badge. Any other value shows the driver's name and avatar
            // and removes the badge with GONE.
            if (order.getDriver_logistics_status().equals("1")) { // 车队

                if (TextUtils.isEmpty(order.getDriver_logistics_avatar())) {
                    Constants.displayImage(order.getDriver_logistics_tablets(), holder.img_head);

                } else {
                    Constants.displayImage(order.getDriver_logistics_avatar(), holder.img_head);
                }
                holder.img_company_auth.setVisibility(View.VISIBLE);
                String logisticsName = order.getDriver_logistics_name();
                // Cleared first, so an empty fleet name leaves no text behind from a recycled row.
                holder.tv_username.setText("");
                if (!TextUtils.isEmpty(logisticsName)) {
                    // Names of five or more characters keep the first two and last two characters
                    // around four asterisks, so ABCDEFG becomes AB****FG. Shorter names are shown
                    // in full.
                    if (logisticsName.length() >= 5) {
                        holder.tv_username.setText(logisticsName.substring(0, 2) + "****" + logisticsName.substring(logisticsName.length() - 2));
                    } else {
                        holder.tv_username.setText(logisticsName);

                    }
                }
            } else {// 车主
                holder.tv_username.setText(order.getDriver_name());
                Constants.displayImage(order.getDriver_avatar(), holder.img_head);

                holder.img_company_auth.setVisibility(View.GONE);
            }
        }
        // 交易完成，已经取消
        else {

            // Mode 3 uses the same holder fields as mode 2, and its holder looks them up too.
            holder.img_phone.setVisibility(View.VISIBLE);
            holder.layout_head.setVisibility(View.VISIBLE);
            holder.tv_order_status.setVisibility(View.VISIBLE);
            // For a fleet order, the branch below then loads another image into the same view.
            Constants.displayImage(order.getDriver_avatar(), holder.img_head);

            holder.tv_goos_latest_time.setText("装货时间:" + DateUtil.transferLongToDate(Long.valueOf(order.getLoading_time()), "yyyy-MM-dd"));
            holder.img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.callPhone(mContext, order.getDriver_phone());
                }
            });
            // A zero finish time selects the cancelled label, and any other value selects the
            // finished label.
            if (order.getFinish_time() == 0) {
                holder.tv_order_status.setText("已取消");

            } else {
                holder.tv_order_status.setText("已完成");

            }

            // Same fleet-or-driver display and name masking as in mode 2.
            if (order.getDriver_logistics_status().equals("1")) { // 车队
                if (TextUtils.isEmpty(order.getDriver_logistics_avatar())) {
                    Constants.displayImage(order.getDriver_logistics_tablets(), holder.img_head);
                } else {
                    Constants.displayImage(order.getDriver_logistics_avatar(), holder.img_head);
                }
                holder.img_company_auth.setVisibility(View.VISIBLE);
                String logisticsName = order.getDriver_logistics_name();
                holder.tv_username.setText("");
                if (!TextUtils.isEmpty(logisticsName)) {
                    if (logisticsName.length() >= 5) {
                        holder.tv_username.setText(logisticsName.substring(0, 2) + "****" + logisticsName.substring(logisticsName.length() - 2));
                    } else {
                        holder.tv_username.setText(logisticsName);

                    }
                }
            } else {// 车主
                holder.tv_username.setText(order.getDriver_name());
                Constants.displayImage(order.getDriver_avatar(), holder.img_head);

                holder.img_company_auth.setVisibility(View.GONE);
            }

        }


        // The tap reads orderType when it fires, so it follows the current mode, not the mode at
        // bind time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Only stores the mode. Rows that are already bound change only when they are bound again.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;

    }

    /**
     * Mode 1 rows open the ask-price screen with the order number.
     */
    private void turnToAskPrice(Order order) {
        Intent intent = new Intent(mContext, ActivityAskPrice.class);
        intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
        mContext.startActivity(intent);

    }

    /**
     * Mode 2 rows open the in-trade ship detail screen.
     */
    private void turnToOrderDetail(Order order) {
        Intent intent = new Intent(mContext, ActivityOrderDetailShip.class);
        intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
        mContext.startActivity(intent);

    }

    /**
     * Rows of any other mode open the finished-order detail screen.
     */
    private void turnToOrderDetailFinish(Order order) {
        Intent intent = new Intent(mContext, ActivityOrderDetailFinishShip.class);
        intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
        mContext.startActivity(intent);

    }

    /**
     * Holds the child views looked up once per inflated row; which views it looks up depends on
     * the view type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_price_num, tv_goos_tips, tv_from, tv_to, tv_goos_latest_time, tv_order_number;
        TextView tv_username, tv_order_status;
        View layout_head;
        CircleImageView img_head;
        ImageView img_phone, img_company_auth;

        public MyViewHolder(View view, int view_type) {
            super(view);
            rootView = view;
            tv_price_num = (TextView) view.findViewById(R.id.tv_price_num);
            tv_goos_tips = (TextView) view.findViewById(R.id.tv_goos_tips);
            tv_from = (TextView) view.findViewById(R.id.tv_from);
            tv_to = (TextView) view.findViewById(R.id.tv_to);
            tv_goos_latest_time = (TextView) view.findViewById(R.id.tv_goos_latest_time);
            // Only type 1 holders get tv_order_number, and only types 2 and 3 get the person,
            // status and phone views. The other fields stay null, so binding must touch only the
            // fields of its own mode.
            if (view_type == 1) {
                tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
            }


            if (view_type == 2||view_type== 3) {

                tv_username = (TextView) view.findViewById(R.id.tv_username);
                layout_head = view.findViewById(R.id.layout_head);
                tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
                img_head = (CircleImageView) view.findViewById(R.id.img_head);
                img_phone = (ImageView) view.findViewById(R.id.img_phone);
                img_company_auth = (ImageView) view.findViewById(R.id.img_company_auth);

            }}
    }
}
