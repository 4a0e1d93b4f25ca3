/*
 * Read-only record of one cash movement or withdrawal. Every amount (income, amount, money,
 * balance) is kept as text, so callers must parse it before any arithmetic, and the class offers
 * only getters.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 资金流水或提现记录。add_time is Unix seconds as text; status 0 applied, 1 success, 2 withdrawn, 3 processing.
 */
public class CashBean implements Serializable {

    private String add_time;
    private String type;
    private String remark;
    private String income;
    private String amount;
    private String money;
    private String bank;
    /**
     * Because status is an int, it stays 0 when the parsed data has no status, so such a record
     * reads as applied.
     */
    private int status;
    private String payment;
    private String balance;

    public String getAdd_time() {
        return add_time;
    }

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getIncome() {
        return income;
    }

    public String getAmount() {
        return amount;
    }

    public String getMoney() {
        return money;
    }

    public String getBank() {
        return bank;
    }

    public int getStatus() {
        return status;
    }

    public String getPayment() {
        return payment;
    }

    public String getBalance() {
        return balance;
    }
}
