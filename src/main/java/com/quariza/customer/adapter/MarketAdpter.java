/*
 * Lists markets as single text rows and hands the tapped one back to the screen that opened the
 * list. onCreateViewHolder inflates a row whose holder keeps the root view and the name text view,
 * and onBindViewHolder writes the market name and puts a click handler on the whole row. A click
 * packs the MarketBean into a result Intent under Constants.PASS_MARKET, sets RESULT_OK and
 * finishes the host, so the adapter has to be built with an ActivityMarketList as its context.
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
import com.quariza.customer.activity.ActivityMarketList;
import com.quariza.customer.bean.MarketBean;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

/**
 * Description: 选择市场
 */

public class MarketAdpter extends BaseRecyclerAdapter<MarketBean, MarketAdpter.MyViewHolder> {

    public MarketAdpter(Context ctx) {
        super(ctx);
    }

    @Override
    public MarketAdpter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MarketAdpter.MyViewHolder holder = new MarketAdpter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_string_text, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MarketAdpter.MyViewHolder holder, int position) {
        // The click listener below captures this final bean, so a row returns the market it was
        // last bound to.
        final MarketBean marketBean = mItemLists.get(position);
        holder.tv_item_name.setText(marketBean.getMarket_name());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(marketBean);
            }
        });
    }

    /**
     * 返回选中的市场并关闭列表页
     */
    private void setResult(MarketBean marketBean) {
        // mContext has to be an ActivityMarketList, or the casts below throw ClassCastException.
        // The bean is stored as Serializable, so the receiving screen reads it back under the same
        // key.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_MARKET, marketBean);
        intent.putExtras(bundle);
        ((ActivityMarketList) mContext).setResult(Activity.RESULT_OK, intent);
        ((ActivityMarketList) mContext).finish();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_name;
        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
        }
    }
}
