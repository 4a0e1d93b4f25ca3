/*
 * Mutable holder, filled through setters, for the payment type, its amount as text in type_money,
 * and the BankCard that was used; any field never set stays null.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 支付完成页的摘要：支付方式、金额和所用银行卡。
 */
public class PayFinishBean implements Serializable {

    private String type;
    private String type_money;
    private BankCard bankCard;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_money() {
        return type_money;
    }

    public void setType_money(String type_money) {
        this.type_money = type_money;
    }

    public BankCard getBankCard() {
        return bankCard;
    }

    public void setBankCard(BankCard bankCard) {
        this.bankCard = bankCard;
    }
}
