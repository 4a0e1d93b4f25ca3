/*
 * Shows the quotes received for one order as a paged list that the user can reload, page through
 * and re-sort, and lets the user cancel the order. Two modes exist. When the intent carries an
 * order number, requests use it with ORDER_QUOTE_LIST over GET. When there is no order number,
 * requests use the nid extra with SPECIALLINE_QUOTE_LIST over POST. A refresh resets the page
 * counter to 1 and replaces the list, while load-more appends to it. Both share one request map,
 * so the chosen sort key is kept from one request to the next.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.QuoteAdpter;
import com.quariza.customer.bean.Quote;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.view.OrderFilterView;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.widget.CommonDialog;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAskPrice extends RefreshActivity implements View.OnClickListener {
    private TitleBar title_bar;
    private OrderFilterView filter_one,filter_two,filter_three;
    private WrapRecyclerView recycle_quote;
    private QuoteAdpter quoteAdpter;
    private String order_number;
    /**
     * Compared with currentItem so that tapping the filter that is already selected does nothing.
     */
    private final int PRICE_ITEM=0,SCORE_ITEM=1,SAFE_ITEM=2;
    private int currentItem;
    /**
     * isReceive is consumed once in onResume. isSepcial is true only when the order number is
     * missing. isLoadingData is set in beginRefresh and cleared in both request callbacks; while
     * it is set, filter taps are ignored.
     */
    private boolean isReceive,isSepcial,isLoadingData;
    private String nid;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_ask_price;
    }

    @Override
    protected void initViews() {
        isReceive=getIntent().getBooleanExtra(Constants.PASS_IS_PUSH,false);
        order_number=getIntent().getStringExtra(Constants.ORDER_NUMBER);
        nid=getIntent().getStringExtra(Constants.SEPCIAL_NID);
        // A null or empty order number switches every request to the nid-based special endpoints.
        if(TextUtils.isEmpty(order_number)){
            isSepcial=true;
        }
        // Must run after isSepcial is decided, because that flag chooses whether "nid" or
        // "order_number" goes into the shared map.
        initParam();
        quoteAdpter=new QuoteAdpter(this);
        quoteAdpter.setIsSepcial(isSepcial);
        title_bar=(TitleBar)findViewById(R.id.title_bar);
        title_bar.setTitleBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog(ActivityAskPrice.this).builder()
                        .setTitle("提示")
                        .setContentMsg("取消订单").setNegativeBtn("取消",null)
                        .setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
                            @Override
                            public void onPositive(View view) {
                                if(isSepcial) {
                                    changeOrderStatus("3");
                                }else{
                                    cancelOrder();
                                }
                            }
                        }).show();
            }
        });
        filter_one=(OrderFilterView)findViewById(R.id.filter_one);
        filter_two=(OrderFilterView)findViewById(R.id.filter_two);
        filter_three=(OrderFilterView)findViewById(R.id.filter_three);
        recycle_quote=(WrapRecyclerView)findViewById(R.id.recycle_quote);
        recycle_quote.setLayoutManager(new GridLayoutManager(this,1));
        recycle_quote.setAdapter(quoteAdpter);
        recycle_quote.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                getQuotelist(false);
            }
        });
        filter_one.setOnClickListener(this);
        filter_two.setOnClickListener(this);
        filter_three.setOnClickListener(this);
        // Price starts as the selected filter but no "sort" key is put into the map, so requests
        // carry no sort until filter_two or filter_three is tapped.
        currentItem=PRICE_ITEM;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen reloads automatically only on the first resume after a push launch. Clearing
        // the flag stops later resumes from reloading again.
        if(isReceive){
            ptrFrame.autoRefresh();
            isReceive=false;
        }
    }

    /**
     * Next page to request. It is reset to 1 on refresh and only goes up after a response with
     * data. Example: a refresh fetches page 1 and leaves 2; load-more fetches 2 and leaves 3; an
     * empty load-more leaves it at 3.
     */
    private int page=1;

    @Override
    protected void beginRefresh() {
        page=1;
        isLoadingData=true;
        recycle_quote.setIsLoadFinish(false);
        // While the refresh runs, the list is marked as loading, so load-more state does not mix
        // with it; success clears this.
        recycle_quote.setIsLoadingDatah(true);
        getQuotelist(true);
    }

    /**
     * The same map is reused for every quote request. It keeps the identity key, the current
     * "page" and the last "sort" value.
     */
    private Map<String,String> param=new HashMap<>();

    private void initParam() {
        if(isSepcial){
            param.put("nid",nid);
        }else {
            param.put("order_number", order_number);
        }
    }

    private void getQuotelist(final boolean isRefresh){
        // The page entry is overwritten on each call, so the map always asks for the current
        // counter.
        param.put("page",String.valueOf(page));
        ProtocolHelp.getInstance(this).protocolHelp(param, !isSepcial?Protocol.ORDER_QUOTE_LIST:
                Protocol.SPECIALLINE_QUOTE_LIST, !isSepcial?ProtocolManager.HttpMethod.GET:ProtocolManager.HttpMethod.POST, Quote.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                isLoadingData=false;
                // On failure, the loading indicator that started this request is stopped: the
                // refresh header for a refresh, the footer for load-more.
                if(isRefresh){
                    ptrFrame.refreshComplete();
                }else{
                    recycle_quote.loadMoreComplete();
                }
            }
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object object) {
                isLoadingData=false;
                ResultMapList<Quote> resultMapList=(ResultMapList<Quote>)object;
                List<Quote> quoteList=resultMapList.getData();
                if(isRefresh){
                    ptrFrame.refreshComplete();
                    recycle_quote.setIsLoadingDatah(false);
                    // An empty first page shows the empty view and ends paging with true. It
                    // returns before page++, so the counter stays at 1.
                    if(quoteList==null||quoteList.size()==0) {
                        recycle_quote.loadMoreComplete(true);
                        showEmpty();
                        return;
                    }
                    dismissEmpty();
                    // A refresh replaces the adapter contents instead of appending to them.
                    quoteAdpter.setItemLists(quoteList);
                    page++;
                }else{
                    // Load-more appends and advances the page only when items came back. An empty
                    // or null list ends paging with true.
                    if(quoteList!=null&&quoteList.size()>0){
                        page++;
                        recycle_quote.loadMoreComplete(false);
                        quoteAdpter.add(quoteList);
                    }else{
                        recycle_quote.loadMoreComplete(true);
                        return;
                    }
                }
            }
        },true);
    }


    /**
     * 取消订单
     */
    private void cancelOrder(){
        showProgress();
        Map<String,String> param=new HashMap<>();
        param.put("order_number",order_number);
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.ORDER_CANCEL, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                dissProgressBar();
            }

            @Override
            public void success(Object object) {
                dissProgressBar();
                // Sets a global flag so other screens can notice the cancelled order before this
                // one finishes.
                QuarizaApplication.IS_ORDER_REFRESH_ED=true;
                finish();
            }
        });
    }

    /**
     * 修改专线订单状态，3为取消
     * @param type
     */
    private void changeOrderStatus(String type){
        Map<String,String> param=new HashMap<>();
        param.put("state",type);
        param.put("nid",nid);
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.CHANGE_SPECIALLINE_ORDER_STATE, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
            }

            @Override
            public void success(Object object) {
                // Special orders set their own flag, separate from the one cancelOrder sets.
                QuarizaApplication.IS_ORDER_SPECIAL_REFRESH_ED=true;
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each filter case exits early while data is loading or when that filter is already
        // selected. Otherwise it records the new selection and sort key.
        int id=v.getId();
        switch (id){
            case R.id.filter_one:
                if(isLoadingData||currentItem==PRICE_ITEM){
                    return;
                }
                currentItem=PRICE_ITEM;
                param.put("sort", "price");
                break;
            case R.id.filter_two:
                if(isLoadingData||currentItem==SCORE_ITEM){
                    return;
                }
                currentItem=SCORE_ITEM;
                param.put("sort", "score");
                break;
            case R.id.filter_three:
                if(isLoadingData||currentItem==SAFE_ITEM){
                    return;
                }
                currentItem=SAFE_ITEM;
                param.put("sort", "complete_order");
                break;

        }
        // Reached after a new sort is chosen; the refresh frame restarts loading with the updated
        // "sort" entry.
        ptrFrame.autoRefresh();
    }
}
