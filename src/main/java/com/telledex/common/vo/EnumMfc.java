/*
 * Three MFC levels in rising order; E_NUM's ordinal 3 counts them.
 */
package com.telledex.common.vo;

public enum EnumMfc
{
    E_OFF,
    E_LOW,
    E_HIGH,
    E_NUM;
}
