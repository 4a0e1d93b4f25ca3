/*
 * Holds a request to book vehicles for goods: the route with optional coordinates, vehicle type,
 * length and count, cargo quantities, loading time, a direct-match contact, receiver and payment.
 * It flattens these for sending. Construction seeds a few defaults, the setters fill the rest, and
 * toMap builds a fresh String-to-String map. toMap writes the route and vehicle keys every time,
 * but adds most other keys only when TextUtils.isEmpty reports the value is neither null nor
 * zero-length.
 */
package com.quariza.customer.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Every field is a String, so Java serialization of an instance depends on no other type being
 * serializable.
 */
public class GoodsCar implements Serializable {

    private String transport_mode;
    private String goods_name;
    private String begin_province;
    private String begin_city;
    private String begin_place;
    private String end_province;
    private String end_city;
    private String end_place;
    private String is_directiona;
    private String dir_match_user_id;

    private String loading_time;
    private String is_insurance;
    private String receiver_name;
    private String receiver_phone;
    private String payment_method;

    private String car_num;
    private String car_type;//车型
    private String car_length;//车长度
    private String message;// 留言
    private String meter_ton;//  重货
    private String meter_kg;// 轻货
    private String meter_bulks;//泡货

    private String begin_area;
    private String end_area;

    /**
     * Coordinates are kept as strings and passed through without parsing or range checks. Each of
     * the four is sent only if non-empty, so a longitude can be present without its latitude.
     */
    private String begin_lng;//客户添加的地址  开始的经纬度
    private String begin_lat;
    private String end_lng;//客户添加的地址  结束的经纬度
    private String end_lat;
    /**
     * dir_match_phone and dir_match_name are not seeded by the constructor, so they stay null and
     * are left out of toMap until set.
     */
    private String dir_match_phone;
    private String dir_match_name;
    private String loading_timeslot;

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    /**
     * types is null until set, so toMap leaves it out by default; setting it to "" also leaves it
     * out.
     */
    private  String types;//可运货物

    /**
     * car_num starts at "1", so toMap always sends a count even if setCar_num is never called.
     * is_directiona and is_insurance start as "0", which is non-empty and so sent unless cleared.
     * dir_match_user_id starts as "", which toMap skips.
     */
    public GoodsCar() {
        setIs_directiona("0");
        setIs_insurance("0");
        setDir_match_user_id("");
        setMessage("");
        setCar_type("");
        setCar_length("");
        setCar_num("1");
    }


    public String getLoading_timeslot() {
        return loading_timeslot;
    }

    public void setLoading_timeslot(String loading_timeslot) {
        this.loading_timeslot = loading_timeslot;
    }

    public String getBegin_lng() {
        return begin_lng;
    }

    public void setBegin_lng(String begin_lng) {
        this.begin_lng = begin_lng;
    }

    public String getBegin_lat() {
        return begin_lat;
    }

    public void setBegin_lat(String begin_lat) {
        this.begin_lat = begin_lat;
    }

    public String getEnd_lng() {
        return end_lng;
    }

    public void setEnd_lng(String end_lng) {
        this.end_lng = end_lng;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public void setEnd_lat(String end_lat) {
        this.end_lat = end_lat;
    }

    public String getDir_match_phone() {
        return dir_match_phone;
    }

    public void setDir_match_phone(String dir_match_phone) {
        this.dir_match_phone = dir_match_phone;
    }

    public String getDir_match_name() {
        return dir_match_name;
    }

    public void setDir_match_name(String dir_match_name) {
        this.dir_match_name = dir_match_name;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getMeter_ton() {
        return meter_ton;
    }

    public void setMeter_ton(String meter_ton) {
        this.meter_ton = meter_ton;
    }

    public String getMeter_bulks() {
        return meter_bulks;
    }

    public void setMeter_bulks(String meter_bulks) {
        this.meter_bulks = meter_bulks;
    }

    public String getMeter_kg() {
        return meter_kg;
    }

    public void setMeter_kg(String meter_kg) {
        this.meter_kg = meter_kg;
    }


    public String getBegin_area() {
        return begin_area;
    }

    public void setBegin_area(String begin_area) {
        this.begin_area = begin_area;
    }

    public String getEnd_area() {
        return end_area;
    }

    public void setEnd_area(String end_area) {
        this.end_area = end_area;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getTransport_mode() {
        return transport_mode;
    }

    public void setTransport_mode(String transport_mode) {
        this.transport_mode = transport_mode;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getBegin_province() {
        return begin_province;
    }

    public void setBegin_province(String begin_province) {
        this.begin_province = begin_province;
    }

    public String getBegin_city() {
        return begin_city;
    }

    public void setBegin_city(String begin_city) {
        this.begin_city = begin_city;
    }

    public String getBegin_place() {
        return begin_place;
    }

    public void setBegin_place(String begin_place) {
        this.begin_place = begin_place;
    }

    public String getEnd_province() {
        return end_province;
    }

    public void setEnd_province(String end_province) {
        this.end_province = end_province;
    }

    public String getEnd_city() {
        return end_city;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public String getEnd_place() {
        return end_place;
    }

    public void setEnd_place(String end_place) {
        this.end_place = end_place;
    }

    public String getIs_directiona() {
        return is_directiona;
    }

    public void setIs_directiona(String is_directiona) {
        this.is_directiona = is_directiona;
    }

    public String getDir_match_user_id() {
        return dir_match_user_id;
    }

    public void setDir_match_user_id(String dir_match_user_id) {
        this.dir_match_user_id = dir_match_user_id;
    }

    public String getLoading_time() {
        return loading_time;
    }

    public void setLoading_time(String loading_time) {
        this.loading_time = loading_time;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getIs_insurance() {
        return is_insurance;
    }

    public void setIs_insurance(String is_insurance) {
        this.is_insurance = is_insurance;
    }

    /**
     * The eight begin_ and end_ location keys plus car_type, car_length, message and car_num are
     * always put, even when null. The other twenty keys are put only when their value is
     * non-empty, so the map holds between 12 and 32 entries.
     */
    public Map<String, String> toMap() {
        Map<String, String> param = new HashMap<>();
        // TextUtils.isEmpty is true only for null and for a zero-length string; a value made of
        // spaces counts as non-empty and is sent.
        if (!TextUtils.isEmpty(getTransport_mode()))
            param.put("transport_mode", getTransport_mode());
        if (!TextUtils.isEmpty(getGoods_name()))
            param.put("goods_name", getGoods_name());
        // The location keys are unconditional and the constructor does not seed them, so an unset
        // begin_area, for example, is sent as a key mapped to null.
        param.put("begin_province", getBegin_province());
        param.put("begin_city", getBegin_city());
        param.put("begin_area", getBegin_area());
        param.put("begin_place", getBegin_place());
        param.put("end_province", getEnd_province());
        param.put("end_city", getEnd_city());
        param.put("end_area", getEnd_area());
        param.put("end_place", getEnd_place());

        if (!TextUtils.isEmpty(getLoading_timeslot()))
            param.put("loading_timeslot", getLoading_timeslot());

        if (!TextUtils.isEmpty(getTypes()))
            param.put("types", getTypes());

        // Because is_directiona defaults to "0", this check passes on a fresh object; only setting
        // it to null or "" drops the key.
        if (!TextUtils.isEmpty(getIs_directiona()))
            param.put("is_directiona", getIs_directiona());
        // dir_match_user_id defaults to "", so on a fresh object this key is skipped while
        // is_directiona is sent.
        if (!TextUtils.isEmpty(getDir_match_user_id()))
            param.put("dir_match_user_id", getDir_match_user_id());
        if (!TextUtils.isEmpty(getDir_match_phone()))
            param.put("dir_match_phone", getDir_match_phone());
        if (!TextUtils.isEmpty(getDir_match_name()))
            param.put("dir_match_name", getDir_match_name());
        if (!TextUtils.isEmpty(getLoading_time()))
            param.put("loading_time", getLoading_time());
        if (!TextUtils.isEmpty(getReceiver_name()))
            param.put("receiver_name", getReceiver_name());
        if (!TextUtils.isEmpty(getReceiver_phone()))
            param.put("receiver_phone", getReceiver_phone());
        if (!TextUtils.isEmpty(getPayment_method()))
            param.put("payment_method", getPayment_method());
        if (!TextUtils.isEmpty(getIs_insurance()))
            param.put("is_insurance", getIs_insurance());
        // For example, new GoodsCar().toMap() yields 14 entries: car_type, car_length and message
        // as "", car_num as "1", is_directiona and is_insurance as "0", and the eight location
        // keys as null.
        param.put("car_type", getCar_type());
        param.put("car_length", getCar_length());
        param.put("message", getMessage());
        param.put("car_num", getCar_num());
        // The three cargo quantities are checked independently, so any mix of them may be sent,
        // including none.
        if (!TextUtils.isEmpty(getMeter_ton()))
            param.put("meter_ton", getMeter_ton());
        if (!TextUtils.isEmpty(getMeter_kg()))
            param.put("meter_kg", getMeter_kg());
        if (!TextUtils.isEmpty(getMeter_bulks()))
            param.put("meter_bulks", getMeter_bulks());

        if (!TextUtils.isEmpty(getBegin_lng()))
            param.put("begin_lng", getBegin_lng());
        if (!TextUtils.isEmpty(getBegin_lat()))
            param.put("begin_lat", getBegin_lat());
        if (!TextUtils.isEmpty(getEnd_lng()))
            param.put("end_lng", getEnd_lng());
        if (!TextUtils.isEmpty(getEnd_lat()))
            param.put("end_lat", getEnd_lat());
        // A new map is returned on each call; HashMap gives no iteration order, so consumers must
        // look keys up by name.
        return param;
    }
}
