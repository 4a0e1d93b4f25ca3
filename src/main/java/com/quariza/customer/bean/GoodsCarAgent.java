/*
 * Collects a goods shipment request as Strings: start and end address parts, coordinates, goods
 * name, three measure values, vehicle count, type and length, a message and two mode values. It
 * then turns them into a flat String map with toMap. The constructor seeds defaults and the
 * setters overwrite fields one at a time. toMap reads every field through its getter at call time,
 * so it reflects only the setters called before it. Being Serializable, an instance can be written
 * out whole and read back with the same values.
 */
package com.quariza.customer.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GoodsCarAgent implements Serializable {
    /**
     * Optional in toMap: it is left out of the map when null or empty, although the constructor
     * starts it at "1".
     */
    private String types;

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    /**
     * Starts message, car_type and car_length as empty strings, car_num and types as "1", and
     * transport_mode as "car"; every other field stays null until set. Because message starts as
     * "" rather than null, toMap sends an empty message unless one is set.
     */
    public GoodsCarAgent() {
        setMessage("");
        setCar_type("");
        setCar_length("");
        setCar_num("1");
        setTypes("1");
        setTransport_mode("car");
    }

    private String begin_province;
    private String begin_city;
    private String begin_area;
    private String begin_place;
    /**
     * Coordinates are held as Strings here and copied into the map unparsed, so no number format
     * is checked on the way in or out.
     */
    private String begin_lng;
    private String begin_lat;
    private String end_lng;
    private String end_lat;
    private String end_province;
    private String end_city;
    private String end_area;
    private String end_place;
    private String goods_name;
    /**
     * The three measure fields are each optional: toMap includes only the non-empty ones, so a
     * request can carry one, two, all three or none of them.
     */
    private String meter_ton;
    private String meter_bulks;
    private String meter_kg;
    private String car_num;
    private String car_type;
    private String car_length;
    private String message;
    private String transport_mode;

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

    /**
     * Builds a new HashMap on every call, keyed by the same names as the fields. types and the
     * three meter_* values are added only when TextUtils.isEmpty is false, that is, not null and
     * not length 0. Every other key is always put, even with a null value, which HashMap allows.
     * Example: a fresh instance with only setMeter_ton("5") gives types "1", meter_ton "5", no
     * meter_kg or meter_bulks key, goods_name mapped to null and message mapped to "".
     */
    public Map<String, String> toMap() {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(getTypes())) {
            param.put("types", getTypes());
        }
        param.put("transport_mode", getTransport_mode());
        param.put("goods_name", getGoods_name());
        param.put("begin_province", getBegin_province());
        param.put("begin_city", getBegin_city());
        param.put("begin_area", getBegin_area());
        param.put("begin_place", getBegin_place());
        param.put("end_province", getEnd_province());
        param.put("end_city", getEnd_city());
        param.put("end_area", getEnd_area());
        param.put("end_place", getEnd_place());
        if (!TextUtils.isEmpty(getMeter_ton())) {
            param.put("meter_ton", getMeter_ton());
        }
        if (!TextUtils.isEmpty(getMeter_kg())) {
            param.put("meter_kg", getMeter_kg());
        }
        if (!TextUtils.isEmpty(getMeter_bulks())) {
            param.put("meter_bulks", getMeter_bulks());
        }
        // Unlike the measures, the car fields are put without a check. Because of the
        // constructor's defaults they map to "1", "" and "" unless changed.
        param.put("car_num", getCar_num());
        param.put("car_type", getCar_type());
        param.put("car_length", getCar_length());

        param.put("begin_lng", getBegin_lng());
        param.put("begin_lat", getBegin_lat());
        param.put("end_lng", getEnd_lng());
        param.put("end_lat", getEnd_lat());

        param.put("message", getMessage());

        return param;
    }
}
