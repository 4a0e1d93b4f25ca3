/*
 * Describes one vehicle listing and its driver: identity and avatar, vehicle length, type,
 * tonnage, plate and photo, route addresses, logistics company details and two timestamps. It is a
 * plain data holder. Each field has one getter and one setter with no checks, so whatever the
 * producer supplies is stored and returned unchanged.
 */
package com.quariza.customer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes driver, address, the addrs list and its elements, so
 * User, LineBean and the list's own class must be serializable too, or writing throws
 * NotSerializableException.
 */
public class CarBean implements Serializable {

    /**
     * user_id and car_id are primitives, so an unset value reads as 0 rather than null, and
     * callers cannot tell unset from a real 0.
     */
    private int user_id;
    /**
     * driver_name, user_name and avatar are separate from the driver object; setDriver does not
     * touch them, so each has to be set on its own.
     */
    private String driver_name;
    private User driver;
    private int car_id;
    private String avatar;
    private String user_name;
    private String car_length;
    private String car_type;
    private String phone;
    private int end_num;
    /**
     * setAddrs keeps a reference to the list it is given, not a copy, and getAddrs returns that
     * same list, so a caller's later changes to it show up in this bean.
     */
    private List<LineBean> addrs;
    /**
     * address is independent of addrs; nothing here keeps it equal to any element of the list.
     */
    private LineBean address;
    /**
     * add_time and empty_time are longs that default to 0 when never set; they are stored as
     * given, with no conversion.
     */
    private long add_time;
    private String logistics_status;
    private String logistics_tablets;
    private String logistics_name;
    private String logistics_avatar;
    private String logistics_address;//送达企业
    private String tonnage;//载重
    private long empty_time;//空车时间
    private String license_plate;//车牌号
    private String front_photo;

    public String getFront_photo() {
        return front_photo;
    }

    public void setFront_photo(String front_photo) {
        this.front_photo = front_photo;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public User getDriver() {
        return driver;
    }

    public void setDriver(User driver) {
        this.driver = driver;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public List<LineBean> getAddrs() {
        return addrs;
    }

    public void setAddrs(List<LineBean> addrs) {
        this.addrs = addrs;
    }

    public int getEnd_num() {
        return end_num;
    }

    public void setEnd_num(int end_num) {
        this.end_num = end_num;
    }

    public LineBean getAddress() {
        return address;
    }

    public void setAddress(LineBean address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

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

    public String getTonnage() {
        return tonnage;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }

    public long getEmpty_time() {
        return empty_time;
    }

    public void setEmpty_time(long empty_time) {
        this.empty_time = empty_time;
    }

    public String getLicense_plate() {
        return license_plate;
    }

    public void setLicense_plate(String license_plate) {
        this.license_plate = license_plate;
    }
}
