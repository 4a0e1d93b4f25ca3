/*
 * One province from the province list, with id and name as read-only text; unlike City and
 * District, it carries no father_id.
 */
package com.quariza.customer.bean.address;

import java.io.Serializable;

/**
 * 省份（assets/province.json）。
 */
public class Province implements Serializable {

    private String province_id;
    private String province_name;

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }
}
