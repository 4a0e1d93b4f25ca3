/*
 * Collects the customer's confirmation of a special order, whether for a chosen driver quote or a
 * direct price, and turns it into request parameters. The mode is fixed at construction and
 * decides, inside toMap, which set of time and address fields is sent. Goods fields and optional
 * ids are added only when they hold text. Callers set the remaining fields through the setters and
 * then call toMap.
 */
package com.quariza.customer.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpecialOrderConfirmBean {

    /**
     * 模式类型
     */
    private String type_mode;

    /**
     * The mode is taken in the constructor because toMap calls equals on it; it must be non-null
     * when toMap runs, and setType_mode(null) later would break that.
     */
    public SpecialOrderConfirmBean(String type_mode) {
        this.type_mode = type_mode;
    }

    /**
     * 选定的司机的报价id
     */
    private String cer_id;

    /**
     * 货物名称
     */
    private String goods_name;
    /**
     * 吨
     */
    private String goods_price_ton;
    /**
     * 立方
     */
    private String goods_price_cube;
    /**
     * 千克
     */
    private String goods_price_kg;
    /**
     * 单车装货数量
     */
    private String goods_num;
    /**
     * 运费价格
     */
    private String freight_price;
    /**
     * 送到时间（type_mode 不为 1、3 时提交）
     */
    private String delivery_time;
    /**
     * 送到时间段（type_mode 不为 1、3 时提交）
     */
    private String delivery_timeslot;
    /**
     * 出发时间（type_mode 为 1、3 时提交）
     */
    private String fetch_time;
    /**
     * 出发时间段（type_mode 为 1、3 时提交）
     */
    private String fetch_timeslot;
    /**
     * 出发地址（type_mode 为 1、3 时提交）
     */
    private String fetch_address;
    /**
     * 收货人名字（type_mode 为 1、3 时提交）
     */
    private String receiver_name;
    /**
     * 收货人地址（type_mode 为 1、3 时提交）
     */
    private String receiver_address;
    /**
     * 收货人联系电话（type_mode 为 1、3 时提交）
     */
    private String receiver_contact;


    public String getType_mode() {
        return type_mode;
    }

    public void setType_mode(String type_mode) {
        this.type_mode = type_mode;
    }

    public String getCer_id() {
        return cer_id;
    }

    public void setCer_id(String cer_id) {
        this.cer_id = cer_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price_ton() {
        return goods_price_ton;
    }

    public void setGoods_price_ton(String goods_price_ton) {
        this.goods_price_ton = goods_price_ton;
    }

    public String getGoods_price_cube() {
        return goods_price_cube;
    }

    public void setGoods_price_cube(String goods_price_cube) {
        this.goods_price_cube = goods_price_cube;
    }

    public String getGoods_price_kg() {
        return goods_price_kg;
    }

    public void setGoods_price_kg(String goods_price_kg) {
        this.goods_price_kg = goods_price_kg;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getFreight_price() {
        return freight_price;
    }

    public void setFreight_price(String freight_price) {
        this.freight_price = freight_price;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDelivery_timeslot() {
        return delivery_timeslot;
    }

    public void setDelivery_timeslot(String delivery_timeslot) {
        this.delivery_timeslot = delivery_timeslot;
    }

    public String getFetch_time() {
        return fetch_time;
    }

    public void setFetch_time(String fetch_time) {
        this.fetch_time = fetch_time;
    }

    public String getFetch_timeslot() {
        return fetch_timeslot;
    }

    public void setFetch_timeslot(String fetch_timeslot) {
        this.fetch_timeslot = fetch_timeslot;
    }

    public String getFetch_address() {
        return fetch_address;
    }

    public void setFetch_address(String fetch_address) {
        this.fetch_address = fetch_address;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getReceiver_contact() {
        return receiver_contact;
    }

    public void setReceiver_contact(String receiver_contact) {
        this.receiver_contact = receiver_contact;
    }

    /**
     * Returns a new HashMap each time; the goods keys follow the same present-only-if-non-empty
     * rule, while the keys inside the mode branch mix required and optional puts.
     */
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        params.put("type_mode", getType_mode());
        // cer_id is optional: null or "" leaves the key out, so a confirmation without a selected
        // quote sends no cer_id at all.
        if(!TextUtils.isEmpty(getCer_id())){
            params.put("cer_id", getCer_id());
        }
        // goods_name is always put, so an unset name is sent as the key goods_name mapped to null.
        params.put("goods_name", getGoods_name());
        if (!TextUtils.isEmpty(getGoods_price_ton())) {
            params.put("goods_price_ton", getGoods_price_ton());
        }
        if (!TextUtils.isEmpty(getGoods_price_cube())) {
            params.put("goods_price_cube", getGoods_price_cube());
        }
        if (!TextUtils.isEmpty(getGoods_price_kg())) {
            params.put("goods_price_kg", getGoods_price_kg());
        }
        if (!TextUtils.isEmpty(getGoods_num())) {
            params.put("goods_num", getGoods_num());
        }
        // freight_price follows the same rule as the goods prices; a blank price omits the key
        // rather than sending an empty value.
        if (!TextUtils.isEmpty(getFreight_price())) {
            params.put("freight_price", getFreight_price());
        }
        // The branch compares the exact strings "1" and "3"; a value such as " 1" or "01" counts
        // as other and takes the delivery branch. For example, type_mode "2" sends delivery_time
        // and skips every fetch and receiver key. type_mode "3" sends fetch_time, fetch_address
        // and the three receiver keys, and no delivery keys. A null type_mode throws a
        // NullPointerException here.
        if(!getType_mode().equals("1") && !getType_mode().equals("3")){
            // delivery_time is put even if null, while its timeslot below is added only when
            // non-empty.
            params.put("delivery_time", getDelivery_time());
            if (!TextUtils.isEmpty(getDelivery_timeslot())) {
                params.put("delivery_timeslot", getDelivery_timeslot());
            }
        }else {
            // In this branch fetch_time, fetch_address and the three receiver keys are always
            // present, holding null if unset; only fetch_timeslot can be left out.
            params.put("fetch_time", getFetch_time());
            if (!TextUtils.isEmpty(getFetch_timeslot())) {
                params.put("fetch_timeslot", getFetch_timeslot());
            }
            params.put("fetch_address", getFetch_address());
            params.put("receiver_name", getReceiver_name());
            params.put("receiver_address", getReceiver_address());
            params.put("receiver_contact", getReceiver_contact());
        }
        return params;
    }

}
