/*
 * The constructor parses all three asset files into flat CommonAddress lists, then adds three
 * equal-width NumberPickers. Choosing a province refills the city wheel with the cities whose
 * parent id matches, and through showAreas refills the district wheel. Choosing a city refills
 * only the district wheel. Each refill resets that wheel to its first entry, and getAddress reads
 * the names at the current positions.
 */
package com.quariza.customer.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.address.City;
import com.quariza.customer.bean.address.CommonAddress;
import com.quariza.customer.bean.address.District;
import com.quariza.customer.bean.address.Province;
import com.quariza.customer.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and district wheels over the assets province.json, city.json and area.json.
 * The district wheel is hidden until setCounyPickerVisibile is called.
 */
public class CityPicker extends LinearLayout {

    private NumberPicker provincePicker, cityPicker, countyPicker;
    private List<CommonAddress> provinces = new ArrayList<>();
    private List<CommonAddress> allCities = new ArrayList<>();
    private List<CommonAddress> allAreas = new ArrayList<>();
    /**
     * These hold the entries now shown on the second and third wheels, so a wheel's value indexes
     * straight into them.
     */
    private List<CommonAddress> cities, areas;

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        JSONParser parser = new JSONParser();
        for (Province p : parser.getJSONParserResultProvince(FileUtils.readAssets(context, "province.json"))) {
            provinces.add(new CommonAddress(p.getProvince_id(), p.getProvince_name(), ""));
        }
        for (City c : parser.getJSONParserResultCity(FileUtils.readAssets(context, "city.json"))) {
            allCities.add(new CommonAddress(c.getCity_id(), c.getCity_name(), c.getFather_id()));
        }
        for (District d : parser.getJSONParserResultDistrict(FileUtils.readAssets(context, "area.json"))) {
            allAreas.add(new CommonAddress(d.getArea_id(), d.getArea_name(), d.getFather_id()));
        }
        provincePicker = addPicker(context);
        cityPicker = addPicker(context);
        countyPicker = addPicker(context);
        // The hidden district wheel is still refilled on every change, so it is current as soon as
        // setCounyPickerVisibile shows it.
        countyPicker.setVisibility(View.GONE);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showAreas();
            }
        });
        // showCities reads the province at the wheel's position, so it runs only after the
        // province wheel is filled.
        fill(provincePicker, provinces);
        showCities();
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's text field from taking focus and opening the
        // keyboard.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fill(NumberPicker picker, List<CommonAddress> list) {
        // A wheel always gets at least one row: for an empty list the array is a single "", shown
        // as one blank row.
        String[] names = new String[Math.max(list.size(), 1)];
        names[0] = "";
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        // The old displayed values are cleared before the range changes, so the old array and the
        // new range never disagree when, say, 20 cities become 3.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    private void showCities() {
        cities = CitycodeUtil.getSingleton().getCites(allCities, provinces.get(provincePicker.getValue()).getId());
        fill(cityPicker, cities);
        showAreas();
    }

    private void showAreas() {
        // A province with no cities gives no districts, instead of reading a city at position 0.
        areas = cities.isEmpty() ? new ArrayList<CommonAddress>()
                : CitycodeUtil.getSingleton().getArea(allAreas, cities.get(cityPicker.getValue()).getId());
        fill(countyPicker, areas);
    }

    private static String nameAt(List<CommonAddress> list, NumberPicker picker) {
        // For an empty list, the wheel's only row is the blank filler from fill, so "" is
        // returned.
        return list.isEmpty() ? "" : list.get(picker.getValue()).getName();
    }

    /**
     * The shown selection; the district is "" while its wheel is hidden.
     */
    public Address getAddress() {
        String district = countyPicker.getVisibility() == View.VISIBLE ? nameAt(areas, countyPicker) : "";
        return new Address(nameAt(provinces, provincePicker), nameAt(cities, cityPicker), district);
    }

    public void setCounyPickerVisibile() {
        countyPicker.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the area asset files; an empty or missing file gives an empty list.
     */
    public static class JSONParser {

        private Gson gson = new Gson();

        public List<Province> getJSONParserResultProvince(String json) {
            List<Province> list = gson.fromJson(json, new TypeToken<List<Province>>() {
            }.getType());
            // Gson returns null for empty input, and this fallback keeps the constructor's loops
            // running.
            return list == null ? new ArrayList<Province>() : list;
        }

        public List<City> getJSONParserResultCity(String json) {
            List<City> list = gson.fromJson(json, new TypeToken<List<City>>() {
            }.getType());
            return list == null ? new ArrayList<City>() : list;
        }

        public List<District> getJSONParserResultDistrict(String json) {
            List<District> list = gson.fromJson(json, new TypeToken<List<District>>() {
            }.getType());
            return list == null ? new ArrayList<District>() : list;
        }
    }
}
