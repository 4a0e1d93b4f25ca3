/*
 * Extends User with a list of car entries attached to a quoting user.
 */
package com.quariza.customer.bean;

import java.util.List;

public class UserQuote extends User {

    private List<CarBean> car_info;

    public List<CarBean> getCar_info() {
        return car_info;
    }

    public void setCar_info(List<CarBean> car_info) {
        this.car_info = car_info;
    }
}
