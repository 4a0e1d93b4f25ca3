/*
 * Shows market orders as cards whose contents depend on the order status, and lets the user cancel
 * an order, call the assigned salesman or open the order detail screen. Each bind first puts the
 * row back to its defaults, then a switch on getOrder_status adjusts it, and common fills in the
 * salesman details for statuses 2 and 3. Cancelling posts the order's nid through ProtocolHelp; on
 * success the order is dropped from mItemLists and the list is redrawn. The context has to be a
 * BaseActivity for the progress calls.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityOrderDetailMarket;
import com.quariza.customer.activity.BaseActivity;
import com.quariza.customer.bean.OrderMarket;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TwoTvSpecialView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 市场订单
 */

public class OrderMarketAdpter extends BaseRecyclerAdapter<OrderMarket, OrderMarketAdpter.MyViewHolder> {

    public OrderMarketAdpter(Context ctx) {
        super(ctx);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_market_order, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows are recycled, so the lines up to the switch undo what the status branches change:
        // the top layout is shown, the pick code is hidden, the cancel text loses its click
        // handler, and its text, colours and the time visibility go back to the values captured
        // when the holder was built.
        final OrderMarket order = mItemLists.get(position);
        holder.ttv_order_get_time.setTv_middle(order.getFetch_times());
        holder.ttv_order_status.setTv_middle("待取件");
        holder.top_layout.setVisibility(View.VISIBLE);
        holder.ttv_order_get_code.setVisibility(View.GONE);
        holder.tv_cancle.setOnClickListener(null);
        holder.tv_cancle.setText(holder.cancelText);
        holder.tv_cancle.setTextColor(holder.cancelColors);
        holder.tv_time.setVisibility(holder.timeVisibility);
        // Status 0 shows the cancelled label with update_time. Status 1 waits for a salesman and
        // can be cancelled. Status 2 shows the salesman and pick code and can be cancelled. Status
        // 3 shows the completed label with the finish time. Any other value leaves the defaults
        // set above.
        switch (order.getOrder_status()) {
            case 0:
                holder.ttv_order_status.setMiddleTextColor(mContext.getResources().getColor(R.color.black_333333));
                // Cancelled orders hide the top layout, so no salesman area is shown for them.
                holder.top_layout.setVisibility(View.GONE);
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_cancle.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                holder.tv_cancle.setText("已取消");
                holder.tv_time.setText(DateUtil.transferLongToDate(order.getUpdate_time(), "yyyy-MM-dd HH:mm"));
                break;
            case 1:
                holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        canacleOrder(order);
                    }
                });
                holder.ttv_order_status.setMiddleTextColor(mContext.getResources().getColor(R.color.orange_ff6831));
                holder.img_phone.setVisibility(View.GONE);
                // No salesman is assigned yet, so the default head image replaces any avatar left
                // on a recycled row, and the phone icon is hidden.
                holder.img_head.setImageResource(R.mipmap.img_head_default);
                holder.tv_order_state.setText("等待指派业务员");
                break;
            case 2:
                holder.ttv_order_status.setMiddleTextColor(mContext.getResources().getColor(R.color.orange_ff6831));
                holder.ttv_order_get_code.setMiddleTextColor(mContext.getResources().getColor(R.color.orange_bf6201));
                common(order, holder);
                holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        canacleOrder(order);
                    }
                });
                break;
            case 3:
                holder.ttv_order_status.setMiddleTextColor(mContext.getResources().getColor(R.color.black_333333));
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_cancle.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                holder.tv_cancle.setText("已完成");
                holder.tv_time.setText(DateUtil.transferLongToDate(order.getFinsh_time(), "yyyy-MM-dd HH:mm"));
                common(order, holder);
                break;
        }
        // Every row opens the detail screen on tap, whatever its status.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToOrderDetail(order);
            }
        });
    }

    /**
     * 显示业务员信息，待取件时显示取件码
     */
    private void common(final OrderMarket order, MyViewHolder holder) {
        // Only statuses 2 and 3 call this. The phone icon dials the salesman through
        // Constants.callPhone. The pick code is shown only for status 2, so a completed order
        // keeps it hidden after the reset in onBindViewHolder. The avatar is loaded only when its
        // text is non-empty; otherwise the head image is left unchanged.
        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.callPhone(mContext, order.getSalesman_phone());
            }
        });
        holder.tv_order_state.setText(order.getSalesman_name());
        holder.img_phone.setVisibility(View.VISIBLE);
        holder.img_head.setVisibility(View.VISIBLE);
        if (order.getOrder_status() == 2) {
            holder.ttv_order_get_code.setVisibility(View.VISIBLE);
            holder.ttv_order_get_code.setTv_middle(order.getPick_code());
        }
        if (!TextUtils.isEmpty(order.getSalesman_avatar())) {
            Constants.displayImage(order.getSalesman_avatar(), holder.img_head);
        }
    }

    /**
     * 取消订单
     */
    private void canacleOrder(final OrderMarket orderMarket) {

        // The server call identifies the order by its nid, not by the id passed to the detail
        // screen.
        Map<String, String> param = new HashMap<>();
        param.put("nid", orderMarket.getNid());
        LogUtils.e(QuoteAdpter.class, param.toString());
        ((BaseActivity) mContext).showProgress();
        ProtocolHelp.getInstance(mContext).protocolHelp(param, Protocol.CANCEL_BUSINESS_ORDER
                , new ProtocolHelp.HttpCallBack() {
                    @Override
                    public void fail(String message) {
                        ((BaseActivity) mContext).dissProgressBar();
                    }

                    @Override
                    public void success(Object object) {
                        ((BaseActivity) mContext).dissProgressBar();
                        Utils.showToast("取消成功");

                        // remove(Object) matches the captured order by equals, and then the whole
                        // list is redrawn rather than one row.
                        OrderMarketAdpter.this.mItemLists.remove(orderMarket);
                        notifyDataSetChanged();
                    }
                });
    }

    private void turnToOrderDetail(OrderMarket order) {
        // The detail screen gets the numeric order id as a String under Constants.ORDER_NUMBER.
        Intent intent = new Intent(mContext, ActivityOrderDetailMarket.class);
        intent.putExtra(Constants.ORDER_NUMBER, String.valueOf(order.getId()));
        mContext.startActivity(intent);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View top_layout;
        TwoTvSpecialView ttv_order_status;
        TwoTvSpecialView ttv_order_get_time;
        TwoTvSpecialView ttv_order_get_code;

        ImageView img_phone;//联系业务员
        CircleImageView img_head;//业务员头像
        TextView tv_order_state;//状态
        TextView tv_time;//取消或完成时间
        TextView tv_cancle;//取消订单
        /**
         * cancelText, cancelColors and timeVisibility keep the layout's initial values so that
         * onBindViewHolder can restore them on recycled rows.
         */
        CharSequence cancelText;
        ColorStateList cancelColors;
        int timeVisibility;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            top_layout = itemView.findViewById(R.id.top_layout);

            tv_order_state = itemView.findViewById(R.id.tv_order_state);
            tv_cancle = itemView.findViewById(R.id.tv_cancle);
            tv_time = itemView.findViewById(R.id.tv_time);
            // These are read right after inflation, before any bind has changed them.
            cancelText = tv_cancle.getText();
            cancelColors = tv_cancle.getTextColors();
            timeVisibility = tv_time.getVisibility();

            img_phone = itemView.findViewById(R.id.img_phone);
            img_head = itemView.findViewById(R.id.img_head);

            ttv_order_status = itemView.findViewById(R.id.ttv_order_status);
            ttv_order_get_time = itemView.findViewById(R.id.ttv_order_get_time);
            ttv_order_get_code = itemView.findViewById(R.id.ttv_order_get_code);
        }
    }
}
