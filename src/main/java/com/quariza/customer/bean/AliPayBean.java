/*
 * A read-only carrier of the signed order string, with a getter and no setter.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 支付宝支付参数：build 是服务端签好的订单信息串，交给 PayTask.payV2。
 */
public class AliPayBean implements Serializable {

    private String build;

    public String getBuild() {
        return build;
    }
}
