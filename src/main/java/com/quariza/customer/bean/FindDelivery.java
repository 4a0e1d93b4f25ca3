/*
 * Read-only cargo listing used by the list and the detail screens. It holds the route as province,
 * city and area at each end, the goods and vehicle needs, the timing and payment, the contact, and
 * the carrier's logistics fields. There are only getters, so every value comes from parsed data.
 * Numeric-looking fields such as weight and the coordinates stay text and must be parsed before
 * use.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 找货列表与详情中的货源。Times are Unix seconds.
 */
public class FindDelivery implements Serializable {

    private String id;
    private String order_number;
    /**
     * status, expired and types are ints, so a value missing from the data reads as 0.
     */
    private int status;
    private int expired;
    private int types;
    private String begin_province;
    private String begin_city;
    private String begin_area;
    private String end_province;
    private String end_city;
    private String end_area;
    /**
     * The four coordinates are text here, and a map needs them parsed to double. LocationBean, for
     * example, takes begin lat, begin lng, end lat and end lng in that order.
     */
    private String begin_lat;
    private String begin_lng;
    private String end_lat;
    private String end_lng;
    private String goods_name;
    private String goods_type;
    /**
     * weight and the meter_ fields are text, so an empty or non-numeric value only fails when a
     * caller parses it.
     */
    private String weight;
    private String meter_ton;
    private String meter_kg;
    private String meter_bulks;
    private String car_type;
    private String car_length;
    private String car_num;
    /**
     * The three times are long seconds, but java.util.Date wants milliseconds, so multiply by 1000
     * first: 1500000000 becomes 1500000000000.
     */
    private long add_time;
    private long update_time;
    private long loading_time;
    /**
     * The time slot is free text kept beside loading_time; it is not part of that number.
     */
    private String loading_timeslot;
    private String payment_method;
    private String message;
    private String user_name;
    private String name;
    private String phone;
    private String logistics_status;
    private String logistics_name;
    private String logistics_avatar;

    public String getId() {
        return id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public int getStatus() {
        return status;
    }

    public int getExpired() {
        return expired;
    }

    public int getTypes() {
        return types;
    }

    public String getBegin_province() {
        return begin_province;
    }

    public String getBegin_city() {
        return begin_city;
    }

    public String getBegin_area() {
        return begin_area;
    }

    public String getEnd_province() {
        return end_province;
    }

    public String getEnd_city() {
        return end_city;
    }

    public String getEnd_area() {
        return end_area;
    }

    public String getBegin_lat() {
        return begin_lat;
    }

    public String getBegin_lng() {
        return begin_lng;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public String getEnd_lng() {
        return end_lng;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getWeight() {
        return weight;
    }

    public String getMeter_ton() {
        return meter_ton;
    }

    public String getMeter_kg() {
        return meter_kg;
    }

    public String getMeter_bulks() {
        return meter_bulks;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getCar_length() {
        return car_length;
    }

    public String getCar_num() {
        return car_num;
    }

    public long getAdd_time() {
        return add_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public long getLoading_time() {
        return loading_time;
    }

    public String getLoading_timeslot() {
        return loading_timeslot;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getMessage() {
        return message;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getLogistics_status() {
        return logistics_status;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public String getLogistics_avatar() {
        return logistics_avatar;
    }
}
