/*
 * Shows address search results in a RecyclerView list. Position 0 is always the current typed
 * location, drawn with a search-row layout, and every later position is a candidate address row.
 * getItemViewType picks the layout by position, onCreateViewHolder inflates it, and the holder
 * looks up only the views that layout contains. A tap on any row, including the first, hands that
 * Address back to the hosting choose-address screen as its result and closes that screen.
 */
package com.quariza.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityChooseAddress;
import com.quariza.customer.bean.Address;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class AddressAdpter extends BaseRecyclerAdapter<Address, AddressAdpter.MyViewHolder> {


    public AddressAdpter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 marks the first row. onCreateViewHolder, onBindViewHolder and MyViewHolder
        // all branch on this, so they must agree on which views exist.
        return position == 0 ? 0 : 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_search, parent, false);
            return new MyViewHolder(mView, viewType);
        } else {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
            return new MyViewHolder(mView, viewType);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // mItemLists comes from BaseRecyclerAdapter, and item 0 must be present because the header
        // row reads it too.
        final Address address = mItemLists.get(position);
        if (position == 0) {
            // Only tv_search is looked up for type 0 holders, so row 0 must never touch tv_name or
            // tv_address.
            holder.tv_search.setText("当前输入地点:"+address.getDetail());
        } else {
            holder.tv_address.setText(address.getDescrtion());
            holder.tv_address.setTextColor(mContext.getResources().getColor(R.color.gray_808080));
            holder.tv_name.setText(address.getDetail());
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(address);

            }
        });
    }

    /**
     * 把数据传给调用页面
     *
     * @param address
     */
    private void setResult(Address address) {
        // The Address travels as a Serializable under Constants.PASS_ADDRESS, so the caller must
        // read it back with that key. The casts require the adapter's context to be an
        // ActivityChooseAddress; any other host throws ClassCastException.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_ADDRESS, address);
        intent.putExtras(bundle);
        ((ActivityChooseAddress) mContext).setResult(Activity.RESULT_OK, intent);
        ((ActivityChooseAddress) mContext).finish();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView tv_name;
        TextView tv_address;
        TextView tv_search;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            rootView = itemView;

            // The fields belonging to the other layout stay null in this holder.
            if (viewType == 0) {
                tv_search = (TextView) itemView.findViewById(R.id.tv_search);
            } else {
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            }
        }
    }
}
