/*
 * Shows a list of SafeOrder records as RecyclerView rows with the goods name, the add time and a
 * status label, and opens ActivitySafeOrderDatail for the tapped row. Rows come from mItemLists,
 * inherited from BaseRecyclerAdapter. onCreateViewHolder inflates item_safe_order once per holder.
 * onBindViewHolder fills that holder for a position and attaches the click listener that calls
 * turnToDetail.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivitySafeOrderDatail;
import com.quariza.customer.bean.SafeOrder;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class SafeOrderAdpter extends BaseRecyclerAdapter<SafeOrder, SafeOrderAdpter.MyViewHolder> {

    public SafeOrderAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_safe_order, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SafeOrder safeOrder = mItemLists.get(position);
        holder.tv_goods.setText("货物名称：" + safeOrder.getGoods());
        // The add time is boxed via Long.valueOf and formatted to minute precision, for example as
        // "2020-01-05 14:30".
        holder.tv_time.setText(DateUtil.transferLongToDate(Long.valueOf(safeOrder.getAdd_time()), "yyyy-MM-dd HH:mm"));
        // The status goes through Constants.getSafeStatus, so the label text comes from that
        // mapping and not from this adapter.
        holder.tv_status.setText(Constants.getSafeStatus(safeOrder.getStatus()));
        // The listener is replaced on every bind and captures this position's safeOrder, so a
        // recycled row opens the order it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnToDetail(safeOrder);
            }
        });

    }

    private void turnToDetail(SafeOrder safeOrder){
        Intent intent=new Intent(mContext, ActivitySafeOrderDatail.class);
        // Only the order id is passed, converted to a String, under
        // Constants.PASS_SAFE_ORDER_NUMBER, so the detail screen must read a string extra.
        intent.putExtra(Constants.PASS_SAFE_ORDER_NUMBER,String.valueOf(safeOrder.getId()));
        mContext.startActivity(intent);
    }

    /**
     * Looks up the row's views once, when the row is created, so binding does no repeated
     * findViewById calls; rootView is the whole row and serves as the click target.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_goods;
        TextView tv_status;
        TextView tv_time;
        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            tv_goods = (TextView) view.findViewById(R.id.tv_goods);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
