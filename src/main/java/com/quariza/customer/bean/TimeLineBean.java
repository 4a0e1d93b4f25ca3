/*
 * Plain mutable pair of status text and time text for one timeline row. It is not Serializable, so
 * it cannot be passed as a Serializable extra.
 */
package com.quariza.customer.bean;

/**
 * 订单状态时间轴的一行。
 */
public class TimeLineBean {

    private String status;
    private String time;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
