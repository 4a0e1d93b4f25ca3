/*
 * Holds the details of one goods shipment posting: cargo, origin and destination down to place
 * level, measurements, timing, receiver, payment and insurance flags. It turns them into request
 * parameters. The expected sequence is to construct it, which seeds defaults, fill fields through
 * the setters, then call toMap to get a flat String-to-String map keyed by the same snake_case
 * names. No field is validated or parsed, and every value is carried as a string.
 */
package com.quariza.customer.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Every field is a String, so Java serialization of an instance depends on no other type being
 * serializable.
 */
public class Goods implements Serializable {

    private String transport_mode;
    private String goods_name;
    private String goods_type;
    private String begin_province;
    private String begin_city;
    private String begin_place;
    private String end_province;
    private String end_city;
    private String end_place;
    private String meter;
    private String is_directiona;
    private String dir_match_user_id;
    /**
     * quote_time and loading_time are free strings with no date format checked here; only
     * quote_time gets an empty-string default.
     */
    private String quote_time;
    private String loading_time;
    private String is_insurance;
    private String receiver_name;
    private String receiver_phone;
    private String payment_method;

    /**
     * car_num and the three meter_ fields are not seeded by the constructor, so they stay null
     * until set.
     */
    private String car_num;
    private String car_type;//车型
    private String car_length;//车长度
    private String message;// 留言
    private String meter_ton;//  重货
    private String meter_kg;// 轻货
    private String meter_bulks;//泡货

    /**
     * begin_area and end_area default to "" in the constructor, unlike the province, city and
     * place fields, which stay null until set.
     */
    private String begin_area;
    private String end_area;

    /**
     * end_time, inlet_height, deposit_amount and ship_type all start as empty strings from the
     * constructor, so they read "" rather than null if never set.
     */
    private String end_time;
    private String inlet_height;
    private String deposit_amount;
    private String ship_type;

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

    /**
     * The constructor seeds defaults through the setters so that toMap emits "0" flags, a "heavy"
     * goods type and empty strings rather than null for these keys. Fields it leaves out stay
     * null: transport_mode, goods_name, the province, city and place fields, meter, loading_time,
     * and the receiver and payment fields.
     */
    public Goods() {
        setIs_directiona("0");
        setIs_insurance("0");
        setEnd_time("");
        // dir_match_user_id starts as "", so toMap sends the key with an empty value when it is
        // never set.
        setDir_match_user_id("");
        setShip_type("");
        setInlet_height("");
        setDeposit_amount("");
        setQuote_time("");
        // A posting that never calls setGoods_type is sent with goods_type "heavy".
        setGoods_type("heavy");
        setMessage("");
        setCar_type("");
        setCar_length("");
        setBegin_area("");
        setEnd_area("");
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

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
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

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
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

    public String getShip_type() {
        return ship_type;
    }

    public void setShip_type(String ship_type) {
        this.ship_type = ship_type;
    }

    public String getQuote_time() {
        return quote_time;
    }

    public void setQuote_time(String quote_time) {
        this.quote_time = quote_time;
    }

    public String getLoading_time() {
        return loading_time;
    }

    public void setLoading_time(String loading_time) {
        this.loading_time = loading_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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
     * toMap puts 27 distinct keys unconditionally, so the result always has 27 entries. HashMap
     * accepts null values, so an unset field appears as a key mapped to null rather than being
     * left out.
     */
    public Map<String, String> toMap() {
        // A new HashMap is built on each call, so the caller can change the result without
        // affecting the bean; its iteration order is unspecified and does not follow the order of
        // the puts.
        Map<String, String> param = new HashMap<>();
        // For example, for new Goods() with no setters called, goods_type maps to "heavy",
        // is_directiona and is_insurance to "0", and end_time, ship_type, message and both area
        // fields to "". transport_mode, goods_name and meter map to null.
        param.put("transport_mode", getTransport_mode());
        param.put("goods_name", getGoods_name());
        param.put("goods_type", getGoods_type());
        param.put("begin_province", getBegin_province());
        param.put("begin_city", getBegin_city());
        param.put("begin_area", getBegin_area());
        param.put("begin_place", getBegin_place());
        param.put("end_province", getEnd_province());
        param.put("end_city", getEnd_city());
        param.put("end_area", getEnd_area());
        param.put("end_place", getEnd_place());
        param.put("meter", getMeter());
        param.put("is_directiona", getIs_directiona());
        param.put("dir_match_user_id", getDir_match_user_id());
        param.put("ship_type", getShip_type());
        param.put("quote_time", getQuote_time());
        param.put("loading_time", getLoading_time());
        param.put("end_time", getEnd_time());
        param.put("receiver_name", getReceiver_name());
        param.put("receiver_phone", getReceiver_phone());
        param.put("payment_method", getPayment_method());
        param.put("is_insurance", getIs_insurance());
        param.put("inlet_height", getInlet_height());
        param.put("deposit_amount", getDeposit_amount());
        param.put("car_type", getCar_type());
        param.put("car_length", getCar_length());
        param.put("message", getMessage());
        return param;
    }

    public String getInlet_height() {
        return inlet_height;
    }

    public void setInlet_height(String inlet_height) {
        this.inlet_height = inlet_height;
    }

    public String getDeposit_amount() {
        return deposit_amount;
    }

    public void setDeposit_amount(String deposit_amount) {
        this.deposit_amount = deposit_amount;
    }
}
