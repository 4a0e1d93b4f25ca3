/*
 * Binds CashBean records as item_get_cash rows in one of three layouts chosen by the type field:
 * withdrawal records, trade records or recharge records. type is set through setType and read on
 * every bind, so it should be set before the list is shown; changing it later affects only rows
 * bound afterwards. Each row shows the record's add_time as date and minute. The mode then fills
 * the bank or description text and the amount with its sign and color, plus a status label for
 * withdrawals.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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

public class GetCashAdpter extends BaseRecyclerAdapter<CashBean, GetCashAdpter.MyViewHolder> {
    /**
     * Holds one of Constants.CASH_RECORDE, TRADE_RECORDE or RECHAGRE_RECORDE. Any other value
     * leaves the bank, money and status views as the layout or a previous bind left them.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GetCashAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_get_cash, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CashBean cashBean = mItemLists.get(position);
        // add_time must be a decimal number string, or Long.valueOf throws NumberFormatException.
        String time = DateUtil.transferLongToDate(Long.valueOf(cashBean.getAdd_time()),"yyyy-MM-dd HH:mm");
        holder.tv_time.setText(time);
        switch (type) {
            case Constants.CASH_RECORDE:
                holder.tv_money.setText("-" + cashBean.getMoney() + "元");
                holder.tv_bank_name.setText(cashBean.getBank());
                String status = "";
                // Colors are reset to the defaults captured in the holder before the status
                // switch, because a recycled row may still carry colors set for another status.
                holder.tv_status.setTextColor(holder.defaultStatusColors);
                holder.tv_money.setTextColor(holder.defaultMoneyColors);
                // Statuses 0 and 1 set both text colors. Other statuses keep the layout's default
                // colors; 2 and 3 set only the label, and any other status leaves the label empty.
                switch (cashBean.getStatus()) {
                    case 0:
                        status = "申请提现";
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.orange_ff6831));
                        holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.black_111111));
                        break;
                    case 1:
                        status = "提现成功";
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                        holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.orange_ff6831));
                        break;
                    case 2:
                        status = "提现撤回";
                        break;
                    case 3:
                        status = "提现处理中";
                        break;
                }
                holder.tv_status.setText(status);
                break;
            case Constants.TRADE_RECORDE:
                holder.tv_status.setVisibility(View.GONE);
                // The description is the Constants.getCashTyp name for the record's type, or the
                // remark when that name is empty.
                if (TextUtils.isEmpty(Constants.getCashTyp(cashBean.getType()))){
                    holder.tv_bank_name.setText(cashBean.getRemark());
                }else {
                    holder.tv_bank_name.setText(Constants.getCashTyp(cashBean.getType()));
                }
                // Direction comes from income: a value above 0 gives a "+" amount in orange, and 0
                // or less gives "-" in black.
                if (Double.valueOf(cashBean.getIncome())>0){
                    holder.tv_money.setText("+" + cashBean.getAmount() + "元");
                    holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.orange_ff6831));
                }else {
                    holder.tv_money.setText("-" + cashBean.getAmount() + "元");
                    holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.black_111111));
                }
                break;
            case Constants.RECHAGRE_RECORDE:
                holder.tv_status.setVisibility(View.GONE);
                holder.tv_bank_name.setText(cashBean.getPayment());
                // Recharge rows always show a "+" amount, with the payment text in place of a bank
                // name.
                holder.tv_money.setText("+" + cashBean.getAmount() + "元");
                holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.orange_ff6831));
                break;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tv_bank_name;
        TextView tv_status;
        TextView tv_time;
        TextView tv_money;
        ColorStateList defaultStatusColors;
        ColorStateList defaultMoneyColors;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            // Text colors are captured here, before any bind changes them, so they keep the
            // layout's own colors for later resets.
            defaultStatusColors = tv_status.getTextColors();
            defaultMoneyColors = tv_money.getTextColors();

        }
    }
}
