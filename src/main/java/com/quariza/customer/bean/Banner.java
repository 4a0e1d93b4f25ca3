/*
 * A read-only pair of a relative image path and its description, with no setters.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 首页轮播图：url 是图片的相对路径（拼在 CDN 地址后），des 是描述。
 */
public class Banner implements Serializable {

    private String url;
    private String des;

    public String getUrl() {
        return url;
    }

    public String getDes() {
        return des;
    }
}
