/*
 * Fills RecyclerView cards from SafeTypeBean items with a name, a description, a name colour, a
 * rate shown in ‰, and line and reminder images. Tapping the reminder image opens a one-button
 * dialog titled with the item name. Its text is one of two string resources, chosen by the item's
 * safe_type. Tapping the buy button passes the row's root view and position to
 * onRecyclerViewListener, inherited from BaseRecyclerAdapter. Each holder records the position it
 * was last bound to, so its own click handler reports the right item.
 */
package com.quariza.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.SafeTypeBean;
import com.quariza.customer.view.CommonOneButtonDialog;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

public class SafeTypeAdpter extends BaseRecyclerAdapter<SafeTypeBean, SafeTypeAdpter.MyViewHolder> {

    public SafeTypeAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_safe_type, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SafeTypeBean safeTypeBean = mItemLists.get(position);
        holder.tv_safe_name.setText(safeTypeBean.getName());
        holder.tv_safe_info.setText(safeTypeBean.getDescription());
        // getText_color goes to setTextColor, which takes a resolved colour int.
        holder.tv_safe_name.setTextColor(safeTypeBean.getText_color());
        // Example: a rate of 1.5 is shown as "低至1.5‰".
        holder.tv_rate.setText("低至"+safeTypeBean.getRate()+"‰");
        // line_src and remind_src are used as drawable resource ids.
        holder.img_line.setImageResource(safeTypeBean.getLine_src());
        holder.img_remind.setImageResource(safeTypeBean.getRemind_src());
        // The position is stored because the holder is reused across positions; the buy-button
        // handler reads it when clicked, not when created.
        holder.position = position;
        String info;
        // safe_type is compared as a string: "3" selects safe_confine1 and every other value
        // selects safe_confine. A null safe_type throws NullPointerException at equals.
        if (safeTypeBean.getSafe_type().equals("3")){
              info = mContext.getResources().getString(R.string.safe_confine1);
        }else{
             info = mContext.getResources().getString(R.string.safe_confine);
        }

        // The text is copied into a final local so the anonymous listener below can capture it.
        final String s = info;
        holder.img_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CommonOneButtonDialog(mContext).builder()
                        .setTitle(safeTypeBean.getName())
                        .setContentMsg(s)
                        .setPositiveBtn("确定", null).show();
            }
        });
    }

    /**
     * The buy button is wired once, in the constructor, with the holder itself as listener. Later
     * binds only update position.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        TextView tv_safe_name;
        TextView tv_rate;
        TextView tv_safe_info;
        Button btn_buy;
        ImageView img_line;
        ImageView img_remind;
        int position;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            img_line = (ImageView) view.findViewById(R.id.img_line);
            img_remind = (ImageView) view.findViewById(R.id.img_remind);
            tv_safe_name = (TextView) view.findViewById(R.id.tv_safe_name);
            tv_safe_info = (TextView) view.findViewById(R.id.tv_safe_info);
            tv_rate = (TextView) view.findViewById(R.id.tv_rate);
            btn_buy = (Button) view.findViewById(R.id.btn_buy);
            btn_buy.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is optional; buy clicks are ignored when none is set.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(rootView, position);
            }
        }
    }
}
