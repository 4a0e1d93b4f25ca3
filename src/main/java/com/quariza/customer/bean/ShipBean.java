/*
 * Holds one ship record as a mutable, Serializable set of private fields, each read and written
 * only through its own getter and setter, with no checks, conversion or derived values. Most
 * attributes, including price, tonnage and the size fields, are kept as Strings. The id, user_id,
 * add_time and update_time fields are primitives, so unset numbers read as 0 and unset text reads
 * as null. A nested User held in driver is written out together with the ship when the object is
 * serialized. The accessor names keep the underscores of the field names they wrap.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 描述：船
 */
public class ShipBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class structure.
     * Adding, removing or retyping any field changes that value and stops previously written
     * instances from reading back. Status is free text here, and any string, including null, is
     * accepted.
     */
    private String status;//船状态
    /**
     * Kept as text rather than a boolean, so any string can be stored here, not just two states.
     * Callers must compare it as a string.
     */
    private String is_sale;//是否出售
    /**
     * The price stays text, so a value such as "12.5" is never parsed here. Any arithmetic needs
     * parsing by the caller, which fails on null or non-numeric text.
     */
    private String price;//价格；
    private String phone;//联系人
    private String ship_number;
    private String logistics_status;
    /**
     * A primitive long, so it reads 0 until setUpdate_time is called. No ordering against add_time
     * is enforced.
     */
    private long update_time;//日期

    public String getLogistics_status() {
        return logistics_status;
    }

    public void setLogistics_status(String logistics_status) {
        this.logistics_status = logistics_status;
    }

    public long getUpdate_time() {
        return update_time;
    }

    /**
     * Stores any long, including negative values, without validation.
     */
    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShip_number() {
        return ship_number;
    }

    public void setShip_number(String ship_number) {
        this.ship_number = ship_number;
    }

    /**
     * Both ids are primitive ints, so an id that was never set cannot be told apart from an id of
     * 0.
     */
    private int id;
    private int user_id;
    private String operator;
    /**
     * These size and capacity values are plain Strings with no unit or format fixed by this class.
     */
    private String tonnage;
    private String longs;
    private String width;
    private String deep;
    private String cab;
    private String type;
    private String inspection_book;
    private String minimum_certificate;
    private String taxi_license;
    private String visa_book;
    /**
     * Independent of tonnage; nothing here keeps the surplus at or below the total. For example, a
     * tonnage of "100" and a surplus of "150" are both accepted.
     */
    private String surplus_tonnage;//剩余吨位
    /**
     * Held as text, while add_time and update_time are longs, so the two kinds of date need
     * separate handling by callers.
     */
    private String empty_ship_date;//空船日期
    private String empty_ship_start; //空船始发港
    private String nationality_certificate;
    private String certificate_ownership;
    private String manufacturing_date;
    private String avatar;//船头像
    /**
     * Defaults to 0 and is set only through setAdd_time. It is never filled in automatically on
     * creation.
     */
    private long add_time;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmpty_ship_start() {
        return empty_ship_start;
    }

    public void setEmpty_ship_start(String empty_ship_start) {
        this.empty_ship_start = empty_ship_start;
    }

    public String getEmpty_ship_date() {
        return empty_ship_date;
    }

    public void setEmpty_ship_date(String empty_ship_date) {
        this.empty_ship_date = empty_ship_date;
    }

    /**
     * Serializing a ShipBean whose driver is non-null needs User to be Serializable as well.
     * Otherwise writing the object throws NotSerializableException.
     */
    private User driver;//司机资料

    public String getSurplus_tonnage() {
        return surplus_tonnage;
    }

    public void setSurplus_tonnage(String surplus_tonnage) {
        this.surplus_tonnage = surplus_tonnage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    /**
     * Returns the same User instance the bean holds, so changes made through it alter this ship's
     * driver data.
     */
    public User getDriver() {
        return driver;
    }

    /**
     * Keeps the given reference as is. Null is allowed and clears the driver.
     */
    public void setDriver(User driver) {
        this.driver = driver;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(String is_sale) {
        this.is_sale = is_sale;
    }

    public String getManufacturing_date() {
        return manufacturing_date;
    }

    public void setManufacturing_date(String manufacturing_date) {
        this.manufacturing_date = manufacturing_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTonnage() {
        return tonnage;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }

    public String getLongs() {
        return longs;
    }

    public void setLongs(String longs) {
        this.longs = longs;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getDeep() {
        return deep;
    }

    public void setDeep(String deep) {
        this.deep = deep;
    }

    public String getCab() {
        return cab;
    }

    public void setCab(String cab) {
        this.cab = cab;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInspection_book() {
        return inspection_book;
    }

    public void setInspection_book(String inspection_book) {
        this.inspection_book = inspection_book;
    }

    public String getMinimum_certificate() {
        return minimum_certificate;
    }

    public void setMinimum_certificate(String minimum_certificate) {
        this.minimum_certificate = minimum_certificate;
    }

    public String getTaxi_license() {
        return taxi_license;
    }

    public void setTaxi_license(String taxi_license) {
        this.taxi_license = taxi_license;
    }

    public String getVisa_book() {
        return visa_book;
    }

    public void setVisa_book(String visa_book) {
        this.visa_book = visa_book;
    }

    public String getNationality_certificate() {
        return nationality_certificate;
    }

    public void setNationality_certificate(String nationality_certificate) {
        this.nationality_certificate = nationality_certificate;
    }

    public String getCertificate_ownership() {
        return certificate_ownership;
    }

    public void setCertificate_ownership(String certificate_ownership) {
        this.certificate_ownership = certificate_ownership;
    }
}
