/*
 * Holds the fields of one push message as Strings: nid, transport mode, order status, push type
 * and order number, each returned as set. Unlike the other beans it is not Serializable. Its
 * order_status is a String while Order keeps status as an int, so comparing the two needs a
 * conversion.
 */
package com.quariza.customer.bean;

public class PushBean {

        private String nid;
        private String transport_mode;
        private String order_status;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }


    public String getTransport_mode() {
        return transport_mode;
    }

    public void setTransport_mode(String transport_mode) {
        this.transport_mode = transport_mode;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    private String push_type;
        private String order_number;

}
