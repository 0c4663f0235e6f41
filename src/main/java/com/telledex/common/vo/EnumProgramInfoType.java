package com.telledex.common.vo;

/**
 * The lookup kinds take ordinals 0 to 6; E_INFO_TYPE_MAX, at ordinal 7, equals their count.
 */
public enum EnumProgramInfoType
{
    E_INFO_CURRENT,             // for current service
    E_INFO_PREVIOUS,            // for previous service
    E_INFO_NEXT,                // for next service
    E_INFO_DATABASE_INDEX,      // for target service which specifies by database index
    E_INFO_PROGRAM_NUMBER,      // for target service which specifies by program number
    E_INFO_PREVIOUS_BY_NUMBER,  // for previous service by specific program number
    E_INFO_NEXT_BY_NUMBER,      // for next service by specific program number
    E_INFO_TYPE_MAX
}
