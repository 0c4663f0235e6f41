/*
 * Satellite platform choice, E_OTHER first at ordinal 0; E_NUM counts three.
 */
package com.telledex.common.vo;

public enum EnumSatellitePlatform
{
    E_OTHER,
    E_HDPLUS,
    E_FREESAT,
    E_NUM
}
