/*
 * Carries one special-car listing: a route as a single LineBean in address plus a list of LineBean
 * in addrs, start and end coordinates as doubles, prices as Strings, and contact, logistics and
 * delivery details. Every member is a plain getter or setter over its private field. Nothing is
 * validated, converted or computed, and no field is kept in step with another. The class is
 * Serializable but declares no serialVersionUID. Writing an instance out therefore needs LineBean,
 * and the List implementation holding addrs, to be serializable too.
 */
package com.quariza.customer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：专车列表的返回类
 */
public class SpecialCarBean implements Serializable {
    /**
     * Separate from addrs: setting one leaves the other unchanged, and nothing keeps address
     * inside the list.
     */
    private LineBean address;//始发地/目的地
    /**
     * Null until setAddrs is called. An empty list and a null list are both accepted.
     */
    private List<LineBean> addrs;
    /**
     * A primitive int that reads 0 until set. No range is checked.
     */
    private int isyou;
    private int user_id;
    /**
     * Coordinates default to 0.0, which is a real position. An unset start or end therefore cannot
     * be told apart from a genuine 0,0 by value alone.
     */
    private double begin_lat;
    private double begin_lng;

    /**
     * Kept as text and never parsed. Together with price_kg, price_ton and price_cube it forms one
     * of four independent price fields, none derived from another.
     */
    private String start_price;
    private double end_lat;
    private double end_lng;
    /**
     * Separate from start_contact_way. Setting the tel field leaves the way field as it was, and
     * the same holds for the end contact pair.
     */
    private String start_contact_tel;
    private String end_contact_name;
    private String end_contact_tel;


    /**
     * Text only. A caller that needs a per-kilogram figure must parse it and handle null or
     * malformed values.
     */
    private String price_kg;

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

    public int getIsyou() {
        return isyou;
    }

    public void setIsyou(int isyou) {
        this.isyou = isyou;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    /**
     * Returns the stored list itself, so adding to or removing from the returned list changes this
     * bean's addresses.
     */
    public List<LineBean> getAddrs() {
        return addrs;
    }

    /**
     * Stores the caller's list reference without copying. Later changes the caller makes to that
     * list show up here.
     */
    public void setAddrs(List<LineBean> addrs) {
        this.addrs = addrs;
    }

    /**
     * A primitive int, so a listing whose id was never set reads 0.
     */
    private int id;
    private String transit_time;//预计运输时间
    private String price_ton;//吨
    private String price_cube;//立方米
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTransit_time() {
        return transit_time;
    }

    public void setTransit_time(String transit_time) {
        this.transit_time = transit_time;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String avatar;
    private String carry_area;//装卸范围
    /**
     * The carry and delivery prices are text, like the other prices. No relation between an area
     * and its price is enforced.
     */
    private String carry_price;//装卸货费用
    private String delivery_area;//送货范围
    private String delivery_price;//送货费用
    private String departure_time;//起运时间
    /**
     * Stored as a primitive int and never checked against a fixed set of values. It reads 0 before
     * setDelivery_mode is called.
     */
    private int delivery_mode;//送货模式
    private String logistics_avatar;//物流图腾
    private String logistics_status;//物流状态
    private String logistics_tablets;//物流牌
    /**
     * The logistics name, address and status are independent strings. Setting one fills in none of
     * the others.
     */
    private String logistics_name;
    private String logistics_address;
    private String start_contact_name;//始发地联系人
    private String start_contact_way;//始发地联系方式
    /**
     * Independent of user_id: changing one leaves the other as it was.
     */
    private String user_name;//用户名称

    public LineBean getAddress() {
        return address;
    }

    public void setAddress(LineBean address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    /**
     * Returns 0 for a listing whose mode was never set.
     */
    public int getDelivery_mode() {
        return delivery_mode;
    }

    public void setDelivery_mode(int delivery_mode) {
        this.delivery_mode = delivery_mode;
    }

    public String getDelivery_price() {
        return delivery_price;
    }

    public void setDelivery_price(String delivery_price) {
        this.delivery_price = delivery_price;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getEnd_contact_name() {
        return end_contact_name;
    }

    public void setEnd_contact_name(String end_contact_name) {
        this.end_contact_name = end_contact_name;
    }

    public String getEnd_contact_way() {
        return end_contact_way;
    }

    public void setEnd_contact_way(String end_contact_way) {
        this.end_contact_way = end_contact_way;
    }

    /**
     * Declared after its accessors. Field order in the source affects neither the accessors nor
     * default serialization, which matches fields by name.
     */
    private String end_contact_way;//目的地联系方式

    public String getLogistics_status() {
        return logistics_status;
    }

    public void setLogistics_status(String logistics_status) {
        this.logistics_status = logistics_status;
    }

    public String getLogistics_tablets() {
        return logistics_tablets;
    }

    public void setLogistics_tablets(String logistics_tablets) {
        this.logistics_tablets = logistics_tablets;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getLogistics_avatar() {
        return logistics_avatar;
    }

    public void setLogistics_avatar(String logistics_avatar) {
        this.logistics_avatar = logistics_avatar;
    }

    public String getLogistics_address() {
        return logistics_address;
    }

    public void setLogistics_address(String logistics_address) {
        this.logistics_address = logistics_address;
    }

    public String getStart_contact_name() {
        return start_contact_name;
    }

    public void setStart_contact_name(String start_contact_name) {
        this.start_contact_name = start_contact_name;
    }

    public String getStart_contact_way() {
        return start_contact_way;
    }

    public void setStart_contact_way(String start_contact_way) {
        this.start_contact_way = start_contact_way;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns 0.0 when no start latitude was set.
     */
    public double getBegin_lat() {
        return begin_lat;
    }

    /**
     * Accepts any double, including values outside the usual latitude range and NaN.
     */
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

    /**
     * Returns 0.0 when no end longitude was set.
     */
    public double getEnd_lng() {
        return end_lng;
    }

    public void setEnd_lng(double end_lng) {
        this.end_lng = end_lng;
    }
}
