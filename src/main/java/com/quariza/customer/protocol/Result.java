package com.quariza.customer.protocol;

/**
 * The server's response envelope without its data: code (0 is success), msg, and the top-level
 * extras share_url and balance that some functions send beside data.
 */
public class Result {

    private int code;
    private String msg;
    private String share_url;
    private String balance;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getBalance() {
        return balance;
    }
}
