package com.telledex.common.vo;

import java.util.Hashtable;

/**
 * The TV system's types; htTimeZone maps a time zone's value to the ordinal of its
 * TvOsType$EnumTimeZone constant (filled as the constants are built).
 */
public class TvOsType {
    public static Hashtable<Integer, Integer> htTimeZone = new Hashtable<Integer, Integer>();
}
