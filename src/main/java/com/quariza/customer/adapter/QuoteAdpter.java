/*
 * Lists the price quotes on an order and lets the user call the quoting party, open its details or
 * accept the quote. Accepting sends a conclusion request whose endpoint, HTTP method and id
 * parameter depend on whether the adapter serves a special-line order. On success it closes the
 * hosting screen and raises a refresh flag on the application. The context passed in must be a
 * BaseActivity, since it is cast to show and dismiss progress and to finish.
 */
package com.quariza.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.activity.ActivityProviderDetail;
import com.quariza.customer.activity.BaseActivity;
import com.quariza.customer.bean.Quote;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.util.ConfigManager;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.wraprecycleview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class QuoteAdpter extends BaseRecyclerAdapter<Quote, QuoteAdpter.MyViewHolder> {

    /**
     * The host sets this before any row is clicked; it defaults to false. It chooses the
     * acceptance request's parameters, endpoint and HTTP method, and it is passed on to the
     * provider detail screen.
     */
    private boolean isSepcial;

    public boolean isSepcial() {
        return isSepcial;
    }

    public void setIsSepcial(boolean isSepcial) {
        this.isSepcial = isSepcial;
    }

    public QuoteAdpter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_quote_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Quote quote = mItemLists.get(position);
        // With no logistics status the user name is shown. Status "1" shows the logistics name,
        // and any other value shows the user name.
        if (TextUtils.isEmpty(quote.getLogistics_status())) {
            holder.tv_username.setText(quote.getUser_name());
        } else {
            holder.tv_username.setText(quote.getLogistics_status().equals("1") ? quote.getLogistics_name() : quote.getUser_name());
        }
        holder.tv_price.setText("￥" + quote.getQuote());
        // Listeners are rebound on each bind so recycled rows act on the quote they now show.
        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.callPhone(mContext, quote.getPhone());
            }
        });
        holder.btn_confirm_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeOrder(quote);
            }
        });
        holder.layout_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the provider detail depends on the global ConfigManager.isCar flag. When
                // that flag is false, tapping the header does nothing.
                if (ConfigManager.isCar) {
                    turnProviderDetail(quote);
                }
            }
        });
    }

    /**
     * The whole quote is passed as a Serializable extra together with the special-line flag.
     */
    private void turnProviderDetail(Quote quote) {
        Intent intent = new Intent(mContext, ActivityProviderDetail.class);
        intent.putExtra(Constants.PASS_COMMON_BOOLEAN, isSepcial);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_QUOTE, quote);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void takeOrder(Quote quote) {
        //请求缔结接口
        Map<String, String> param = new HashMap<>();
        // Special-line orders are identified by nid and others by order_number. quote_id is added
        // in both cases, so a quote with id 7 adds quote_id "7".
        if (isSepcial) {
            param.put("nid", quote.getNid());
        } else {
            param.put("order_number", quote.getOrder_number());
        }
        param.put("quote_id", quote.getId() + "");
        LogUtils.e(QuoteAdpter.class, param.toString());
        ((BaseActivity) mContext).showProgress();
        // Special-line acceptance uses SPECIALLINE_ORDER_CONCLUSION with POST, and others use
        // ORDER_CONCLUSION with GET.
        ProtocolHelp.getInstance(mContext).protocolHelp(param, isSepcial ? Protocol.SPECIALLINE_ORDER_CONCLUSION : Protocol.ORDER_CONCLUSION
                , isSepcial ? ProtocolManager.HttpMethod.POST : ProtocolManager.HttpMethod.GET, new ProtocolHelp.HttpCallBack() {
                    // On failure only the progress indicator is dismissed, so the screen stays
                    // open.
                    @Override
                    public void fail(String message) {
                        ((BaseActivity) mContext).dissProgressBar();
                    }

                    @Override
                    public void success(Object object) {
                        ((BaseActivity) mContext).dissProgressBar();
                        // After the toast, the hosting screen finishes. Special-line orders then
                        // set the waiting refresh flag, and other orders set the in-progress
                        // refresh flag.
                        Utils.showToast("缔结成功");
                        ((Activity) mContext).finish();
                        if (isSepcial){
                            QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_WAIT = true;
                        }else {
                            QuarizaApplication.IS_ORDER_REFRESH_ING = true;

                        }
                    }
                });
    }

    /**
     * Holds the row views. Click handling is attached per bind, not here.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView tv_username;
        TextView tv_price;
        ImageView img_phone;
        Button btn_confirm_select;
        View layout_head;


        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            layout_head = view.findViewById(R.id.layout_head);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            img_phone = (ImageView) view.findViewById(R.id.img_phone);
            btn_confirm_select = (Button) view.findViewById(R.id.btn_confirm_select);
        }
    }
}
