/*
 * Network setup choice, DHCP or static; E_NUM's ordinal 2 counts them.
 */
package com.telledex.common.vo;

public enum EnumNetConfigurationType
{
    E_DHCP,
    E_STATIC,
    E_NUM
}
