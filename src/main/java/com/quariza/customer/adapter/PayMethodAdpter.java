/*
 * Lists payment methods as rows and marks the row whose id matches a separately stored selected
 * card. Entries with ids -1, -2 and -3 are fixed methods with their own icons. Every other entry
 * is a bank card showing the last four digits of its number, its card kind and a remote image.
 * Clicks go to the base adapter's item listener with the row position.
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
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class PayMethodAdpter extends BaseRecyclerAdapter<BankCard, PayMethodAdpter.MyViewHolder> {

    /**
     * Currently selected method. Binding compares each row's id with this card's id, so it must be
     * set before rows are bound.
     */
    private BankCard bankCard;

    public BankCard getBankCard() {
        return bankCard;
    }

    public void setBankCard(BankCard bankCard) {
        this.bankCard = bankCard;
    }

    public PayMethodAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pay_bank, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BankCard bankCard = mItemLists.get(position);
        // The position is stored on each bind so that a click on a recycled holder reports the row
        // it currently shows.
        holder.position = position;
        // Rows with ids -2 and -3 hide the info line, so it is made visible again first in case
        // the holder is recycled.
        holder.tv_bank_info.setVisibility(View.VISIBLE);
        if (bankCard.getId() == -1) {
            holder.tv_bank_name.setText(bankCard.getBank_name());
            holder.img_bank.setImageResource(R.mipmap.icon_cash);
            // Id -1 shows its bank_code value after a currency sign as the info line.
            holder.tv_bank_info.setText("￥" + bankCard.getBank_code());
        } else if (bankCard.getId() == -2) {
            holder.tv_bank_name.setText(bankCard.getBank_name());
            holder.img_bank.setImageResource(R.mipmap.icon_alipay);
            holder.tv_bank_info.setVisibility(View.GONE);
        } else if (bankCard.getId() == -3) {
            holder.tv_bank_name.setText(bankCard.getBank_name());
            holder.img_bank.setImageResource(R.mipmap.icon_weixin_pay);
            holder.tv_bank_info.setVisibility(View.GONE);
        } else {
            holder.tv_bank_name.setText(bankCard.getBank_name());

            String info = "";
            // Card type "2" gets one label and any other type gets the other. The info line is the
            // tail prefix, then the last four characters of the card number, then that label; a
            // number ending in "1234" shows the prefix, "1234" and the label.
            if (bankCard.getCard_type().equals("2")) {
                info = info + "储蓄卡";
            } else {
                info = info + "信用卡";
            }
            info = "尾号" + bankCard.getBank_number().substring(bankCard.getBank_number().length() - 4, bankCard.getBank_number().length()) + info;
            holder.tv_bank_info.setText(info);
            Constants.displayImage(bankCard.getPic_url(), holder.img_bank);
        }
        // Comparing ids marks every row whose id equals the selected card's id and clears the mark
        // on all others.
        if (this.bankCard.getId() == bankCard.getId()) {
            holder.img_select.setVisibility(View.VISIBLE);
        } else {
            holder.img_select.setVisibility(View.GONE);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View rootView;
        int position;
        ImageView img_select;
        TextView tv_bank_info;
        ImageView img_bank;
        TextView tv_bank_name;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            img_select = (ImageView) view.findViewById(R.id.img_select);
            tv_bank_info = (TextView) view.findViewById(R.id.tv_bank_info);
            img_bank = (ImageView) view.findViewById(R.id.img_bank);
            tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(rootView, position);
            }
        }
    }
}
