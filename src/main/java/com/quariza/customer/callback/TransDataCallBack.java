/*
 * A callback passing an int data type with a string value; FragmentEmptyCarCommon receives its
 * filter choices through it.
 */
package com.quariza.customer.callback;

/**
 * TransDataCallBack 传递数据
 */

public interface TransDataCallBack {
    void transCallback(int dataType, String dataValue);
}
