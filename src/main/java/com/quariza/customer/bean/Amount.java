/*
 * Holds one account's money figures and experience value as plain strings. Each figure is read and
 * written through its own getter and setter, with no parsing, rounding or validation. Unset fields
 * stay null.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * Java serialization of an instance works because every field is a String; adding a field of a
 * non-serializable type would make writing the whole object throw.
 */
public class Amount implements Serializable {
    /**
     * Both amount and balance are kept exactly as received, so any comparison or sum needs them
     * parsed to a number first.
     */
    private String amount;//总余额
    private String balance;//总余额
    private String bond;//保证金
    private String cash_total;//提现总量
    private String expend_total;//总支出
    private String experience;//经验值
    private String freeze;//冻结金额
    private String freeze_cash;//现金冻结
    private String freeze_insurance;//运费保险冻结
    private String income_total;//总收入

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBond() {
        return bond;
    }

    public void setBond(String bond) {
        this.bond = bond;
    }

    public String getCash_total() {
        return cash_total;
    }

    public void setCash_total(String cash_total) {
        this.cash_total = cash_total;
    }

    public String getExpend_total() {
        return expend_total;
    }

    public void setExpend_total(String expend_total) {
        this.expend_total = expend_total;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getFreeze_cash() {
        return freeze_cash;
    }

    public void setFreeze_cash(String freeze_cash) {
        this.freeze_cash = freeze_cash;
    }

    public String getFreeze_insurance() {
        return freeze_insurance;
    }

    public void setFreeze_insurance(String freeze_insurance) {
        this.freeze_insurance = freeze_insurance;
    }

    public String getIncome_total() {
        return income_total;
    }

    public void setIncome_total(String income_total) {
        this.income_total = income_total;
    }
}
