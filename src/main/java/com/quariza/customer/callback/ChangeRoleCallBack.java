/*
 * A single-method callback whose changeRole takes no arguments and returns nothing.
 */
package com.quariza.customer.callback;

/**
 * <br>
 * 专门用于更改角色
 */

public interface ChangeRoleCallBack {
    void changeRole();
}
