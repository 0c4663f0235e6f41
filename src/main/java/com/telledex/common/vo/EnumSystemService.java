/*
 * Names eleven system services, one constant per manager or subsystem, with no trailing count
 * constant.
 */
package com.telledex.common.vo;

public enum EnumSystemService
{
    E_AUDIO_MANAGER,
    E_CHANNEL_MANAGER,
    E_CEC_MANAGER,
    E_LOGO_SYSTEM,
    E_PICTURE_MANAGER,
    E_PVR_MANAGER,
    E_RGB_CONTROL,
    E_SYSTEM_DATABASE,
    E_THREE_D_MANAGER,
    E_TIMER,
    E_TV_SETTING
}
