/*
 * Scaler window, main or sub; E_MAX_WINDOW's ordinal 2 counts them.
 */
package com.telledex.common.vo;

public enum EnumScalerWindow
{
    E_MAIN_WINDOW,
    E_SUB_WINDOW,
    E_MAX_WINDOW
}
