/*
 * Mutable payment request that the caller fills through setters before starting a payment. Every
 * field is text, nothing is checked here, and an unset field stays null.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 支付请求：金额、支付用途（order_mode）、订单号与标题。
 */
public class PayBean implements Serializable {

    private String title;
    private String money;
    private String order_mode;
    private String order_number;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    /**
     * money is kept as text, so a value such as "0.01" passes through exactly, with no double
     * rounding.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder_mode() {
        return order_mode;
    }

    public void setOrder_mode(String order_mode) {
        this.order_mode = order_mode;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }
}
