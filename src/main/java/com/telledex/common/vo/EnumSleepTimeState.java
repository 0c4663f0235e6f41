/*
 * Sleep timer choices, off then minutes ascending; E_TOTAL's ordinal 9 counts them.
 */
package com.telledex.common.vo;

public enum EnumSleepTimeState
{
    E_OFF,
    E_10MIN,
    E_20MIN,
    E_30MIN,
    E_60MIN,
    E_90MIN,
    E_120MIN,
    E_180MIN,
    E_240MIN,
    E_TOTAL;

}
