/*
 * Lists saved bank cards in a RecyclerView, showing the bank name, the logo and a line built from
 * the last four digits and the card type. A delete mode, toggled by setIsDelete, shows a checkbox
 * on every row and ticks only the row whose position was last passed to check. Row taps go through
 * the holder, which stores its bound position and forwards it to the base adapter's
 * onRecyclerViewListener.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.BankCard;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class BankCardAdpter extends BaseRecyclerAdapter<BankCard, BankCardAdpter.MyViewHolder> {

    /**
     * setIsDelete does not refresh the list itself, so the caller must trigger a redraw before the
     * checkboxes appear or disappear.
     */
    private boolean isDelete;
    /**
     * Position of the single ticked card; -1 ticks none.
     */
    private int flag = -1;

    public BankCardAdpter(Context mContext) {
        super(mContext);
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void check(int position) {
        this.flag = position;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_bank, parent, false);
        MyViewHolder holder = new MyViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final BankCard bankCard = mItemLists.get(position);

        // Stored so the holder's click handler reports the position most recently bound to it.
        holder.position = position;
        holder.tv_bank_name.setText(bankCard.getBank_name());
        String card_info = "";

        // A card type of "2" picks the first label and any other value picks the second.
        // getCard_type must not be null.
        if (bankCard.getCard_type().equals("2")) {
            card_info += "储蓄卡";
        } else {
            card_info += "信用卡";
        }

        // Takes the last four characters. For a number "6222001234" of length 10, substring(6, 10)
        // gives "1234". The number must have at least four characters.
        card_info = "尾号" + bankCard.getBank_number().substring(bankCard.getBank_number().length() - 4, bankCard.getBank_number().length())
                + card_info;
        holder.tv_bank_info.setText(card_info);
        Constants.displayImage(bankCard.getPic_url(), holder.img_bank);


        // Both branches set the checked state, so a recycled holder never keeps a stale tick.
        if (isDelete) {
            if (position == flag) {
                holder.check_delete.setChecked(true);
            } else {
                holder.check_delete.setChecked(false);
            }
            holder.check_delete.setVisibility(View.VISIBLE);
        } else {
            holder.check_delete.setVisibility(View.GONE);
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View rootView;
        ImageView img_bank;
        CheckBox check_delete;
        TextView tv_bank_name;
        TextView tv_bank_info;

        int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_bank_name = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tv_bank_info = (TextView) itemView.findViewById(R.id.tv_bank_info);
            img_bank = (ImageView) itemView.findViewById(R.id.img_bank);
            check_delete = (CheckBox) itemView.findViewById(R.id.check_delete);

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
