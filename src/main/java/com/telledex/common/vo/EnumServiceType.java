/*
 * Service kinds; E_SERVICETYPE_INVALID is last at ordinal 5, and no count constant follows.
 */
package com.telledex.common.vo;

public enum EnumServiceType
{
    E_SERVICETYPE_ATV,  // Analog service.
    E_SERVICETYPE_DTV,  // Digital service.
    E_SERVICETYPE_RADIO,
    E_SERVICETYPE_DATA,
    E_SERVICETYPE_UNITED_TV,
    E_SERVICETYPE_INVALID
}
