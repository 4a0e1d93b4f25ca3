/*
 * Immutable node set once by the constructor, which takes id, name and father_id in that order.
 * City and District map onto it field for field. Province has no father_id, so a value must be
 * supplied for it.
 */
package com.quariza.customer.bean.address;

import java.io.Serializable;

/**
 * 省、市、区列表的通用节点：编号、名称和上级编号。
 */
public class CommonAddress implements Serializable {

    private String id;
    private String name;
    private String father_id;

    public CommonAddress(String id, String name, String father_id) {
        this.id = id;
        this.name = name;
        this.father_id = father_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFather_id() {
        return father_id;
    }
}
