/*
 * Shows a three-column province, city and district chooser built from JSON assets and returns the
 * chosen province and city to the caller. getaddressinfo() must run before the adapters are
 * filled, because it turns all three levels into CommonAddress lists that link each entry to its
 * parent through an id. clickCall() is the one callback shared by the three adapters, and it
 * refills the lower columns when a higher one is picked. The title-bar confirm action returns only
 * province and city, with an empty district.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.AreaAdapter;
import com.quariza.customer.adapter.CityAdapter;
import com.quariza.customer.adapter.ProvinceAdapter;
import com.quariza.customer.address.CityPicker;
import com.quariza.customer.address.CitycodeUtil;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.address.City;
import com.quariza.customer.bean.address.CommonAddress;
import com.quariza.customer.bean.address.District;
import com.quariza.customer.bean.address.Province;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.FileUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommonChooseAddress  extends BaseActivity implements ProvinceAdapter.AddressCallBack{
    private ListView lv_province;
    private ListView lv_city;
    private ListView lv_area;
    private TitleBar title_bar;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;
    private CitycodeUtil citycodeUtil;
    /**
     * Parsed asset data, used only while building the flattened lists below.
     */
    private List<Province> province_list_new=new ArrayList<>();
    private List<City> city_list_new =new ArrayList<>();
    private List<District> district_list_new =new ArrayList<>();
    /**
     * Flattened levels: each entry holds an id, a name and the id of its parent.
     */
    private List<CommonAddress> provinceList=new ArrayList<>();
    private List<CommonAddress> cityList=new ArrayList<>();
    private List<CommonAddress> areaList=new ArrayList<>();
    /**
     * Names sent back on confirm; currentCity is cleared whenever a new province is picked.
     */
    private String currentProvice;
    private String currentCity;
    /**
     * Shared "不限" row with id and parent id "-2", put at the top of the district column after a
     * city is picked.
     */
    private CommonAddress noLimitAddress;
    @Override
    protected void initViews() {
        // Must run first: the adapter setup below reads provinceList and cityList.
        getaddressinfo();
        title_bar= (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitleBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is refused with a toast until both province and city are set, which
                // means a city must be picked again after each province change.
                if (!TextUtils.isEmpty(currentProvice)&&!TextUtils.isEmpty(currentCity)){
                    // The district is passed as "", so a district picked in the third column is
                    // never returned.
                    Address address=new Address(currentProvice,currentCity,"");

                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable(Constants.PASS_ADDRESS,address);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    Utils.showToast("地区未选择完成");
                }

            }
        });
        citycodeUtil=CitycodeUtil.getSingleton();
        lv_area= (ListView) findViewById(R.id.lv_area);
        lv_city= (ListView) findViewById(R.id.lv_city);
        lv_province= (ListView) findViewById(R.id.lv_province);
        provinceAdapter=new ProvinceAdapter(this,true);
        cityAdapter=new  CityAdapter(this);
        areaAdapter=new  AreaAdapter(this);
        lv_province.setAdapter(provinceAdapter);
        lv_city.setAdapter(cityAdapter);
        lv_area.setAdapter(areaAdapter);
        provinceAdapter.setAddressCallBack(this);
        cityAdapter.setAddressCallBack(this);
        areaAdapter.setAddressCallBack(this);
        noLimitAddress=new CommonAddress("-2","不限","-2");
        // Starts with the first province and its first city selected; this needs the province
        // asset to parse to at least one entry and that province to have at least one city.
        provinceAdapter.setSelect(0);
        cityAdapter.setSelect(0);
        provinceAdapter.setData(provinceList);
        currentProvice=provinceList.get(0).getName();
        List<CommonAddress> cityCommonAdress=citycodeUtil.getCites(cityList,provinceList.get(0).getId());
        cityAdapter.setData(cityCommonAdress);
        currentCity=cityCommonAdress.get(0).getName();
        // The first district list is shown without the "不限" row, which clickCall adds only after a
        // city is clicked.
        areaAdapter.setData(citycodeUtil.getArea(areaList,cityCommonAdress.get(0).getId()));
    }

    private void getaddressinfo() {
        CityPicker.JSONParser jsonParser =new CityPicker.JSONParser();
        String province_str= FileUtils.readAssets(this,"province.json");
        String city_str= FileUtils.readAssets(this,"city.json");
        String dis_str= FileUtils.readAssets(this,"area.json");
        province_list_new =jsonParser.getJSONParserResultProvince(province_str);
        city_list_new = jsonParser.getJSONParserResultCity(city_str);
        district_list_new =jsonParser.getJSONParserResultDistrict(dis_str);
        for (int i=0;i< province_list_new.size();i++){
            Province province= province_list_new.get(i);
            // Provinces get an empty parent id because they are the top level.
            CommonAddress address=new CommonAddress(province.getProvince_id(),province.getProvince_name(),"");
            provinceList.add(address);
        }
        for (int i=0;i< city_list_new.size();i++){
            City city= city_list_new.get(i);
            CommonAddress address=new CommonAddress(city.getCity_id(),city.getCity_name(),city.getFather_id());
            cityList.add(address);
        }
        for (int i=0;i< district_list_new.size();i++){
            District district= district_list_new.get(i);
            CommonAddress address=new CommonAddress(district.getArea_id(),district.getArea_name(),district.getFather_id());
            areaList.add(address);
        }


    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_common_choose_address;
    }

    @Override
    public void clickCall(CommonAddress commonAddress,int type ,int position) {
        // Type 0 is handled as a city pick: it sets currentCity, clears the district selection and
        // reloads the districts whose parent is this city's id.
        if (type==0){
            currentCity=commonAddress.getName();
            cityAdapter.setSelect(position);
            areaAdapter.setSelect(-1);
            List<CommonAddress> cityCommonAdress=citycodeUtil.getCites(areaList,commonAddress.getId());
            // The shared "不限" row is put in front of the loaded districts.
            cityCommonAdress.add(0,noLimitAddress);
            areaAdapter.setData(cityCommonAdress);
        }

        else if (type==1){
            // Type 1 is handled as a province pick: it resets the city, clears the lower
            // selections and empties the district column by passing null.
            currentProvice=commonAddress.getName();
            currentCity="";
            provinceAdapter.setSelect(position);
            cityAdapter.setSelect(-1);
            areaAdapter.setSelect(-1);
            List<CommonAddress> cityCommonAdress=citycodeUtil.getCites(cityList,commonAddress.getId());
            cityAdapter.setData(cityCommonAdress);
            areaAdapter.setData(null);
        }
        else {
            // Any other type only marks the district row; it changes neither currentProvice nor
            // currentCity.
            areaAdapter.setSelect(position);
        }

    }
}
