/*
 * One logistics company found by a name search, with only its id and name, both read through
 * getters.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 物流公司名称搜索结果。
 */
public class CompanyBean implements Serializable {

    private String id;
    private String logistics_name;

    public String getId() {
        return id;
    }

    public String getLogistics_name() {
        return logistics_name;
    }
}
