/*
 * Searches logistics companies by name and lists their empty-car offers, with start, end, service
 * and sort filters. Typed text, after DelayedTextWatcher's delay, looks up company names and shows
 * the matches in a SearchPop under the title bar. Picking one calls back into callback, which
 * stores the name in param and reloads the car list from page 1. Filter changes from CarFilterView
 * arrive through transCallback, update the same param map and also reload from page 1, while
 * scrolling to the end asks getShipEmpty for the next page. param carries every car-list filter
 * between requests, and page tracks which page to ask for next.
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.CarEmptySpecialAdpter;
import com.quariza.customer.adapter.SearchAdapter;
import com.quariza.customer.bean.CompanyBean;
import com.quariza.customer.bean.SpecialCarBean;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.pop.SearchPop;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DelayedTextWatcher;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.view.CarFilterView;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySearchCar extends BaseActivity implements TransDataCallBack, View.OnClickListener, SearchAdapter.StringCallback {

    private View title_bar;
    private View car_filter_layout;
    private View empty;
    private CarFilterView car_filter;
    private TextView tv_cancle;
    private ImageView img_delete;
    private EditText et_search;
    private WrapRecyclerView recycle_order;
    private CarEmptySpecialAdpter specialAdpter;
    private SearchPop searchPop;
    /**
     * Query for the car list; filters, the picked company name and the page number build up here
     * and stay set across requests until overwritten.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * Query for the company-name lookup; only logistics_name is ever put into it.
     */
    private Map<String, String> paramCompany = new HashMap<>();
    /**
     * Next page to request; reset to 1 on refresh and raised after answered requests.
     */
    private int page = 1;
    /**
     * Last text that was searched or picked, so the same text does not start a second lookup;
     * because it starts as "1", typing exactly "1" first starts no search.
     */
    private String keyWords = "1";

    @Override
    protected void initViews() {
        searchPop = new SearchPop(this);
        searchPop.setStringCallback(this);
        title_bar = findViewById(R.id.title_bar);
        car_filter_layout = findViewById(R.id.car_filter_layout);
        empty = findViewById(R.id.empty);
        car_filter = (CarFilterView) findViewById(R.id.car_filter);
        car_filter.setTransDataCallBack(this);
        car_filter.isSpecial(true);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new DelayedTextWatcher(new DelayedTextWatcher.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text) {
                // Empty text, such as after delete(), starts no lookup.
                if (!TextUtils.isEmpty(text)) {
                    String key = text.toString();
                    // Skips the lookup when the text equals keyWords, which is the case right
                    // after callback sets the field to the picked company.
                    if (!keyWords.equals(key) && !keyWords.contentEquals(key)) {
                        keyWords = key;
                        search(keyWords);
                    }
                }
            }
        }));
        specialAdpter = new CarEmptySpecialAdpter(this);
        recycle_order = (WrapRecyclerView) findViewById(R.id.recycle_order);
        recycle_order.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_order.setAdapter(specialAdpter);
        // Reaching the end of the list requests the page held in page and keeps the rows already
        // shown.
        recycle_order.setLoadDataListener(new WrapRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                getShipEmpty(false);
            }
        });

        img_delete.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);

        // Sent with every car-list request; no list request is made until a filter change or a
        // company pick calls getShipEmpty.
        param.put("report_type", "3");
    }

    /**
     * 获取空车 专线
     * @param isRefresh
     */
    private void getShipEmpty(final boolean isRefresh) {
        // A refresh restarts at page 1; a load-more sends the current page, which the previous
        // success already advanced.
        if (isRefresh) {
            page = 1;
            param.put("page", "1");

        } else {
            param.put("page", String.valueOf(page));
        }
        showProgress();
        LogUtils.e(ActivitySearchCar.class, param.toString());
        ProtocolHelp.getInstance(this).protocolHelp(param, Protocol.CAR_EMPTY_LIST, SpecialCarBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                dissProgressBar();
            }

            @Override
            public void success(Object object) {
                dissProgressBar();

                // The cast assumes ProtocolHelp returns a ResultMapList of SpecialCarBean for
                // CAR_EMPTY_LIST.
                ResultMapList<SpecialCarBean> resultMapList = (ResultMapList<SpecialCarBean>) object;
                List<SpecialCarBean> carBeanList = resultMapList.getData();
                // On refresh an empty result shows the empty view, hides the filter bar, clears
                // the adapter and ends loading with true; otherwise the rows replace the list and
                // page goes from 1 to 2.
                if(isRefresh == true){
                    recycle_order.setIsLoadingDatah(false);
                    if (carBeanList == null || carBeanList.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        recycle_order.loadMoreComplete(true);
                        specialAdpter.setItemLists(null);
                        car_filter_layout.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        car_filter_layout.setVisibility(View.VISIBLE);
                        specialAdpter.setItemLists(carBeanList);
                        page++;
                    }
                }else {
                    // Load-more raises page even when the result is empty, e.g. page 3 answered
                    // with no rows leaves page at 4; non-empty rows are appended.
                    page++;
                    if(carBeanList == null || carBeanList.size() == 0){
                        recycle_order.loadMoreComplete(true);
                    }else {
                        recycle_order.loadMoreComplete();
                        specialAdpter.add(carBeanList);
                    }
                }
            }
        }, true);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_search_car;
    }
    /**
     * Looks up companies matching paramCompany's logistics_name, which search() sets first; the
     * results fill searchPop and show it under the title bar.
     */
    private void getCompany(String key) {
        ProtocolHelp.getInstance(ActivitySearchCar.this).protocolHelp(paramCompany, Protocol.SEARCH_LOGISTICS_NAME, CompanyBean.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                dissProgressBar();
            }

            @Override
            public void success(Object object) {
                dissProgressBar();
                ResultMapList<CompanyBean> resultMapList = (ResultMapList<CompanyBean>) object;
                List<CompanyBean> datas = resultMapList.getData();
                searchPop.setData(datas);
                searchPop.showAsDropDown(title_bar);

            }
        }, true);
    }


    private void search(String key){
        paramCompany.put("logistics_name",key);
        getCompany(key);

    }

    /**
     * Clearing the field fires the watcher with empty text, which it ignores, so the current list
     * and filters stay.
     */
    private void delete() {
        String key = et_search.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            et_search.setText("");
        }

    }

    @Override
    public void transCallback(int type, String data) {
        // For the start and end filters, data is "province,city", or "全国" for the whole country,
        // which the address pop reports as "不限". Other data without a comma makes index 1 throw.
        if ((type == Constants.BACK_FROM_ADDRESS || type == Constants.BACK_TO_ADDRESS) && data.equals("不限")) data = "全国";
        switch (type) {
            case Constants.BACK_FROM_ADDRESS:
                if (data.equals("全国")) {
                    param.put("begin_province", "");
                    param.put("begin_city", "");
                    car_filter.setFilter_start(data);

                } else {
                    // e.g. "广东省,深圳市" gives begin_province 广东省 and begin_city 深圳市; a city part of
                    // 不限 sends an empty city.
                    String[] start_param = data.split(",");
                    param.put("begin_province", start_param[0]);
                    if (start_param[1].equals("不限")) {
                        param.put("begin_city", "");
                    } else {
                        param.put("begin_city", start_param[1]);
                    }
                    // For a city part of 市辖区, 县 or 不限 the filter label shows the province,
                    // otherwise the city.
                    if (start_param[1].equals("市辖区") || start_param[1].equals("县")||start_param[1].equals("不限")) {
                        car_filter.setFilter_start(start_param[0]);
                    } else {
                        car_filter.setFilter_start(start_param[1]);
                    }
                }
                break;

            case Constants.BACK_TO_ADDRESS:
                if (data.equals("全国")) {
                    param.put("end_province", "");
                    param.put("end_city", "");
                    car_filter.setFilter_end(data);

                } else {
                    // Same parsing as the start address, written to end_province and end_city.
                    String[] end_param = data.split(",");
                    param.put("end_province", end_param[0]);
                    if (end_param[1].equals("不限")) {
                        param.put("end_city", "");
                    } else {
                        param.put("end_city", end_param[1]);
                    }
                    if (end_param[1].equals("市辖区") || end_param[1].equals("县")||end_param[1].equals("不限")) {
                        car_filter.setFilter_end(end_param[0]);
                    } else {
                        car_filter.setFilter_end(end_param[1]);
                    }
                }
                break;

            case Constants.BACK_SERVICE:
                // 不限 clears delivery_mode; any other label is mapped to an id by
                // Constants.getSpecialServiceId.
                if(data.equals("不限")){
                    param.put("delivery_mode","");
                }else {
                    param.put("delivery_mode", Constants.getSpecialServiceId(data));
                }
                car_filter.setFilter_service(data);
                break;

            case Constants.BACK_ORDER:
                // The sort value is passed through unchanged and no filter label is updated.
                param.put("sort", data);
                break;
        }
        // Every call, whatever the type, reloads from page 1 with all filters held in param.
        getShipEmpty(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                ActivitySearchCar.this.finish();
                break;

            case R.id.img_delete:
                delete();
                break;
        }
    }

    @Override
    public void callback(String company) {
        // keyWords is set before setText so the watcher sees the same text and does not look up
        // again.
        keyWords = company;
        et_search.setText(company);
        // Puts the cursor after the inserted name.
        et_search.setSelection(company.length());
        param.put("logistics_name", company);
        getShipEmpty(true);
        searchPop.dismiss();

    }

}
