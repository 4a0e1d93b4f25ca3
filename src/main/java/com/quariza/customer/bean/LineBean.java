/*
 * Holds one route as start and end province, city, area and place Strings plus an int cer_id, with
 * plain getters and setters that do no checks. It is Serializable, so a route can be written out
 * whole and restored.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

public class LineBean implements Serializable {
    /**
     * Each address part starts null and is returned exactly as stored; no setter trims, validates
     * or rejects null.
     */
    private String begin_area;
    private String end_area;
    private String begin_city;
    private String begin_place;
    private String end_place;
    private String begin_province;
    private String end_province;
    private String end_city;
    /**
     * A primitive int, so an instance whose id was never set reports 0 rather than null, and that
     * cannot be told apart from an explicit 0.
     */
    private int cer_id;

    public String getEnd_area() {
        return end_area;
    }

    public void setEnd_area(String end_area) {
        this.end_area = end_area;
    }

    public String getEnd_place() {
        return end_place;
    }

    public void setEnd_place(String end_place) {
        this.end_place = end_place;
    }

    public String getBegin_area() {
        return begin_area;
    }

    public void setBegin_area(String begin_area) {
        this.begin_area = begin_area;
    }

    public String getBegin_place() {
        return begin_place;
    }

    public void setBegin_place(String begin_place) {
        this.begin_place = begin_place;
    }

    public String getBegin_city() {
        return begin_city;
    }

    public void setBegin_city(String begin_city) {
        this.begin_city = begin_city;
    }

    public String getBegin_province() {
        return begin_province;
    }

    public void setBegin_province(String begin_province) {
        this.begin_province = begin_province;
    }


    public String getEnd_province() {
        return end_province;
    }

    public void setEnd_province(String end_province) {
        this.end_province = end_province;
    }

    public String getEnd_city() {
        return end_city;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public int getCer_id() {
        return cer_id;
    }

    public void setCer_id(int cer_id) {
        this.cer_id = cer_id;
    }
}
