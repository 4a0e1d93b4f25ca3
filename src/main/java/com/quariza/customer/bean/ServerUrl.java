/*
 * Holds three server address Strings, cdn_server, pay_server and server_list, set and read through
 * plain accessors with no checks.
 */
package com.quariza.customer.bean;

public class ServerUrl {

    private String cdn_server;
    private String pay_server;
    /**
     * server_list is a single String despite its name, not a collection.
     */
    private String server_list;

    public String getServer_list() {
        return server_list;
    }

    public void setServer_list(String server_list) {
        this.server_list = server_list;
    }

    public String getCdn_server() {
        return cdn_server;
    }

    public void setCdn_server(String cdn_server) {
        this.cdn_server = cdn_server;
    }

    public String getPay_server() {
        return pay_server;
    }

    public void setPay_server(String pay_server) {
        this.pay_server = pay_server;
    }
}
