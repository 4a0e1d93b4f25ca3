/*
 * Fills each row of an order list from an Order: a goods line with vehicle info, a route view with
 * start and end places and car count, and either the time the order was added or a marker image,
 * chosen by status. Tapping a row opens ActivityAgentCarDetail with the order number. All rows use
 * one layout, and each bind rewrites every view it touches, so recycled rows carry nothing over.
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
import com.quariza.customer.activity.ActivityAgentCarDetail;
import com.quariza.customer.bean.Order;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.LineView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class OrderAgentCarAdpter extends BaseRecyclerAdapter<Order, OrderAgentCarAdpter.MyViewHolder> {
    private String orderType;

    public OrderAgentCarAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_agent_order_car_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Order order = mItemLists.get(position);
        // Vehicle suffix: a type plus a nonzero length gives "|type|length米", e.g. type T and
        // length 9.6 give "|T|9.6米"; a zero length gives nothing even when a type is set; an empty
        // type with a nonzero length gives "|9.6" with no unit.
        String info = "";
        if (!TextUtils.isEmpty(order.getCar_type()) && Double.valueOf(order.getCar_length()) != 0)
            info = "|" + order.getCar_type() + "|" + order.getCar_length() + "米";
        else if (Double.valueOf(order.getCar_length()) == 0) {
            info = "";
        } else info = "|" + order.getCar_length();
        holder.tv_goos_name.setText(
                order.getGoods_name() + Constants.getDeliveryInfo(order) + info);

        // When the city equals either of these two literal values, the province is shown in its
        // place; the area is set from the order either way.
        if (!order.getBegin_city().equals("市辖区") && !order.getBegin_city().equals("县"))
            holder.v_line.setStartCity(order.getBegin_city());
        else holder.v_line.setStartCity(order.getBegin_province());
        holder.v_line.setStartArea(order.getBegin_area());

        if (!order.getEnd_city().equals("市辖区") && !order.getEnd_city().equals("县"))
            holder.v_line.setEndCity(order.getEnd_city());
        else holder.v_line.setEndCity(order.getEnd_province());
        holder.v_line.setEndArea(order.getEnd_area());
        // A count above 1 shows e.g. "3车"; 1 or less clears the text so a recycled row does not
        // keep an old count.
        if (order.getCar_num() > 1) holder.v_line.setCarNum(order.getCar_num() + "车");
        else holder.v_line.setCarNum("");

        // add_time is multiplied by the long literal 1000L, so the product is computed as a long
        // before DateUtil formats it.
        holder.tv_start_time.setText(DateUtil.getRecentDate(order.getAdd_time() * 1000L) + "   发布");
        // The listener is set on every bind so it captures this position's order rather than one
        // from an earlier use of the holder.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                turnToOrderDetail(order);
            }
        });
        //状态大于1时显示标记图片，否则显示发布时间
        if (order.getStatus() > 1) {
            holder.img_tips.setVisibility(View.VISIBLE);
            holder.tv_start_time.setVisibility(View.GONE);
        } else {
            holder.img_tips.setVisibility(View.GONE);
            holder.tv_start_time.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Passes only the order number, under Constants.ORDER_NUMBER, to the detail screen.
     */
    private void turnToOrderDetail(Order order) {
        Intent intent = new Intent(mContext, ActivityAgentCarDetail.class);
        intent.putExtra(Constants.ORDER_NUMBER, order.getOrder_number());
        mContext.startActivity(intent);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView img_tips;
        TextView tv_start_time;
        LineView v_line;
        TextView tv_goos_name;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            img_tips = view.findViewById(R.id.img_tips);
            tv_start_time = view.findViewById(R.id.tv_start_time);
            v_line = view.findViewById(R.id.v_line);

            tv_goos_name = view.findViewById(R.id.tv_goos_name);

        }
    }
}
