/*
 * Holds the unread count as text, so a caller parses it before comparing it with zero.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 未读消息数（数字文本）。
 */
public class RemindTipsNum implements Serializable {

    private String num;

    public String getNum() {
        return num;
    }
}
