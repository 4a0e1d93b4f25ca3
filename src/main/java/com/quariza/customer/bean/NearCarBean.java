/*
 * A nearby vehicle with its driver's name, avatar and phone, the car's type, length and plate, and
 * its position as double lat and lng. Only distance stays text.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

/**
 * 附近车辆。drive_status 0 is busy, any other value an empty car.
 */
public class NearCarBean implements Serializable {

    private double lat;
    private double lng;
    private String user_name;
    private String user_avatar;
    private String user_phone;
    private String car_type;
    private String car_length;
    private String car_plate;
    private String distance;
    private int drive_status;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getCar_length() {
        return car_length;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Test for busy with drive_status == 0, not == 1. Any non-zero value, 2 for example, means an
     * empty car, and a missing value reads as 0, which is busy.
     */
    public int getDrive_status() {
        return drive_status;
    }
}
