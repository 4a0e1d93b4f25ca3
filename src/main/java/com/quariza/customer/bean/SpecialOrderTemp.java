/*
 * Serializable record of a special order's identifiers and pickup contact, so it can be passed
 * whole, for example between Android components. It has no logic beyond its getters and setters.
 * All fields are Strings except user_id, which is an int and so reads 0 when never set.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

public class SpecialOrderTemp implements Serializable {

    private String id;// 订单id
    private String fetch_address;
    private String fetch_contact;
    private String fetch_name;
    private String nid;// 订单编号
    private String type_mode;
    /**
     * A primitive int cannot be null, so a missing user id cannot be told apart from 0.
     */
    private int user_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFetch_address() {
        return fetch_address;
    }

    public void setFetch_address(String fetch_address) {
        this.fetch_address = fetch_address;
    }

    public String getFetch_contact() {
        return fetch_contact;
    }

    public void setFetch_contact(String fetch_contact) {
        this.fetch_contact = fetch_contact;
    }

    public String getFetch_name() {
        return fetch_name;
    }

    public void setFetch_name(String fetch_name) {
        this.fetch_name = fetch_name;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getType_mode() {
        return type_mode;
    }

    public void setType_mode(String type_mode) {
        this.type_mode = type_mode;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
