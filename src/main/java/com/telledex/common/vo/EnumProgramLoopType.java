/*
 * Program loop scopes; the three NO_CYCLE variants follow the six cycling ones, and
 * E_PROG_LOOP_TYPE_MAX ends at ordinal 9.
 */
package com.telledex.common.vo;

public enum EnumProgramLoopType
{
    E_PROG_LOOP_ALL,
    E_PROG_LOOP_ATV,
    E_PROG_LOOP_DTV,
    E_PROG_LOOP_DTV_TV,
    E_PROG_LOOP_DTV_RADIO,
    E_PROG_LOOP_DTV_DATA,
    E_PROG_LOOP_ALL_NO_CYCLE,
    E_PROG_LOOP_ATV_NO_CYCLE,
    E_PROG_LOOP_DTV_NO_CYCLE,
    E_PROG_LOOP_TYPE_MAX
}
