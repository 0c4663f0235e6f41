/*
 * Lists DTV video formats; trailing E_MAX has ordinal 12, the format count.
 */
package com.telledex.common.vo;

public enum EnumMaxDtvResolutionInfo
{
	E_480i_60,
	E_480p_60,
	E_576i_50,
	E_576p_50,
	E_720p_60, 
	E_720p_50,
	E_1080i_60,
	E_1080i_50,
	E_1080p_60,
	E_1080p_50,
	E_1080p_30,
	E_1080p_24,
	E_MAX
}
