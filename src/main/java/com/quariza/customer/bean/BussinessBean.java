/*
 * A read-only merchant record of name, market name and shop number, all strings with getters and
 * no setters.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 市场商户信息。
 */
public class BussinessBean implements Serializable {

    private String name;
    private String market_name;
    private String shop_number;

    public String getName() {
        return name;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getShop_number() {
        return shop_number;
    }
}
