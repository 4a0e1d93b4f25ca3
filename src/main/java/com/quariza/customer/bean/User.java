/*
 * Read-only profile returned at login. It holds the identity and session token, the role and
 * status, the balance, bond and freeze amounts as text, and the linked logistics entry's id,
 * status, name, address, avatar, logistics_business_license and logistics_tablets. There are no
 * setters or constructors, so the private fields can be filled only by reflection-based parsing.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 登录用户或司机的资料。Not final: UserQuote extends it.
 */
public class User implements Serializable {

    private String id;
    /**
     * token is a plain String, and it goes along with any serialized copy of this object.
     */
    private String token;
    private String role;
    private String status;
    private String user_name;
    private String phone;
    private String avatar;
    private String id_card;
    /**
     * balance, bond and freeze are text; parse them before any arithmetic, and expect null when
     * the data omits them.
     */
    private String balance;
    private String bond;
    private String freeze;
    private String logistics_id;
    private String logistics_status;
    private String logistics_name;
    private String logistics_address;
    private String logistics_avatar;
    private String logistics_business_license;
    private String logistics_tablets;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId_card() {
        return id_card;
    }

    public String getBalance() {
        return balance;
    }

    public String getBond() {
        return bond;
    }

    public String getFreeze() {
        return freeze;
    }

    public String getLogistics_id() {
        return logistics_id;
    }

    public String getLogistics_status() {
        return logistics_status;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public String getLogistics_address() {
        return logistics_address;
    }

    public String getLogistics_avatar() {
        return logistics_avatar;
    }

    public String getLogistics_business_license() {
        return logistics_business_license;
    }

    public String getLogistics_tablets() {
        return logistics_tablets;
    }
}
