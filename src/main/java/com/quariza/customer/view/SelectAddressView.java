/*
 * Presents a two-column province and city picker and reports the chosen place as text. The
 * constructor parses three asset JSON files into CommonAddress lists and puts an "不限" entry at the
 * top of the province list. Both adapters call clickCall: type 1 is a province tap, which either
 * reports "不限" directly or selects that province and fills the city column with its children. A
 * city tap reports a name through TransDataCallBack under BACK_ADDRESS. isLimite decides whether
 * the city column gets its own "不限" row and whether the result is "province,city" or a single
 * name.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.CityAdapter;
import com.quariza.customer.adapter.ProvinceAdapter;
import com.quariza.customer.address.CityPicker;
import com.quariza.customer.address.CitycodeUtil;
import com.quariza.customer.bean.address.City;
import com.quariza.customer.bean.address.CommonAddress;
import com.quariza.customer.bean.address.District;
import com.quariza.customer.bean.address.Province;
import com.quariza.customer.callback.TransDataCallBack;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择
 * 
 */
public class SelectAddressView extends LinearLayout implements ProvinceAdapter.AddressCallBack {
    /**
     * Raw results from the JSON parser. The CommonAddress lists below are built from them.
     */
    private List<Province> province_list_new = new ArrayList<Province>();
    private List<City> city_list_new = new ArrayList<City>();
    private List<District> district_list_new = new ArrayList<District>();
    private Context mContext;
    private ListView lv_province, lv_city;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * Province entries, with the "-1" "不限" entry at index 0.
     */
    private List<CommonAddress> provinceList = new ArrayList<CommonAddress>();
    /**
     * Every city from all provinces. Cities are filtered by parent id only when a province is
     * tapped.
     */
    private List<CommonAddress> cityList = new ArrayList<CommonAddress>();
    private List<CommonAddress> areaList = new ArrayList<CommonAddress>();
    private TransDataCallBack transDataCallBack;
    private CitycodeUtil citycodeUtil;
    private boolean isLimite;// 是否有地址限制
    /**
     * Set on each province tap and read when a city is tapped. The city column is filled only by a
     * province tap, so this is set before any city can be picked.
     */
    private CommonAddress provinceAddress;
    /**
     * Uses id "-2", which keeps it apart from the province-level "不限" entry that has id "-1".
     */
    private CommonAddress noLimitAddress;

    public void setIsLimite(boolean isLimite) {
        this.isLimite = isLimite;
    }

    public void setTransDataCallBack(TransDataCallBack transDataCallBack) {
        this.transDataCallBack = transDataCallBack;
    }

    public SelectAddressView(Context context) {
        this(context, null);
    }

    public SelectAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        citycodeUtil = CitycodeUtil.getSingleton();
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_select_address, this);
        // Runs after mContext has been assigned, because the asset reads need it.
        getaddressinfo();
        lv_city = (ListView) view.findViewById(R.id.lv_city);
        lv_province = (ListView) view.findViewById(R.id.lv_province);
        provinceAdapter = new ProvinceAdapter(mContext);
        cityAdapter = new CityAdapter(mContext);
        lv_province.setAdapter(provinceAdapter);
        lv_city.setAdapter(cityAdapter);
        provinceAdapter.setAddressCallBack(this);
        cityAdapter.setAddressCallBack(this);
        noLimitAddress = new CommonAddress("-2", "不限", "-2");
    }

    /**
     * Resets the picker: no province is selected, the full province list is reloaded and the city
     * column is emptied.
     */
    public void showInit() {
        provinceAdapter.setSelect(-1);
        provinceAdapter.setData(provinceList);
        cityAdapter.setData(null);
    }

    private void getaddressinfo() {
        CityPicker.JSONParser parser = new CityPicker.JSONParser();
        String province_str = FileUtils.readAssets(mContext, "province.json");
        String city_str = FileUtils.readAssets(mContext, "city.json");
        String dis_str = FileUtils.readAssets(mContext, "area.json");
        province_list_new = parser.getJSONParserResultProvince(province_str);
        city_list_new = parser.getJSONParserResultCity(city_str);
        district_list_new = parser.getJSONParserResultDistrict(dis_str);
        for (int i = 0; i < province_list_new.size(); i++) {
            Province p = province_list_new.get(i);
            CommonAddress c = new CommonAddress(p.getProvince_id(),
                    p.getProvince_name(), "");
            provinceList.add(c);
        }
        // Added after the loop at index 0, so "不限" is the first province row.
        CommonAddress all = new CommonAddress("-1", "不限", "-1");
        provinceList.add(0, all);

        for (int i = 0; i < city_list_new.size(); i++) {
            City c = city_list_new.get(i);
            CommonAddress add = new CommonAddress(c.getCity_id(),
                    c.getCity_name(), c.getFather_id());
            cityList.add(add);
        }

        for (int i = 0; i < district_list_new.size(); i++) {
            District dis = district_list_new.get(i);
            CommonAddress add = new CommonAddress(dis.getArea_id(),
                    dis.getArea_name(), dis.getFather_id());
            areaList.add(add);
        }
    }

    @Override
    public void clickCall(CommonAddress commonAddress, int type, int position) {
        // Type 1 marks a tap in the province column, and any other type is a tap in the city
        // column.
        if (type == 1) {
            // Choosing "不限" at province level sends that text at once and does not open a city
            // list.
            if (commonAddress.getName().equals("不限")) {
                transDataCallBack.transCallback(
                        Constants.BACK_ADDRESS,
                        commonAddress.getName());
            } else {
                provinceAdapter.setSelect(position);
                provinceAddress = commonAddress;
                // Gets the cities whose parent id matches the tapped province's id.
                List<CommonAddress> cityCommonAdress = citycodeUtil.getCites(
                        cityList, commonAddress.getId());
                // In limited mode, "不限" is put at the top of the city column.
                if (isLimite) {
                    cityCommonAdress.add(0, noLimitAddress);
                }
                cityAdapter.setData(cityCommonAdress);
            }
        } else {
            if (transDataCallBack != null) {
                // In limited mode, the result joins province and city with a comma. For example,
                // province "A" with the city row "不限" gives "A,不限".
                if (isLimite) {
                    transDataCallBack.transCallback(
                            Constants.BACK_ADDRESS,
                            (provinceAddress.getName() + "," + commonAddress
                                    .getName()));
                } else {
                    // Without the limit, a city named with one of these generic names is reported
                    // as its province name.
                    if (commonAddress.getName().equals("市辖区")
                            || commonAddress.getName().equals("县")) {
                        transDataCallBack.transCallback(
                                Constants.BACK_ADDRESS,
                                (provinceAddress.getName()));
                    } else {
                        transDataCallBack.transCallback(
                                Constants.BACK_ADDRESS,
                                (commonAddress.getName()));
                    }
                }
            }
        }
    }
}
