/*
 * A single reply type that carries an avatar path, enterprise verification details or a web
 * payment address. All nine fields are strings with getters and no setters. A field the reply does
 * not include stays null.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 上传或编辑后的返回：头像路径、企业认证信息，或网页支付地址。
 */
public class AvatarBean implements Serializable {

    private String id;
    private String path;
    private String url;
    private String name;
    private String address;
    private String avatar;
    private String tablets;
    private String business_license;
    private String logistics_id;

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTablets() {
        return tablets;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public String getLogistics_id() {
        return logistics_id;
    }
}
