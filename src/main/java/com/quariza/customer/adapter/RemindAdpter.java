/*
 * Lists reminder messages about orders. Each one is coloured by its read status, and a divider
 * marks the point where the read status changes between neighbouring items. onBindViewHolder sets
 * the colours and phone icon from getRead_status and shows the time from update_time or add_time.
 * It also fills in the order number, fetch times and salesman name, and makes the phone icon dial
 * the salesman.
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
import com.quariza.customer.bean.RemindBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

/**
 * Description: 消息提醒
 */

public class RemindAdpter extends BaseRecyclerAdapter<RemindBean, RemindAdpter.MyViewHolder> {

    public RemindAdpter(Context ctx) {
        super(ctx);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_remind_tips, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final RemindBean remindBean = mItemLists.get(position);
        // Read status 0 gets red text and the icon_phone image; any other value gets gray text and
        // icon_phone_circle.
        if (remindBean.getRead_status() == 0) {
            holder.tv_new.setTextColor(mContext.getResources().getColor(R.color.red_e10302));
            holder.tv_new_time.setTextColor(mContext.getResources().getColor(R.color.red_e10302));
            holder.iv_phone.setImageResource(R.mipmap.icon_phone);
        } else {
            holder.tv_new.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            holder.tv_new_time.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            holder.iv_phone.setImageResource(R.mipmap.icon_phone_circle);
        }
        // 已读状态变化处显示历史分隔
        if (position >= 1 && position < mItemLists.size()) {
            // Each row is compared only with the one above it. For read statuses [0, 0, 1, 1], the
            // divider shows at position 2 and is hidden at 0, 1 and 3. Position 0 never shows it.
            RemindBean remindBeanBefore = mItemLists.get(position - 1);
            if (remindBean.getRead_status() != remindBeanBefore.getRead_status()) {
                holder.ll_history.setVisibility(View.VISIBLE);
            } else {
                holder.ll_history.setVisibility(View.GONE);
            }
        } else {
            holder.ll_history.setVisibility(View.GONE);
        }
        // An update_time of 0 means there is no update time, so add_time is shown instead. Both
        // use the yyyy-MM-dd HH:mm pattern.
        if (remindBean.getUpdate_time() == 0) {
            holder.tv_new_time.setText(DateUtil.transferLongToDate(remindBean.getAdd_time(), "yyyy-MM-dd HH:mm"));
        } else {
            holder.tv_new_time.setText(DateUtil.transferLongToDate(remindBean.getUpdate_time(), "yyyy-MM-dd HH:mm"));
        }
        holder.tv_order_numbers.setText(remindBean.getNid());
        holder.tv_fetch_times.setText(remindBean.getFetch_times());
        holder.tv_name.setText(remindBean.getSalesman_name());
        // The listener captures this bean, so a recycled row dials the salesman of the item it was
        // last bound to.
        holder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.callPhone(mContext, remindBean.getSalesman_phone());
            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * ll_history is the divider that the read-status comparison in onBindViewHolder shows or
         * hides.
         */
        View ll_history;

        View rootView;
        TextView tv_new;
        TextView tv_new_time;
        TextView tv_order_numbers;
        TextView tv_fetch_times;
        TextView tv_name;
        ImageView iv_phone;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ll_history = itemView.findViewById(R.id.ll_history);

            tv_new = itemView.findViewById(R.id.tv_new);
            tv_new_time = itemView.findViewById(R.id.tv_new_time);

            tv_order_numbers = itemView.findViewById(R.id.tv_order_numbers);
            tv_fetch_times = itemView.findViewById(R.id.tv_fetch_times);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_phone = itemView.findViewById(R.id.iv_phone);
        }
    }
}
