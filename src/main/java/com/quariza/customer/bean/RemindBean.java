/*
 * Read-only reminder with a read flag, two timestamps, fetch_times as text, and a salesman's name
 * and phone.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 消息提醒。Times are Unix seconds; update_time 0 means never updated.
 */
public class RemindBean implements Serializable {

    private String nid;
    /**
     * read_status is an int, so a reminder parsed without it reads as 0.
     */
    private int read_status;
    private long add_time;
    private long update_time;
    private String fetch_times;
    private String salesman_name;
    private String salesman_phone;

    public String getNid() {
        return nid;
    }

    public int getRead_status() {
        return read_status;
    }

    public long getAdd_time() {
        return add_time;
    }

    /**
     * Check update_time for 0 before formatting it, or it renders as the epoch start; multiply the
     * seconds by 1000 for java.util.Date.
     */
    public long getUpdate_time() {
        return update_time;
    }

    public String getFetch_times() {
        return fetch_times;
    }

    public String getSalesman_name() {
        return salesman_name;
    }

    public String getSalesman_phone() {
        return salesman_phone;
    }
}
