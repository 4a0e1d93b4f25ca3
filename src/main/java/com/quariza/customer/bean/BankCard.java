/*
 * A serializable card record. Its id also tags the local payment rows for balance, Alipay and
 * WeChat with the negative values -1 to -3, which keeps them apart from cards with other ids.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 银行卡。本地列表中 id 为 -1 代表账户余额，-2 支付宝，-3 微信。
 * card_type "2" is a debit card (储蓄卡), any other value a credit card.
 */
public class BankCard implements Serializable {

    /**
     * Only id, bank name, number and code have setters. card_type, pic_url, name and id_no are
     * read-only here.
     */
    private int id;
    private String bank_name;
    private String bank_number;
    private String bank_code;
    private String card_type;
    private String pic_url;
    private String name;
    private String id_no;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getName() {
        return name;
    }

    public String getId_no() {
        return id_no;
    }
}
