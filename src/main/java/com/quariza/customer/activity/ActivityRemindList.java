/*
 * Shows the reminder list, rebuilding it on every refresh from two requests to the same news
 * endpoint. beginRefresh asks for unread items (read "0") first; that request's success then asks
 * for read items (read "1"). The read items are appended after the unread ones and the combined
 * list goes to the adapter. Both requests share one parameter map and write their page, size and
 * read flag into it before sending. onResume starts an automatic refresh once whenever the
 * application-wide flag is set.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.adapter.RemindAdpter;
import com.quariza.customer.bean.RemindBean;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRemindList extends RefreshActivity implements View.OnClickListener {
    private RemindAdpter remindAdpter;
    private WrapRecyclerView recycle_remind;
    /**
     * One map is shared by both requests: status is set once in initViews, while page, page_size
     * and read are overwritten before each call.
     */
    private Map<String, String> param = new HashMap<>();
    private List<RemindBean> remindBeanList;
    /**
     * Only ever set to 1 in this class, so every refresh loads the first page of up to 100 items
     * per read state.
     */
    private int page = 1;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_remind_list;
    }

    @Override
    protected void initViews() {
        param.put("status", "1");
        remindAdpter = new RemindAdpter(this);
        recycle_remind = (WrapRecyclerView) findViewById(R.id.recycle_remind);
        recycle_remind.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_remind.setAdapter(remindAdpter);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after it is used, so one setting triggers exactly one
        // automatic refresh.
        if (QuarizaApplication.IS_SAFE_REFRESH) {
            ptrFrame.autoRefresh();
            QuarizaApplication.IS_SAFE_REFRESH = false;
        }
    }

    @Override
    protected void beginRefresh() {
        page = 1;
        // Resets the list's load-more state before reloading from the first page.
        recycle_remind.setIsLoadFinish(false);
        recycle_remind.setIsLoadingDatah(true);
        getTipsNot();
    }

    //代处理
    private void getTipsNot() {
        // Unread request; its success alone starts the read request in getTips.
        param.put("page", String.valueOf(page));
        param.put("page_size", "100");
        param.put("read", "0");
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.GET_NEWS_LIST, RemindBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                // On failure the refresh indicator stops, the adapter keeps its old items and the
                // read request is never sent.
                ptrFrame.refreshComplete();
            }

            @Override
            public void success(Object object) {
                ResultMapList<RemindBean> resultMapList = (ResultMapList<RemindBean>) object;
                List<RemindBean> carBeans = resultMapList.getData();
                if (carBeans == null) {
                    // Null data becomes an empty list so getTips can append to it.
                    remindBeanList = new ArrayList<>();
                } else {
                    remindBeanList = carBeans;
                }
                // getTips runs only after remindBeanList is set. For example, 3 unread and 5 read
                // items give the adapter 8 items, unread first.
                getTips();
            }
        }, true);
    }


    private void getTips() {
        param.put("page", String.valueOf(page));
        param.put("page_size", "100");
        param.put("read", "1");
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.GET_NEWS_LIST, RemindBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                ptrFrame.refreshComplete();
            }

            @Override
            public void success(Object object) {
                // The refresh indicator is stopped before the list is updated.
                ptrFrame.refreshComplete();
                ResultMapList<RemindBean> resultMapList = (ResultMapList<RemindBean>) object;
                List<RemindBean> carBeans = resultMapList.getData();
                if (carBeans != null) {
                    remindBeanList.addAll(carBeans);
                }
                // If the read request returns no data, the adapter gets only the unread items.
                remindAdpter.setItemLists(remindBeanList);
            }
        }, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
