/*
 * Read-only quote from one carrier on one order. It holds who quoted (user id, name, phone), the
 * price as text in quote, and the carrier's logistics status, name and address.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 承运方对订单的报价。
 */
public class Quote implements Serializable {

    /**
     * id, nid, order_number and cer_id are separate identifiers, all kept as text.
     */
    private String id;
    private String nid;
    private String order_number;
    private String cer_id;
    private String user_id;
    private String user_name;
    private String phone;
    private String quote;
    private String logistics_status;
    private String logistics_name;
    private String logistics_address;

    public String getId() {
        return id;
    }

    public String getNid() {
        return nid;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getCer_id() {
        return cer_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The price is text, so parse it before comparing quotes, because string order ranks "90"
     * above "100".
     */
    public String getQuote() {
        return quote;
    }

    public String getLogistics_status() {
        return logistics_status;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public String getLogistics_address() {
        return logistics_address;
    }
}
