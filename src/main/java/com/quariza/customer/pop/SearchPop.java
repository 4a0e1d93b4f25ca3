/*
 * Shows a full-screen popup holding a list of CompanyBean results, backed by one SearchAdapter
 * created in the constructor. Callers pass rows through setData and receive picks through
 * setStringCallback. Both forward straight to that adapter.
 */
package com.quariza.customer.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quariza.customer.R;
import com.quariza.customer.adapter.SearchAdapter;
import com.quariza.customer.bean.CompanyBean;

import java.util.List;

/**
 * 搜索
 */

public class SearchPop extends PopupWindow implements View.OnClickListener {

    private ListView lv_search;
    private SearchAdapter searchAdapter;
    private Context context;

    /**
     * Must be called after construction. It only forwards to the adapter, which then holds the
     * callback.
     */
    public void setStringCallback(SearchAdapter.StringCallback stringCallback) {
        searchAdapter.setStringCallback(stringCallback);
    }

    public SearchPop(Context context) {
        super(context);
        this.context = context;
        initPop(context);
    }

    private void initPop(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_search, null);
        lv_search = (ListView) contentView.findViewById(R.id.lv_search);
        searchAdapter = new SearchAdapter(context);
        lv_search.setAdapter(searchAdapter);
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    /**
     * Replaces the adapter's rows; the popup keeps no field of its own for the list.
     */
    public void setData(List<CompanyBean> datas) {
        searchAdapter.setData(datas);
    }

    /**
     * Only the btn_cancle id is handled; clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
        }
    }
}
