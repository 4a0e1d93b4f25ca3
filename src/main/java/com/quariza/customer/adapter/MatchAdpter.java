/*
 * Shows each UserMatch's logistics name in an item_match_layout row and reports row taps with the
 * row's position. The click listener is attached once per holder, and the position it reports is
 * the one stored at the latest bind.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.UserMatch;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class MatchAdpter extends BaseRecyclerAdapter<UserMatch, MatchAdpter.MyViewHolder> {

    public MatchAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_match_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UserMatch matchBean = mItemLists.get(position);
        // Stored so the holder's click handler, set once in the constructor, reports the position
        // of the item currently bound rather than the one it was created for.
        holder.position = position;
        holder.tv_name.setText(matchBean.getLogistics_name());
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        TextView tv_name;
        int position;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped when no onRecyclerViewListener has been set.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(rootView, position);
            }
        }
    }
}
