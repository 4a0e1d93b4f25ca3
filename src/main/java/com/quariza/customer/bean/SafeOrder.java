/*
 * Cargo insurance order, used both to show a stored policy and to build a purchase request. The
 * form fields have setters, while id, insure_id, nid, add_time and status come only from parsed
 * data. order_number can be set but has no getter. toMap turns the 19 settable fields into request
 * parameters and leaves out id, insure_id, nid, add_time and status.
 */
package com.quariza.customer.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 货运保险单。charge is the insured amount, money the premium, rate the rate, starttime
 * "yyyy-MM-dd HH:mm" text; status 0 unpaid, 1 paid, 2 pay error, 3 cancelled, 4 insured.
 */
public class SafeOrder implements Serializable {

    private String id;
    private String insure_id;
    private String nid;
    private String add_time;
    private String insurance_type;
    /**
     * charge, money and rate are text and are sent as typed; nothing here checks that they are
     * numbers or that they agree with each other.
     */
    private String charge;
    private String money;
    private String rate;
    private String applicant;
    /**
     * The two ID-card fields hold personal identity numbers, and toMap copies them into the
     * request like any other field.
     */
    private String applicant_id_card;
    private String insured;
    private String insured_id_card;
    private String goods;
    private String pack;
    private String number;
    private String weight;
    private String driver;
    private String car_license;
    private String phone;
    private String start;
    private String end;
    /**
     * starttime is text in the format given above and is sent unparsed, so a malformed value
     * reaches the request unchanged.
     */
    private String starttime;
    private String order_number;
    /**
     * status is an int with no setter, so an order built locally for a purchase keeps 0, which the
     * codes above read as unpaid.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getInsure_id() {
        return insure_id;
    }

    public String getNid() {
        return nid;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getInsurance_type() {
        return insurance_type;
    }

    public void setInsurance_type(String insurance_type) {
        this.insurance_type = insurance_type;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getApplicant_id_card() {
        return applicant_id_card;
    }

    public void setApplicant_id_card(String applicant_id_card) {
        this.applicant_id_card = applicant_id_card;
    }

    public String getInsured() {
        return insured;
    }

    public void setInsured(String insured) {
        this.insured = insured;
    }

    public String getInsured_id_card() {
        return insured_id_card;
    }

    public void setInsured_id_card(String insured_id_card) {
        this.insured_id_card = insured_id_card;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getCar_license() {
        return car_license;
    }

    public void setCar_license(String car_license) {
        this.car_license = car_license;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    /**
     * order_number can only be written; in this class, toMap is the only place that reads it back.
     */
    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Request parameters of the insurance purchase, keyed like the fields. A field never set is
     * sent as "".
     */
    public Map<String, String> toMap() {
        // Each call builds a new HashMap that always holds 19 keys, so the caller may change
        // entries without touching this order. For example, with only charge set to "5000" and
        // rate set to "0.3", charge maps to "5000", rate maps to "0.3", and the other 17 keys map
        // to "".
        Map<String, String> param = new HashMap<>();
        param.put("insurance_type", valueOf(insurance_type));
        param.put("charge", valueOf(charge));
        param.put("money", valueOf(money));
        param.put("rate", valueOf(rate));
        param.put("applicant", valueOf(applicant));
        param.put("applicant_id_card", valueOf(applicant_id_card));
        param.put("insured", valueOf(insured));
        param.put("insured_id_card", valueOf(insured_id_card));
        param.put("goods", valueOf(goods));
        param.put("pack", valueOf(pack));
        param.put("number", valueOf(number));
        param.put("weight", valueOf(weight));
        param.put("driver", valueOf(driver));
        param.put("car_license", valueOf(car_license));
        param.put("phone", valueOf(phone));
        param.put("start", valueOf(start));
        param.put("end", valueOf(end));
        param.put("starttime", valueOf(starttime));
        param.put("order_number", valueOf(order_number));
        return param;
    }

    /**
     * This method has the same name as String.valueOf but takes a String, so the calls above
     * resolve here. String.valueOf((Object) null) would put the text "null" into the request. This
     * returns "" for null and passes every other value through unchanged, including an empty one.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
