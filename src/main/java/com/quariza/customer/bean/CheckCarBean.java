/*
 * Serializable holder for a single check_status string, which stays null until set.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

public class CheckCarBean implements Serializable
{
    private String check_status;

    public String getCheck_status()
    {
        return check_status;
    }

    public void setCheck_status(String check_status)
    {
        this.check_status = check_status;
    }
}
