package com.quariza.customer.util;

/**
 * Colour palette (ARGB). BaseActivity's loading spinner uses colors[8].
 */
public class Colors {

    public static int[] colors = {
            0xFFE10302, 0xFFFF6831, 0xFFFFB400, 0xFF4CAF50, 0xFF009688,
            0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5, 0xFF46A3E7, 0xFF9C27B0,
            0xFF795548, 0xFF9E9E9E
    };
}
