/*
 * Bare holder of six public String fields, read directly without accessors; timestamp is text too
 * and is copied as it is.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 微信支付参数，原样填入 PayReq。
 */
public class WeiXinBean implements Serializable {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
