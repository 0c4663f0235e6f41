/*
 * Holds a single shared constant, a boxed Integer whose value is 1.
 */
package com.belviza.tvlive2;

public final class AppConstants {
    public static final Integer DEFAULT_VALUE = 1;
}
