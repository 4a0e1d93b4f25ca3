/*
 * Holds the route, goods and pickup details a customer enters for a special order put out for
 * bidding, and turns them into a flat map of request parameters. Callers fill the fields through
 * the setters, then call toMap once all values are set. toMap reads only through the getters and
 * adds optional fields only when they hold text. The region, address, receiver and time fields are
 * always put, even when they are null. The map is built fresh on each call and holds no link back
 * to the bean.
 */
package com.quariza.customer.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable bean with no validation; every value is kept as a String, including coordinates, prices
 * and counts, so any numeric checking must happen before the setters or on the receiving side.
 */
public class SpecialOrderBiddingBean {

    /**
     * 出发地经度
     */
    private String fetch_lng;
    /**
     * 出发地纬度
     */
    private String fetch_lat;
    /**
     * 目的地经度
     */
    private String receiver_lng;
    /**
     * 目的地纬度
     */
    private String receiver_lat;

    /**
     * 出发地区/县
     */
    private String fetch_area;
    /**
     * 目的地区/县
     */
    private String receiver_area;
    /**
     * 出发地省
     */
    private String fetch_province;
    /**
     * 出发地市
     */
    private String fetch_city;
    /**
     * 目的地省
     */
    private String receiver_province;
    /**
     * 目的地市
     */
    private String receiver_city;

    /**
     * 模式类型
     */
    private String type_mode;
    /**
     * 货物名称
     */
    private String goods_name;
    /**
     * 吨
     */
    private String goods_price_ton;
    /**
     * 立方
     */
    private String goods_price_cube;
    /**
     * 千克
     */
    private String goods_price_kg;

    /**
     * 单车装货数量
     */
    private String goods_num;

    /***
     * 出发时间
     */
    private String fetch_time;

    /**
     * 出发时间段
     */
    private String fetch_timeslot;

    /**
     * 出发地址
     */
    private String fetch_address;

    /**
     * 收货人名字
     */
    private String receiver_name;

    /**
     * 收货人地址
     */
    private String receiver_address;

    /**
     * 收货人电话
     */
    private String receiver_contact;

    /**
     * Coordinates stay as raw strings, so the format the caller passed in is kept unchanged.
     */
    public String getFetch_lng() {
        return fetch_lng;
    }

    public void setFetch_lng(String fetch_lng) {
        this.fetch_lng = fetch_lng;
    }

    public String getFetch_lat() {
        return fetch_lat;
    }

    public void setFetch_lat(String fetch_lat) {
        this.fetch_lat = fetch_lat;
    }

    public String getReceiver_lng() {
        return receiver_lng;
    }

    public void setReceiver_lng(String receiver_lng) {
        this.receiver_lng = receiver_lng;
    }

    public String getReceiver_lat() {
        return receiver_lat;
    }

    public void setReceiver_lat(String receiver_lat) {
        this.receiver_lat = receiver_lat;
    }

    public String getFetch_area() {
        return fetch_area;
    }

    public void setFetch_area(String fetch_area) {
        this.fetch_area = fetch_area;
    }

    public String getReceiver_area() {
        return receiver_area;
    }

    public void setReceiver_area(String receiver_area) {
        this.receiver_area = receiver_area;
    }

    public String getFetch_province() {
        return fetch_province;
    }

    public void setFetch_province(String fetch_province) {
        this.fetch_province = fetch_province;
    }

    public String getFetch_city() {
        return fetch_city;
    }

    public void setFetch_city(String fetch_city) {
        this.fetch_city = fetch_city;
    }

    public String getReceiver_province() {
        return receiver_province;
    }

    public void setReceiver_province(String receiver_province) {
        this.receiver_province = receiver_province;
    }

    public String getReceiver_city() {
        return receiver_city;
    }

    public void setReceiver_city(String receiver_city) {
        this.receiver_city = receiver_city;
    }

    public String getType_mode() {
        return type_mode;
    }

    public void setType_mode(String type_mode) {
        this.type_mode = type_mode;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * The three price fields for ton, cube and kg are independent; toMap sends whichever of them
     * hold text, so any number of them, from none to all three, can reach the request.
     */
    public String getGoods_price_ton() {
        return goods_price_ton;
    }

    public void setGoods_price_ton(String goods_price_ton) {
        this.goods_price_ton = goods_price_ton;
    }

    public String getGoods_price_cube() {
        return goods_price_cube;
    }

    public void setGoods_price_cube(String goods_price_cube) {
        this.goods_price_cube = goods_price_cube;
    }

    public String getGoods_price_kg() {
        return goods_price_kg;
    }

    public void setGoods_price_kg(String goods_price_kg) {
        this.goods_price_kg = goods_price_kg;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getFetch_time() {
        return fetch_time;
    }

    public void setFetch_time(String fetch_time) {
        this.fetch_time = fetch_time;
    }

    public String getFetch_timeslot() {
        return fetch_timeslot;
    }

    public void setFetch_timeslot(String fetch_timeslot) {
        this.fetch_timeslot = fetch_timeslot;
    }

    public String getFetch_address() {
        return fetch_address;
    }

    public void setFetch_address(String fetch_address) {
        this.fetch_address = fetch_address;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getReceiver_contact() {
        return receiver_contact;
    }

    public void setReceiver_contact(String receiver_contact) {
        this.receiver_contact = receiver_contact;
    }

    /**
     * Builds a new HashMap on each call, so key order is not kept and later changes to the bean do
     * not affect a map already returned. Fields that are always put can carry null values, which
     * HashMap accepts.
     */
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        params.put("type_mode", getType_mode());
        params.put("goods_name", getGoods_name());
        // TextUtils.isEmpty is true for both null and "", so an optional field left unset or set
        // to "" is left out entirely. For example, ton "20", cube "" and kg null yield only the
        // goods_price_ton key, with the value "20".
        if (!TextUtils.isEmpty(getGoods_price_ton())) {
            params.put("goods_price_ton", getGoods_price_ton());
        }
        if (!TextUtils.isEmpty(getGoods_price_cube())) {
            params.put("goods_price_cube", getGoods_price_cube());
        }
        if (!TextUtils.isEmpty(getGoods_price_kg())) {
            params.put("goods_price_kg", getGoods_price_kg());
        }
        // goods_num follows the same rule: it is sent only when non-empty, so a count of "0" is
        // still sent because it is not empty text.
        if (!TextUtils.isEmpty(getGoods_num())) {
            params.put("goods_num", getGoods_num());
        }
        // fetch_time is put unconditionally, so an unset value appears as the key fetch_time
        // mapped to null rather than being omitted.
        params.put("fetch_time", getFetch_time());
        // The timeslot is optional, unlike fetch_time above it; a blank slot drops the key, while
        // the time itself is always present.
        if (!TextUtils.isEmpty(getFetch_timeslot())) {
            params.put("fetch_timeslot", getFetch_timeslot());
        }
        // Address and receiver fields are put without checks; these keys always exist in the
        // result, each with its value or null.
        params.put("fetch_address", getFetch_address());
        params.put("receiver_name", getReceiver_name());
        params.put("receiver_address", getReceiver_address());
        params.put("receiver_contact", getReceiver_contact());
        // All six region keys, province, city and area for both ends, are always present, so the
        // map always holds at least these plus type_mode, goods_name, fetch_time, fetch_address
        // and the three receiver keys.
        params.put("fetch_province", getFetch_province());
        params.put("fetch_city", getFetch_city());
        params.put("fetch_area", getFetch_area());
        params.put("receiver_province", getReceiver_province());
        params.put("receiver_city", getReceiver_city());
        // No coordinate keys are put here; the four lat and lng fields are reachable only through
        // their getters.
        params.put("receiver_area", getReceiver_area());
        return params;
    }
}
