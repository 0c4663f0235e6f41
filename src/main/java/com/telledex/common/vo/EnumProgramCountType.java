/*
 * Program count filters by ATV, DTV or DTV subtype; E_COUNT_TYPE_MAX ends at ordinal 6.
 */
package com.telledex.common.vo;

public enum EnumProgramCountType
{
    E_COUNT_ATV_DTV,
    E_COUNT_ATV,
    E_COUNT_DTV,
    E_COUNT_DTV_TV,
    E_COUNT_DTV_RADIO,
    E_COUNT_DTV_DATA,
    E_COUNT_TYPE_MAX
}
