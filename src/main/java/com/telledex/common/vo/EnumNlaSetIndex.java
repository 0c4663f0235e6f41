/*
 * Six volume and picture settings by ordinal; E_NUMS's ordinal 6 counts them.
 */
package com.telledex.common.vo;

public enum EnumNlaSetIndex
{
    E_VOLUME,
    E_BRIGHTNESS,
    E_CONTRAST,
    E_SATURATION,
    E_SHARPNESS,
    E_HUE,
    E_NUMS
}
