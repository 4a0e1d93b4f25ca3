/*
 * Carries one order as a plain data holder. It covers user, logistics, driver and receiver ids,
 * route addresses and coordinates, goods and measure fields, and money values as Strings. It also
 * holds times as longs, CarBean and ShipBean lists, a TimeState and a status int. Every getter
 * returns its stored field and every setter replaces it, with no checks or derived values;
 * getRemark is the one alias, reading the same message field. Field declarations are scattered
 * between the accessors, which Java allows because members may be declared in any order.
 */
package com.quariza.customer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization of an Order also writes state_list,
 * car_list and ship_list. Any non-null TimeState, list or CarBean or ShipBean reached that way
 * must itself be Serializable, or the write throws NotSerializableException.
 */
public class Order implements Serializable {

    private String driver_complete_order;// 船方完成订单

    public String getDriver_complete_order() {
        return driver_complete_order;
    }

    public void setDriver_complete_order(String driver_complete_order) {
        this.driver_complete_order = driver_complete_order;
    }

    /**
     * Named int codes running from -1 up to 8. No member of this class compares status or types
     * with them, so any int is accepted and stored, and matching against these names is left to
     * the code that reads it.
     */
    public static final int NOT_AGREE_CANCLE = 0;
    public static final int NOT_AGREE = -1;
    public static final int DELIVERY_PAY = 1;
    // 船方支付保证金
    public static final int DRIVER_PAY = 2;
    public static final int WAIT_TRANS = 3;
    public static final int SURE_SEND = 4;
    public static final int SURE_ACCEPT = 5;
    public static final int PAY_AMOUNT = 6;
    public static final int FINISH = 7;
    public static final int CANCLE = 8;

    /**
     * types is an int here but a String in GoodsCarAgent, so a value cannot pass between the two
     * classes without a conversion.
     */
    private int types;
    // 预约时间
    private String loading_timeslot;
// 订单添加时间
    private long add_time;
    //    最低报价
    private String quote_min;
    // 车辆数
    private int car_num;
    /**
     * insurance_buy is an int while is_insurance further down is a String; they are separate
     * fields, and nothing here keeps them in step.
     */
    private int insurance_buy;
    /**
     * Times such as deposit_time are longs, so one that was never set reads as 0; this class fixes
     * no unit for them.
     */
    private long deposit_time;
    /**
     * Money values such as deposit_amount are Strings kept exactly as given, so any arithmetic
     * first needs a parse by the caller, who must handle null and badly formed text.
     */
    private String deposit_amount;
    // 临时状态
    private int tempStatus = 0;
    /**
     * Text partner of tempStatus, which is initialized to 0, the same as the int default. Each is
     * changed only through its own setter here, so setting one never updates the other.
     */
    private String tempStatusDes;

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getQuote_min() {
        return quote_min;
    }

    public void setQuote_min(String quote_min) {
        this.quote_min = quote_min;
    }

    public int getCar_num() {
        return car_num;
    }

    public void setCar_num(int car_num) {
        this.car_num = car_num;
    }

    public int getInsurance_buy() {
        return insurance_buy;
    }

    public void setInsurance_buy(int insurance_buy) {
        this.insurance_buy = insurance_buy;
    }

    public long getDeposit_time() {
        return deposit_time;
    }

    public void setDeposit_time(long deposit_time) {
        this.deposit_time = deposit_time;
    }

    public String getDeposit_amount() {
        return deposit_amount;
    }

    public void setDeposit_amount(String deposit_amount) {
        this.deposit_amount = deposit_amount;
    }

    public int getTempStatus() {
        return tempStatus;
    }

    public void setTempStatus(int tempStatus) {
        this.tempStatus = tempStatus;
    }

    /**
     * May be null. The getter hands back the same reference the setter stored, so changes made
     * through it are seen by this order.
     */
    private TimeState state_list;

    public String getLoading_timeslot() {
        return loading_timeslot;
    }

    public void setLoading_timeslot(String loading_timeslot) {
        this.loading_timeslot = loading_timeslot;
    }

    public String getTempStatusDes() {
        return tempStatusDes;
    }

    public void setTempStatusDes(String tempStatusDes) {
        this.tempStatusDes = tempStatusDes;
    }

    public TimeState getState_list() {
        return state_list;
    }

    public void setState_list(TimeState state_list) {
        this.state_list = state_list;
    }

    /**
     * Coordinates are doubles here, unlike the String coordinates of GoodsCarAgent. An unset one
     * reads as 0.0, which is also a valid latitude or longitude, so 0.0 alone cannot mark a
     * missing point.
     */
    private double begin_lat;
    private double begin_lng;
    private double end_lat;
    private double end_lng;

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

    /**
     * The measure values stay Strings, matching GoodsCarAgent, so they can be copied across
     * between the two classes without conversion.
     */
    private String meter_ton;
    private String meter_kg;
    private String meter_bulks;

    public String getMeter_ton() {
        return meter_ton;
    }

    public void setMeter_ton(String meter_ton) {
        this.meter_ton = meter_ton;
    }

    public String getMeter_kg() {
        return meter_kg;
    }

    public void setMeter_kg(String meter_kg) {
        this.meter_kg = meter_kg;
    }

    public String getMeter_bulks() {
        return meter_bulks;
    }

    public void setMeter_bulks(String meter_bulks) {
        this.meter_bulks = meter_bulks;
    }

    private String driver_logistics_tablets;

    public String getDriver_logistics_tablets() {
        return driver_logistics_tablets;
    }

    public void setDriver_logistics_tablets(String driver_logistics_tablets) {
        this.driver_logistics_tablets = driver_logistics_tablets;
    }

    // 订单报价次数
    private int quote_count;

    public int getQuote_count() {
        return quote_count;
    }

    public void setQuote_count(int quote_count) {
        this.quote_count = quote_count;
    }


    private String driver_logistics_name;// 主干线匹配的承运商公司

    public String getDriver_logistics_name() {
        return driver_logistics_name;
    }

    public void setDriver_logistics_name(String driver_logistics_name) {
        this.driver_logistics_name = driver_logistics_name;
    }


    private String driver_logistics_status;// 主干线匹配承运商认证状态

    public String getDriver_logistics_status() {
        return driver_logistics_status;
    }

    public void setDriver_logistics_status(String driver_logistics_status) {
        this.driver_logistics_status = driver_logistics_status;
    }

    private String driver_logistics_avatar;// 主干线匹配承运商logo

    public String getDriver_logistics_avatar() {
        return driver_logistics_avatar;
    }

    public void setDriver_logistics_avatar(String driver_logistics_avatar) {
        this.driver_logistics_avatar = driver_logistics_avatar;
    }

    /**
     * The logistics_* fields are distinct from the driver_logistics_* fields, each with its own
     * accessors; no getter falls back from one to the other when a value is null.
     */
    private String logistics_tablets;

    public String getLogistics_tablets() {
        return logistics_tablets;
    }

    public void setLogistics_tablets(String logistics_tablets) {
        this.logistics_tablets = logistics_tablets;
    }

    private String driver_logistics_address;// 主干线匹配承运商地址

    public String getDriver_logistics_address() {
        return driver_logistics_address;
    }

    public void setDriver_logistics_address(String driver_logistics_address) {
        this.driver_logistics_address = driver_logistics_address;
    }

    private String car_length;
    private String car_type;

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

    private String logistics_avatar;

    public String getLogistics_avatar() {
        return logistics_avatar;
    }

    public void setLogistics_avatar(String logistics_avatar) {
        this.logistics_avatar = logistics_avatar;
    }

    private String logistics_status;

    public String getLogistics_status() {
        return logistics_status;
    }

    public void setLogistics_status(String logistics_status) {
        this.logistics_status = logistics_status;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The order's remark is the shipper's message (留言).
     */
    public String getRemark() {
        // Returns the message field itself, so setMessage also changes the remark, and there is no
        // separate remark to set.
        return message;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    private String logistics_name;

    /**
     * Both lists are stored and returned by reference with no copy, so a caller that edits the
     * returned list edits this order's list; either may be null.
     */
    private List<CarBean> car_list;
    private List<ShipBean> ship_list;

    public List<CarBean> getCar_list() {
        return car_list;
    }

    public void setCar_list(List<CarBean> car_list) {
        this.car_list = car_list;
    }

    public List<ShipBean> getShip_list() {
        return ship_list;
    }

    public void setShip_list(List<ShipBean> ship_list) {
        this.ship_list = ship_list;
    }

    private String end_area;

    public String getEnd_area() {
        return end_area;
    }

    public void setEnd_area(String end_area) {
        this.end_area = end_area;
    }

    private String driver_name;

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_avatar() {
        return driver_avatar;
    }

    public void setDriver_avatar(String driver_avatar) {
        this.driver_avatar = driver_avatar;
    }

    private String driver_avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * id, user_id, logistics_id, driver_id and receiver_id are primitive ints, so an id that was
     * never set reads as 0 rather than null.
     */
    private int id;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    private String order_number;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    private int user_id;

    public String getUser_evaluated() {
        return user_evaluated;
    }

    public void setUser_evaluated(String user_evaluated) {
        this.user_evaluated = user_evaluated;
    }

    private String user_evaluated;

    public int getLogistics_id() {
        return logistics_id;
    }

    public void setLogistics_id(int logistics_id) {
        this.logistics_id = logistics_id;
    }

    private int logistics_id;

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }


    public String getDriver_evaluated() {
        return driver_evaluated;
    }

    public void setDriver_evaluated(String driver_evaluated) {
        this.driver_evaluated = driver_evaluated;
    }

    private int driver_id;
    private String driver_evaluated;

    private int receiver_id;
    private String receiver_name;
    private String receiver_phone;

    public int getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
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

    // 下单金额
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDriver_fee() {
        return driver_fee;
    }

    public void setDriver_fee(String driver_fee) {
        this.driver_fee = driver_fee;
    }

    /**
     * The driver fee is a String like the other amounts; it is not derived from amount or the
     * bonds.
     */
    private String driver_fee;

    // 货主保证金
    private String delivery_bond;

    public String getDelivery_bond() {
        return delivery_bond;
    }

    public void setDelivery_bond(String delivery_bond) {
        this.delivery_bond = delivery_bond;
    }

    public long getDelivery_pay_bond_time() {
        return delivery_pay_bond_time;
    }

    public void setDelivery_pay_bond_time(long delivery_pay_bond_time) {
        this.delivery_pay_bond_time = delivery_pay_bond_time;
    }

    /**
     * Bond payment times are longs next to the String bond amounts, so a bond can have an amount
     * with a time of 0, or the reverse; nothing here ties the two together.
     */
    private long delivery_pay_bond_time;

    // 船方保证金
    private String driver_bond;

    public String getDriver_bond() {
        return driver_bond;
    }

    public void setDriver_bond(String driver_bond) {
        this.driver_bond = driver_bond;
    }

    public long getDriver_pay_bond_time() {
        return driver_pay_bond_time;
    }

    public void setDriver_pay_bond_time(long driver_pay_bond_time) {
        this.driver_pay_bond_time = driver_pay_bond_time;
    }

    private long driver_pay_bond_time;

    private String begin_province;
    private String begin_city;
    private String begin_area;
    private String begin_place;
    private String end_province;
    private String end_city;
    private String end_place;
    private String goods_name;

    // 计量单位 meter
    private String meter;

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

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getMeter_mode() {
        return meter_mode;
    }

    public void setMeter_mode(String meter_mode) {
        this.meter_mode = meter_mode;
    }

    public long getLoading_time() {
        return loading_time;
    }

    public void setLoading_time(long loading_time) {
        this.loading_time = loading_time;
    }

    /**
     * meter_mode is a separate String from meter, and neither is checked against the meter_ton,
     * meter_kg or meter_bulks values.
     */
    private String meter_mode;
    private long loading_time;

    public String getShip_type() {
        return ship_type;
    }

    public void setShip_type(String ship_type) {
        this.ship_type = ship_type;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    private String ship_type;
    private String goods_type;

    //    支付方式
    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    private String payment_method;

    public String getIs_insurance() {
        return is_insurance;
    }

    public void setIs_insurance(String is_insurance) {
        this.is_insurance = is_insurance;
    }

    private String is_insurance;

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    private String driver_phone;
    /*订单状态*/
    private int status;

    /**
     * Returns the raw int as stored; it is not mapped to the named codes above or checked against
     * their range.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // 服务器当前时间
    private long server_time;

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    /**
     * finish_time, pay_time and end_time are independent longs; no check keeps them in order with
     * add_time, server_time or one another.
     */
    private long finish_time;
    private long pay_time;
    private long end_time;

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    private String avatar;
    private String phone;
    private String user_name;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

}
