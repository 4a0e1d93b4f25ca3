/*
 * One market in a list, with only its id and market_name, both read through getters.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 市场列表项。
 */
public class MarketBean implements Serializable {

    private String id;
    private String market_name;

    public String getId() {
        return id;
    }

    public String getMarket_name() {
        return market_name;
    }
}
