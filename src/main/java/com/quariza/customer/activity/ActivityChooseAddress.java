/*
 * Lets the user pick a region in a CityPicker, type a detailed address and run a Baidu POI keyword
 * search in that region, then lists the typed address followed by the matching POIs as Address
 * rows. The header's search button calls search(), which stores the typed text and the picked
 * address in fields. The asynchronous onGetPoiResult callback reads those same fields to build the
 * rows, so it relies on search() having run first. On a not-found, ambiguous, null or
 * city-mismatch result the list still gets one row: the typed address with lat and lng set to "0".
 */
package com.quariza.customer.activity;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.quariza.customer.R;
import com.quariza.customer.adapter.AddressAdpter;
import com.quariza.customer.address.CityPicker;
import com.quariza.customer.bean.Address;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.wraprecycleview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActivityChooseAddress extends BaseActivity implements View.OnClickListener,OnGetPoiSearchResultListener {
    private WrapRecyclerView recycle_address;
    private PoiSearch mPoiSearch = null;
    private Button btn_search;
    private CityPicker cityPicker;
    private EditText et_search_input;
    private AddressAdpter addressAdpter;
    /**
     * Read once from the PASS_IS_AREA extra, defaulting to false when absent.
     */
    private boolean isArea;
    /**
     * Picked address saved by search(); onGetPoiResult and both dealData overloads read it, so it
     * must be set before any result arrives.
     */
    private Address mAddress;
    private String inputMessage;
    @Override
    protected int setLayoutView() {
        return R.layout.activity_choose_address;
    }
    private View header;

    @Override
    protected void initViews() {
        // When the caller passes true, setCounyPickerVisibile is called on the picker below.
        isArea=getIntent().getBooleanExtra(Constants.PASS_IS_AREA,false);
        // 初始化PoiSearch
        mPoiSearch = PoiSearch.newInstance();
        // 设置检索监听器
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // The search button, picker and input box live in this inflated header, not in the
        // activity layout, so they are found through header.findViewById.
        header= LayoutInflater.from(ActivityChooseAddress.this).inflate(R.layout.layout_choose_address_header,null);
        recycle_address= (WrapRecyclerView) findViewById(R.id.recycle_address);
        recycle_address.addHeaderView(header);
        // A span count of 1 makes the grid a single-column list.
        recycle_address.setLayoutManager(new GridLayoutManager(ActivityChooseAddress.this, 1));
        addressAdpter=new AddressAdpter(this);
        recycle_address.setAdapter(addressAdpter);
        btn_search= (Button) header.findViewById(R.id.btn_search);
        cityPicker= (CityPicker) header.findViewById(R.id.citypicker);
        if (isArea){
            cityPicker.setCounyPickerVisibile();
        }
        et_search_input= (EditText) header.findViewById(R.id.et_search_input);
        btn_search.setOnClickListener(this);
    }
    private void search(){
        // An empty box shows a toast and starts no search, so no progress is shown and the list is
        // left unchanged.
        if (TextUtils.isEmpty(et_search_input.getText().toString())){
            Utils.showToast("请输入详细地址");
            return;
        }
        // The progress indicator is dismissed at the start of onGetPoiResult.
        showProgress();
        inputMessage=et_search_input.getText().toString();
        mAddress=cityPicker.getAddress();
        // For a picked city of "市辖区" or "县" the province name is used as the search city instead;
        // any other city name is passed as is.
        String city =(!mAddress.getCity().equals("市辖区")&&!mAddress.getCity().equals("县"))?mAddress.getCity():mAddress.getProvince();
        // Only the first result page (index 0) is requested.
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(city)
                .keyword(inputMessage).pageNum(0));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_search:
                search();
                break;

            default:
                break;
        }

    }

    /**
     *
     * 获取POI搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
     * @param poiResult 搜索结果
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        dissProgressBar();
        // A null or not-found result still yields a one-row list holding just the typed address.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
          addressAdpter.setItemLists(dealData());
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 通过getAllPoi获取搜索结果
            List<PoiInfo> poiInfos = poiResult.getAllPoi();
            // Only the first POI's city is checked; it decides whether every POI row is shown or
            // only the typed-address row.
            PoiInfo poiInfo = poiInfos.get(0);
             // For "市辖区" or "县" the province is compared with the POI city, since the picked city is not
             // a real city name.
             if (mAddress.getCity().equals("市辖区")||mAddress.getCity().equals("县")){
                // Example: picked province X with city "县" and a first POI whose city is X gives
                // the full list; any other POI city gives only the typed row.
                if (mAddress.getProvince().equals(poiInfo.city))
                {
                    addressAdpter.setItemLists(dealData(poiResult));
                }
                 else {
                     addressAdpter.setItemLists(dealData());
                 }
            }
            else {

                if (mAddress.getCity().equals(poiInfo.city)){
                    addressAdpter.setItemLists(dealData(poiResult));
                }
                else {
                    addressAdpter.setItemLists(dealData());
                }

            }


            return;
        }
        // Any other error code falls through without touching the adapter, so the previous rows
        // stay on screen.
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

addressAdpter.setItemLists(dealData());

            return;
        }


    }
    /**
     * Returns null, not an empty list, when the result holds no POIs.
     */
    private List<Address> dealData(PoiResult poiResult){
        List<Address> addressList=null;
List<PoiInfo> poiInfos = poiResult.getAllPoi();
        if (poiInfos != null&&poiInfos.size()!=0) {
            addressList=new ArrayList<>();
            Address addressFirst=new Address();
            addressFirst.setId(0);
            addressFirst.setProvince(mAddress.getProvince());
            addressFirst.setCity(mAddress.getCity());
            addressFirst.setDistrict(mAddress.getDistrict());
            addressFirst.setDetail(inputMessage);
            addressFirst.setLat("0");
            addressFirst.setLng("0");
            // One row per POI: its name becomes the detail, its address the description, and its
            // coordinates are stored as strings; the region fields come from the picked address,
            // and no id is set.
            for (int i = 0; i < poiInfos.size(); i++) {
                PoiInfo poiInfo=poiInfos.get(i);
                Address address=new Address();
                address.setProvince(mAddress.getProvince());
                address.setCity(mAddress.getCity());
                address.setDistrict(mAddress.getDistrict());
                address.setDetail(poiInfo.name);
                address.setDescrtion(poiInfo.address);
                address.setLat(String.valueOf(poiInfo.location.latitude));
                address.setLng(String.valueOf(poiInfo.location.longitude));
             addressList.add(address);
            }
            // The typed-address row (id 0) is inserted at index 0 after the loop, so it always
            // comes before the POI rows.
            addressList.add(0,addressFirst);

        }
        return  addressList;
    }
    /**
     * Builds a list holding only the typed-address row, the fallback for every result that is not
     * shown in full.
     */
    private List<Address> dealData(){

        List<Address> addressList=new ArrayList<>();
        Address addressFirst=new Address();
        addressFirst.setId(0);
        addressFirst.setProvince(mAddress.getProvince());
        addressFirst.setCity(mAddress.getCity());
        addressFirst.setDistrict(mAddress.getDistrict());
        addressFirst.setDetail(inputMessage);
        addressFirst.setLat("0");
        addressFirst.setLng("0");
            addressList.add(0,addressFirst);

        return addressList;
    }

    /**
     * 获取POI详情搜索结果，得到searchPoiDetail返回的搜索结果
     * @param poiDetailResult 详情搜索结果
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }
}
