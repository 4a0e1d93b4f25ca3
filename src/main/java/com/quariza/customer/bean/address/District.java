/*
 * One district from the area list, with area_id, area_name and father_id, all as text and
 * read-only through getters.
 */
package com.quariza.customer.bean.address;

import java.io.Serializable;

/**
 * 区县（assets/area.json）。
 */
public class District implements Serializable {

    private String area_id;
    private String area_name;
    private String father_id;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getFather_id() {
        return father_id;
    }
}
