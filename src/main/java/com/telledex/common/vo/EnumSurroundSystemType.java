/*
 * Surround system choices, E_OFF at ordinal 0; E_NUMS's ordinal 6 counts them.
 */
package com.telledex.common.vo;

public enum EnumSurroundSystemType
{
    E_OFF,
    E_BBE,
    E_SRS,
    E_VDS,
    E_VSPK,
    E_SURROUNDMAX,
    E_NUMS
}
