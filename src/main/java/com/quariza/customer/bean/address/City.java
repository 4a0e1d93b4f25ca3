/*
 * One city from the city list, with its id, its name, and a father_id linking it to the entry
 * above it, all as text and read through getters only.
 */
package com.quariza.customer.bean.address;

import java.io.Serializable;

/**
 * 城市（assets/city.json）。
 */
public class City implements Serializable {

    private String city_id;
    private String city_name;
    private String father_id;

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getFather_id() {
        return father_id;
    }
}
