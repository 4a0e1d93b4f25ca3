/*
 * A serializable holder, filled through setters or through the three-part constructor that
 * CityPicker uses. Coordinates are kept as text, not numbers.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 选择或定位得到的地址：省、市、区、详细地址与经纬度（文本）。
 * lat and lng stay "0" until a place with coordinates is chosen.
 */
public class Address implements Serializable {

    private int id;
    private String province;
    private String city;
    private String district;
    private String detail;
    /**
     * A free-text description kept apart from detail; it stays null unless set.
     */
    private String descrtion;
    private String lat;
    private String lng;

    public Address() {
        // Coordinates start as "0" instead of null, so a fresh address parses as 0,0.
        lat = "0";
        lng = "0";
    }

    public Address(String province, String city, String district) {
        // Runs the no-argument constructor first, so picker addresses also start with "0"
        // coordinates; detail and descrtion stay null.
        this();
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDescrtion() {
        return descrtion;
    }

    public void setDescrtion(String descrtion) {
        this.descrtion = descrtion;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
