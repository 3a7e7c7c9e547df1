/*
 * Provides a linear membership test for String arrays, used by Channel_gamePay for its capability
 * check.
 */
package com.belnotec.yegameSdk.yegame.utils;

public class Arrays {

    /**
     * 数组中是否包含value；数组为null时返回false
     */
    public static boolean contain(String[] values, String value) {
        if (values == null) {
            return false;
        }
        for (String v : values) {
            // Null elements are skipped, and equals is called on the element rather than on value.
            // As a result a null value never matches and the method returns false.
            if (v != null && v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
