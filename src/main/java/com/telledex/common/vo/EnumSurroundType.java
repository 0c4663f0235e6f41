/*
 * Surround environment presets; E_NUM's ordinal 4 counts the four before it.
 */
package com.telledex.common.vo;

public enum EnumSurroundType
{
 E_MOUNTAIN , E_CHAMPAIGN , E_CITY , E_THEATER , E_NUM
}
