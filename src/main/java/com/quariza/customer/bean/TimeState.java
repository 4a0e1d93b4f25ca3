/*
 * Serializable holder for the timestamps an order gathers over its life, from adding and assigning
 * through deposit, bond payments, payment, sending, receiving, conclusion and finish, plus a
 * last-update time. Each value is an untyped String with no parsing or ordering check, so the
 * caller handles format and any empty value. No serialVersionUID is declared, so adding or
 * removing a field changes the computed serialization identity, and earlier serialized copies will
 * then fail to load.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

public class TimeState implements Serializable {

    /**
     * Any of these fields may be null when that stage has not yet been reached or was not
     * supplied; nothing here fills defaults.
     */
    private String add_time;
    private String assign_time;
    private String conclusion_time;
    /**
     * Delivery-side and driver-side bond payment times are kept apart, so the two bond events can
     * carry different times.
     */
    private String delivery_pay_bond_time;
    private String deposit_time;
    private String driver_pay_bond_time;
    private String finish_time;
    private String pay_time;
    private String receive_time;
    private String sended_time;
    /**
     * update_time is stored like the others; nothing in this class sets it when another field
     * changes.
     */
    private String update_time;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAssign_time() {
        return assign_time;
    }

    public void setAssign_time(String assign_time) {
        this.assign_time = assign_time;
    }

    public String getConclusion_time() {
        return conclusion_time;
    }

    public void setConclusion_time(String conclusion_time) {
        this.conclusion_time = conclusion_time;
    }

    public String getDelivery_pay_bond_time() {
        return delivery_pay_bond_time;
    }

    public void setDelivery_pay_bond_time(String delivery_pay_bond_time) {
        this.delivery_pay_bond_time = delivery_pay_bond_time;
    }

    public String getDeposit_time() {
        return deposit_time;
    }

    public void setDeposit_time(String deposit_time) {
        this.deposit_time = deposit_time;
    }

    public String getDriver_pay_bond_time() {
        return driver_pay_bond_time;
    }

    public void setDriver_pay_bond_time(String driver_pay_bond_time) {
        this.driver_pay_bond_time = driver_pay_bond_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getSended_time() {
        return sended_time;
    }

    public void setSended_time(String sended_time) {
        this.sended_time = sended_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
