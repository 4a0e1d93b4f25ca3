/*
 * Binds special-line order rows into a RecyclerView whose look depends on a list type string given
 * at construction. Type "1" rows use the quote layout and show the quote count, the lowest quote
 * and the fetch-to-receiver route. Every other type uses the in-progress layout, with a driver or
 * logistics header, a call button and a status label. The same type string drives getItemViewType,
 * the holder's view lookups and the branches in onBindViewHolder, so each bind touches only the
 * views its holder found. Row clicks open either the ask-price screen or the order detail screen.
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
import com.quariza.customer.activity.ActivityOrderSpecialDetail;
import com.quariza.customer.bean.SpecialOrderBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.StringFormatUtil;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.LineView;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class OrderSpecialAdpter extends BaseRecyclerAdapter<SpecialOrderBean, OrderSpecialAdpter.MyViewHolder> {

    /**
     * List type string: "1" selects the quote layout and the ask-price navigation, while "2", "3"
     * and "4" pick the status label shown on the other rows.
     */
    private String type;

    public OrderSpecialAdpter(Context context) {
        super(context);
    }

    /**
     * Chains to the one-argument constructor for the base setup, then stores the list type that
     * every later view type and bind decision reads.
     */
    public OrderSpecialAdpter(Context context, String type) {
        this(context);
        this.type = type;
    }

    /**
     * Every position gets the same view type, since it depends only on the list type: "1" gives 1,
     * and "3" (or any other string) gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        return type.equals("1") ? 1 : 2;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 inflates item_order_car_layout and any other value inflates
        // item_order_car_ing_layout. The holder receives the type so it looks up only that
        // layout's views.
        return viewType == 1 ? new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_car_layout, parent, false), viewType) :
                new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_car_ing_layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SpecialOrderBean order = mItemLists.get(position);
        holder.tv_goos_name.setText(order.getGoods_name() + Constants.getDeliveryInfo(order));

        // Type mode 2 shows the delivery date and time slot, and every other mode shows the fetch
        // date and slot. The stored time string is parsed with Long.valueOf, so it must hold a
        // whole number.
        if (order.getType_mode() == 2) {
            holder.tv_goos_latest_time.setText(DateUtil.transferLongToDate(Long.valueOf(order.getDelivery_time())) + " " + order.getDelivery_timeslot());
        } else {
            holder.tv_goos_latest_time.setText(DateUtil.transferLongToDate(Long.valueOf(order.getFetch_time())) + " " + order.getFetch_timeslot());
        }

        // Car count is parsed as a number, so "0" and "0.0" both clear the label. "2" shows as
        // "2车".
        if (Double.valueOf(order.getCar_num()) != 0) {
            holder.v_line.setCarNum(order.getCar_num() + "车");
        } else {
            holder.v_line.setCarNum("");
        }
        // Among the type-specific views, quote lists read only tv_price_num and tv_lowest_price,
        // the ones the view type 1 holder looked up.
        if (type.equals("1")) {   //询价

            holder.tv_price_num.setText(order.getQuote_count() + "个");
            // The helper is given the full label text, the prefix part of it and a color resource,
            // and its built result becomes the label text.
            StringFormatUtil spanStr1 = new StringFormatUtil(mContext, "最低报价￥" + order.getQuote_min(), "最低报价", R.color.black_333333).fillColor();
            holder.tv_lowest_price.setText(spanStr1.getResult());

            // When the city equals either of the two listed names, the province is shown as the
            // start city instead; a fetch city equal to the second name shows the fetch province.
            if (order.getFetch_city().equals("市辖区") || order.getFetch_city().equals("县")) {
                holder.v_line.setStartCity(order.getFetch_province());
            } else {
                holder.v_line.setStartCity(order.getFetch_city());
            }
            holder.v_line.setStartArea(order.getFetch_area());
            if (order.getReceiver_city().equals("市辖区") || order.getReceiver_city().equals("县")) {
                holder.v_line.setEndCity(order.getReceiver_province());
            } else {
                holder.v_line.setEndCity(order.getReceiver_city());
            }
            holder.v_line.setEndArea(order.getReceiver_area());
        } else {
            // The listener is rebound on every bind, so a recycled row hands Constants.callPhone
            // the driver phone of the order it now shows.
            holder.img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.callPhone(mContext,order.getDriver_phone());
                }
            });

            // An empty begin city makes the route use the fetch and receiver addresses. Otherwise
            // the begin and end fields fill the route, with the same province fallback for the two
            // listed city names.
            if (TextUtils.isEmpty(order.getBegin_city())) {

                if (order.getFetch_city().equals("市辖区") || order.getFetch_city().equals("县")) {
                    holder.v_line.setStartCity(order.getFetch_province());
                } else {
                    holder.v_line.setStartCity(order.getFetch_city());
                }
                holder.v_line.setStartArea(order.getFetch_area());
                if (order.getReceiver_city().equals("市辖区") || order.getReceiver_city().equals("县")) {
                    holder.v_line.setEndCity(order.getReceiver_province());
                } else {
                    holder.v_line.setEndCity(order.getReceiver_city());
                }
                holder.v_line.setEndArea(order.getReceiver_area());
            } else {
                if (order.getBegin_city().equals("市辖区") || order.getBegin_city().equals("县")) {
                    holder.v_line.setStartCity(order.getBegin_province());
                } else {
                    holder.v_line.setStartCity(order.getBegin_city());
                }
                holder.v_line.setStartArea(order.getBegin_area());
                if (order.getEnd_city().equals("市辖区") || order.getEnd_city().equals("县")) {
                    holder.v_line.setEndCity(order.getEnd_province());
                } else {
                    holder.v_line.setEndCity(order.getEnd_city());
                }
                holder.v_line.setEndArea(order.getEnd_area());
            }

            // Type "2" shows one fixed label and type "3" maps the order state. Type "4" uses one
            // label for state 0 and another for any other state. Other type strings leave the
            // label untouched.
            if (type.equals("2")) {
                holder.tv_order_status.setText("等待接单");
            } else if (type.equals("3")) {
                // Only states 2, 3 and 5 set a label. Any other state clears the status text.
                switch (order.getState()) {
                    case 2:
                        holder.tv_order_status.setText("支付运费");
                        break;
                    case 3:
                        holder.tv_order_status.setText("确认收货");
                        break;
                    case 5:
                        holder.tv_order_status.setText("确认发货");
                        break;
                    default:
                        holder.tv_order_status.setText("");
                        break;
                }
            } else if (type.equals("4")) {
                if (order.getState() == 0) {
                    holder.tv_order_status.setText("已取消");
                } else {
                    holder.tv_order_status.setText("已完成");
                }
            }

            // Logistics status "1" shows the logistics account. Its avatar falls back to the
            // tablets image when empty, and the name is cleared when empty.
            if (order.getDriver_logistics_status().equals("1")) {
                holder.layout_head.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(order.getDriver_logistics_avatar())) {
                    Constants.displayImage(order.getDriver_logistics_tablets(), holder.img_head);
                } else {
                    Constants.displayImage(order.getDriver_logistics_avatar(), holder.img_head);
                }
                String logisticsName = order.getDriver_logistics_name();
                if (!TextUtils.isEmpty(logisticsName)) {
                    holder.tv_username.setText(logisticsName);
                } else {
                    holder.tv_username.setText("");
                }
            } else {
                // Without a logistics account, the header is hidden when the driver name is empty
                // and otherwise shows the driver name and avatar. Setting visibility in both
                // branches keeps a recycled row from showing a previous driver.
                if (TextUtils.isEmpty(order.getDriver_name())) {
                    holder.layout_head.setVisibility(View.GONE);
                } else {
                    holder.layout_head.setVisibility(View.VISIBLE);
                    holder.tv_username.setText(order.getDriver_name());
                    Constants.displayImage(order.getDriver_avatar(), holder.img_head);
                }
            }
        }
        // Rows become clickable only once a driver name is present. Setting the listener to null
        // in the other case stops a recycled row from opening the previous order.
        if (!TextUtils.isEmpty(order.getDriver_name())) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quote lists open the ask-price screen by nid, and other lists open the
                    // detail screen by so_id.
                    if (type.equals("1")) {
                        turnToAsk(order.getNid());
                    } else {
                        turnToSpecial(order.getSo_id());
                    }
                }
            });
        } else {
            holder.rootView.setOnClickListener(null);
        }
    }

    private void turnToAsk(String nid) {
        Intent intent = new Intent(mContext, ActivityAskPrice.class);
        intent.putExtra(Constants.SEPCIAL_NID, nid);
        intent.putExtra(Constants.PASS_COMMON_BOOLEAN, true);
        mContext.startActivity(intent);
    }

    /**
     * The numeric order id is passed as a string extra under the so_id key.
     */
    private void turnToSpecial(int so_id) {
        Intent intent = new Intent(mContext, ActivityOrderSpecialDetail.class);
        intent.putExtra(Constants.PASS_SO_ID, String.valueOf(so_id));
        mContext.startActivity(intent);
    }

    /**
     * Caches the row's views. Which type-specific fields are filled depends on the view type, and
     * the rest stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        TextView tv_goos_name;
        TextView tv_goos_latest_time;
        LineView v_line;
        TextView tv_price_num;
        TextView tv_lowest_price;
        View layout_head;
        TextView tv_username;
        TextView tv_order_status;
        CircleImageView img_head;
        ImageView img_phone;

        public MyViewHolder(View view, int viewType) {
            super(view);
            rootView = view;
            layout_head = view.findViewById(R.id.layout_head);
            tv_goos_name = (TextView) view.findViewById(R.id.tv_goos_name);
            tv_goos_latest_time = (TextView) view.findViewById(R.id.tv_goos_latest_time);
            v_line = (LineView) view.findViewById(R.id.v_line);
            // Only the inflated layout's views are looked up: type 1 fills the price fields, and
            // every other type fills the header, status and phone fields.
            if (viewType == 1) {
                tv_price_num = (TextView) view.findViewById(R.id.tv_price_num);
                tv_lowest_price = (TextView) view.findViewById(R.id.tv_lowest_price);
            } else {
                tv_username = (TextView) view.findViewById(R.id.tv_username);
                tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
                img_head = (CircleImageView) view.findViewById(R.id.img_head);
                img_phone = (ImageView) view.findViewById(R.id.img_phone);
            }
        }
    }
}
