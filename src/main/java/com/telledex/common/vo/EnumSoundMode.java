/*
 * Sound presets, E_STANDARD at ordinal 0; E_NUM's ordinal 7 counts them.
 */
package com.telledex.common.vo;

public enum EnumSoundMode
{
    E_STANDARD , E_MUSIC , E_MOVIE , E_SPORTS , E_USER , E_ONSITE1 , E_ONSITE2 ,E_NUM
}
