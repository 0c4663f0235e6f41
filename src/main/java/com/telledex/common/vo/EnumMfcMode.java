/*
 * Four MFC modes; E_MFC_MIDDLE is ordinal 3, after HIGH, with no count constant.
 */
package com.telledex.common.vo;

public enum EnumMfcMode
{
    E_MFC_OFF,
    E_MFC_LOW,
    E_MFC_HIGH,
    E_MFC_MIDDLE;
}
