/*
 * Carries one special-car order, with flat fields for several groups. These are the goods with
 * numeric per-ton, per-cube and per-kg prices; start and end places with coordinates; pickup and
 * receiver details with long times and text time slots; and driver and logistics details, quote
 * figures and a state code. Every member is a plain accessor over a private field, so nothing is
 * computed and no field is kept consistent with another. For example, goods_price_ton is a double
 * while price_ton is a separate String, and neither is derived from the other. Every field is a
 * primitive or a String, so default Java serialization can write an instance without needing any
 * other class to be serializable.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 描述：专车订单
 */
public class SpecialOrderBean implements Serializable {
    /**
     * No serialVersionUID is declared, so adding or changing a field changes the serialized form
     * that Java derives for this class. The goods name may be null.
     */
    private String goods_name;
    /**
     * Nothing in this class multiplies the quantity by a unit price. Setting goods_num to 3.0 and
     * goods_price_ton to 200.0 leaves freight_price exactly as it was, null unless set.
     */
    private double goods_num;//体积
    /**
     * These three unit prices are doubles that default to 0.0. The String fields price_ton,
     * price_cube and price_kg are separate values that are not kept in step with them.
     */
    private double goods_price_ton;
    private double goods_price_cube;
    private double goods_price_kg;

    /**
     * The coordinates default to 0.0, so an order with no start location set reads as position
     * 0,0.
     */
    private double begin_lat;//始发地经纬度
    private double begin_lng;

    /**
     * City, province, area and place are four independent text parts. Nothing here joins them into
     * one address or checks that they agree.
     */
    private String begin_city;  //始发地 市
    private String begin_province;
    private String end_city;
    private String end_province;
    private String end_place;//目的地地址
    private String end_area;//目的地区域
    private double end_lat;
    private double end_lng;
    private String begin_place;
    private String begin_area;

    /**
     * Text versions of the per-ton and per-cube prices, stored independently of goods_price_ton
     * and goods_price_cube.
     */
    private String price_ton;
    private String price_cube;
    /**
     * A primitive int that reads 0 until set. It is separate from so_id, and setting one leaves
     * the other untouched.
     */
    private int id;
    /**
     * Any int is accepted; no set of valid modes is checked here.
     */
    private int type_mode;
    /**
     * The start contact has both a way and a tel field. Each is set on its own, and neither fills
     * in the other.
     */
    private String start_contact_name;//始发地联系人姓名
    private String start_contact_way;//始发地联系人电话

    /**
     * The receiver name, contact and address are separate from the end_contact and end_place
     * fields. They also do not depend on receiver_area, receiver_city and receiver_province, and
     * nothing copies values between these groups.
     */
    private String receiver_name;//收货人姓名
    private String receiver_contact;//收货人电话
    private String receiver_address;//收货地址
    /**
     * The pickup time is held twice: as a long and as a text time slot. Setting one does not
     * update the other; the long reads 0 and the slot null until set.
     */
    private long fetch_time;//取货时间
    private String fetch_timeslot;//取货时间段
    /**
     * The receipt time follows the same pattern as pickup. The long and the slot string are
     * independent and default to 0 and null.
     */
    private long delivery_time;//收货时间
    private String delivery_timeslot;//收货时间段
    /**
     * The pickup contact fields are independent of start_contact_name and start_contact_way, even
     * when both describe the same party.
     */
    private String fetch_contact;//取货联系人电话
    private String fetch_name;//取货联系人姓名
    private String fetch_address;//取货地址
    private String transit_time;//预计运输时间

    /**
     * Held as text, while pay_time and update_time are longs, so callers handle the two kinds of
     * time differently.
     */
    private String departure_time;//起停时间
    private String nid;//订单号
    /**
     * Reads 0 until setPay_time is called, and any long is accepted.
     */
    private long pay_time;//支付时间
    /**
     * One int covers both the order and its detail state. Any value is accepted, and no transition
     * between states is enforced here.
     */
    private int state;//订单和明细状态
    private long update_time;//更新时间

    /**
     * Text fields that are never parsed here, kept apart from the numeric goods_price_kg.
     */
    private String start_price;
    private String price_kg;
    /**
     * Stored as given and never recomputed from the goods quantity or any unit price, so it can
     * disagree with those fields.
     */
    private String freight_price;//运费
    /**
     * A separate int from id. Both default to 0, so an unset so_id cannot be told apart from 0.
     */
    private int so_id;//订单id
    private String end_contact_name;//目的地联系人姓名
    private String end_contact_way;//目的地联系人电话

    private String carry_area;//装卸范围
    private String carry_price;//装卸货费用
    private String delivery_area;//送货范围
    private String delivery_price;//送货费用
    /**
     * The driver and logistics details are flat Strings rather than a nested object. That keeps
     * the order's serialized form free of other classes.
     */
    private String driver_avatar;//司机 车 头像
    private String driver_name;
    private String driver_phone;
    private String driver_logistics_name;
    private String driver_logistics_status;
    private String receiver_area;
    private String receiver_city;
    private String receiver_province;
    private String fetch_area;
    private String fetch_province;//取货地址所在省份
    /**
     * A primitive int that reads 0 until set. Negative values are not rejected.
     */
    private int car_num;//车数量
    /**
     * The end contact also has both a tel field and a way field, each set independently.
     */
    private String end_contact_tel;
    private String start_contact_tel;
    private String driver_logistics_avatar;
    private String driver_logistics_tablets;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(long delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDelivery_timeslot() {
        return delivery_timeslot;
    }

    public void setDelivery_timeslot(String delivery_timeslot) {
        this.delivery_timeslot = delivery_timeslot;
    }

    public String getEnd_contact_tel() {
        return end_contact_tel;
    }

    public void setEnd_contact_tel(String end_contact_tel) {
        this.end_contact_tel = end_contact_tel;
    }

    public String getStart_contact_tel() {
        return start_contact_tel;
    }

    public void setStart_contact_tel(String start_contact_tel) {
        this.start_contact_tel = start_contact_tel;
    }

    public int getCar_num() {
        return car_num;
    }

    public void setCar_num(int car_num) {
        this.car_num = car_num;
    }

    /**
     * The count and the lowest quote are both text. Numeric comparison or sorting needs parsing,
     * and nothing ties a quote_count of "0" to an empty quote_min.
     */
    private String quote_count;//报价数量
    private String quote_min;//最低报价

    public String getQuote_count() {
        return quote_count;
    }

    public void setQuote_count(String quote_count) {
        this.quote_count = quote_count;
    }

    public String getQuote_min() {
        return quote_min;
    }

    public void setQuote_min(String quote_min) {
        this.quote_min = quote_min;
    }

    public String getReceiver_area() {
        return receiver_area;
    }

    public void setReceiver_area(String receiver_area) {
        this.receiver_area = receiver_area;
    }

    public String getReceiver_city() {
        return receiver_city;
    }

    public void setReceiver_city(String receiver_city) {
        this.receiver_city = receiver_city;
    }

    public String getReceiver_province() {
        return receiver_province;
    }

    public void setReceiver_province(String receiver_province) {
        this.receiver_province = receiver_province;
    }

    public String getFetch_area() {
        return fetch_area;
    }

    public void setFetch_area(String fetch_area) {
        this.fetch_area = fetch_area;
    }

    public String getFetch_city() {
        return fetch_city;
    }

    public void setFetch_city(String fetch_city) {
        this.fetch_city = fetch_city;
    }

    public String getFetch_province() {
        return fetch_province;
    }

    public void setFetch_province(String fetch_province) {
        this.fetch_province = fetch_province;
    }

    /**
     * Declared after its accessors, which has no effect on them. It is independent of
     * receiver_city and begin_city.
     */
    private String fetch_city;

    public String getDriver_logistics_avatar() {
        return driver_logistics_avatar;
    }

    public void setDriver_logistics_avatar(String driver_logistics_avatar) {
        this.driver_logistics_avatar = driver_logistics_avatar;
    }

    public String getDriver_logistics_tablets() {
        return driver_logistics_tablets;
    }

    public void setDriver_logistics_tablets(String driver_logistics_tablets) {
        this.driver_logistics_tablets = driver_logistics_tablets;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getPrice_kg() {
        return price_kg;
    }

    public void setPrice_kg(String price_kg) {
        this.price_kg = price_kg;
    }

    public String getFreight_price() {
        return freight_price;
    }

    public void setFreight_price(String freight_price) {
        this.freight_price = freight_price;
    }

    public String getStart_contact_way() {
        return start_contact_way;
    }

    public void setStart_contact_way(String start_contact_way) {
        this.start_contact_way = start_contact_way;
    }

    public String getEnd_contact_way() {
        return end_contact_way;
    }

    public void setEnd_contact_way(String end_contact_way) {
        this.end_contact_way = end_contact_way;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getGoods_num() {
        return goods_num;
    }

    /**
     * Accepts any double, including zero, negative values and NaN.
     */
    public void setGoods_num(double goods_num) {
        this.goods_num = goods_num;
    }

    public double getGoods_price_cube() {
        return goods_price_cube;
    }

    public void setGoods_price_cube(double goods_price_cube) {
        this.goods_price_cube = goods_price_cube;
    }

    public double getGoods_price_kg() {
        return goods_price_kg;
    }

    public void setGoods_price_kg(double goods_price_kg) {
        this.goods_price_kg = goods_price_kg;
    }

    public double getGoods_price_ton() {
        return goods_price_ton;
    }

    public void setGoods_price_ton(double goods_price_ton) {
        this.goods_price_ton = goods_price_ton;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_contact() {
        return receiver_contact;
    }

    public void setReceiver_contact(String receiver_contact) {
        this.receiver_contact = receiver_contact;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public long getFetch_time() {
        return fetch_time;
    }

    public void setFetch_time(long fetch_time) {
        this.fetch_time = fetch_time;
    }

    public String getFetch_timeslot() {
        return fetch_timeslot;
    }

    public void setFetch_timeslot(String fetch_timeslot) {
        this.fetch_timeslot = fetch_timeslot;
    }

    public String getFetch_contact() {
        return fetch_contact;
    }

    public void setFetch_contact(String fetch_contact) {
        this.fetch_contact = fetch_contact;
    }

    public String getFetch_name() {
        return fetch_name;
    }

    public void setFetch_name(String fetch_name) {
        this.fetch_name = fetch_name;
    }

    public String getFetch_address() {
        return fetch_address;
    }

    public void setFetch_address(String fetch_address) {
        this.fetch_address = fetch_address;
    }

    public int getType_mode() {
        return type_mode;
    }

    public void setType_mode(int type_mode) {
        this.type_mode = type_mode;
    }

    public String getTransit_time() {
        return transit_time;
    }

    public void setTransit_time(String transit_time) {
        this.transit_time = transit_time;
    }

    public String getStart_contact_name() {
        return start_contact_name;
    }

    public void setStart_contact_name(String start_contact_name) {
        this.start_contact_name = start_contact_name;
    }

    public String getEnd_contact_name() {
        return end_contact_name;
    }

    public void setEnd_contact_name(String end_contact_name) {
        this.end_contact_name = end_contact_name;
    }

    public String getCarry_area() {
        return carry_area;
    }

    public void setCarry_area(String carry_area) {
        this.carry_area = carry_area;
    }

    public String getCarry_price() {
        return carry_price;
    }

    public void setCarry_price(String carry_price) {
        this.carry_price = carry_price;
    }

    public String getDelivery_area() {
        return delivery_area;
    }

    public void setDelivery_area(String delivery_area) {
        this.delivery_area = delivery_area;
    }

    public String getDelivery_price() {
        return delivery_price;
    }

    public void setDelivery_price(String delivery_price) {
        this.delivery_price = delivery_price;
    }

    public String getPrice_ton() {
        return price_ton;
    }

    public void setPrice_ton(String price_ton) {
        this.price_ton = price_ton;
    }

    public String getPrice_cube() {
        return price_cube;
    }

    public void setPrice_cube(String price_cube) {
        this.price_cube = price_cube;
    }

    public double getBegin_lat() {
        return begin_lat;
    }

    public void setBegin_lat(double begin_lat) {
        this.begin_lat = begin_lat;
    }

    public double getBegin_lng() {
        return begin_lng;
    }

    public void setBegin_lng(double begin_lng) {
        this.begin_lng = begin_lng;
    }

    public double getEnd_lat() {
        return end_lat;
    }

    public void setEnd_lat(double end_lat) {
        this.end_lat = end_lat;
    }

    public double getEnd_lng() {
        return end_lng;
    }

    public void setEnd_lng(double end_lng) {
        this.end_lng = end_lng;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * Returns 0 when no so_id was set.
     */
    public int getSo_id() {
        return so_id;
    }

    public void setSo_id(int so_id) {
        this.so_id = so_id;
    }

    public String getEnd_area() {
        return end_area;
    }

    public void setEnd_area(String end_area) {
        this.end_area = end_area;
    }

    public String getEnd_place() {
        return end_place;
    }

    public void setEnd_place(String end_place) {
        this.end_place = end_place;
    }

    public String getBegin_area() {
        return begin_area;
    }

    public void setBegin_area(String begin_area) {
        this.begin_area = begin_area;
    }

    public String getBegin_place() {
        return begin_place;
    }

    public void setBegin_place(String begin_place) {
        this.begin_place = begin_place;
    }

    public String getBegin_city() {
        return begin_city;
    }

    public void setBegin_city(String begin_city) {
        this.begin_city = begin_city;
    }

    public String getBegin_province() {
        return begin_province;
    }

    public void setBegin_province(String begin_province) {
        this.begin_province = begin_province;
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

    public String getDriver_avatar() {
        return driver_avatar;
    }

    public void setDriver_avatar(String driver_avatar) {
        this.driver_avatar = driver_avatar;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getDriver_logistics_name() {
        return driver_logistics_name;
    }

    public void setDriver_logistics_name(String driver_logistics_name) {
        this.driver_logistics_name = driver_logistics_name;
    }

    public String getDriver_logistics_status() {
        return driver_logistics_status;
    }

    /**
     * The driver's logistics status is free text, separate from the numeric state field.
     */
    public void setDriver_logistics_status(String driver_logistics_status) {
        this.driver_logistics_status = driver_logistics_status;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores any int without checking it against the current state.
     */
    public void setState(int state) {
        this.state = state;
    }
}
