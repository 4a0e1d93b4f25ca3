/*
 * A driver found by phone number, with name, completed-order count as text, and logistics name.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 按手机号匹配到的司机。isNotPlatform marks a number that is not registered on the platform; it is set
 * locally, never by the server.
 */
public class UserMatch implements Serializable {

    private String user_id;
    private String user_name;
    private String user_phone;
    private String user_complete_order;
    private String logistics_name;
    private boolean isNotPlatform;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    /**
     * With this setter and setIsNotPlatform, an entry can be built locally from only a phone
     * number with the flag set to true. Its id, name and other fields then stay null, so display
     * code must allow for that.
     */
    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_complete_order() {
        return user_complete_order;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public boolean isNotPlatform() {
        return isNotPlatform;
    }

    public void setIsNotPlatform(boolean isNotPlatform) {
        this.isNotPlatform = isNotPlatform;
    }
}
