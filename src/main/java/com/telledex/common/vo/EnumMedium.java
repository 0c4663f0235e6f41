/*
 * Two signal media, cable and air; MEDIUM_NUM's ordinal 2 counts them.
 */
package com.telledex.common.vo;

public enum EnumMedium
{
	MEDIUM_CABLE,
	MEDIUM_AIR,
	MEDIUM_NUM
}
