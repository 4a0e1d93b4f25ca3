/*
 * Holds the app's custom message permission name as a constant string.
 */
package com.quariza.customer;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.quariza.customer.permission.JPUSH_MESSAGE";
    }
}
