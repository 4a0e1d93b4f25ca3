/*
 * Binds CashBean records into rows of a RecyclerView, one item_cash_layout row per record. The
 * base adapter supplies mContext and mItemLists. onCreateViewHolder inflates the row and caches
 * its four text views in MyViewHolder, and onBindViewHolder fills them from the record at the
 * given position.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.CashBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class CashAdpter extends BaseRecyclerAdapter<CashBean, CashAdpter.MyViewHolder> {

    public CashAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cash_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CashBean cashBean = mItemLists.get(position);
        // The label comes from Constants.getCashTyp for the record's type. When that lookup is
        // empty, the record's own remark is shown instead.
        if (TextUtils.isEmpty(Constants.getCashTyp(cashBean.getType()))){
            holder.tv_remark.setText(cashBean.getRemark());
        }else {
            holder.tv_remark.setText(Constants.getCashTyp(cashBean.getType()));
        }
        holder.tv_balance.setText("余额:" + cashBean.getBalance() + "元");
        // add_time is parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException, and only the date part is shown.
        holder.tv_time.setText(DateUtil.transferLongToDate(Long.valueOf(cashBean.getAdd_time()),"yyyy-MM-dd"));
        // The sign comes from income, not from amount: an income of "12.5" puts "+" before the
        // amount, while "0" or a negative value puts "-".
        if (Double.valueOf(cashBean.getIncome())>0){
            holder.tv_money.setText("+" + cashBean.getAmount() + "元");
        }else {
            holder.tv_money.setText("-" + cashBean.getAmount() + "元");
        }
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_remark;
        TextView tv_balance;
        TextView tv_time;
        TextView tv_money;


        public MyViewHolder(View view) {
            super(view);
            rootView=view;
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tv_balance = (TextView) view.findViewById(R.id.tv_balance);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_money =(TextView) view.findViewById(R.id.tv_money);
        }

    }
}
