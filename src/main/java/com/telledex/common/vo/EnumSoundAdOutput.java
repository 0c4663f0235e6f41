/*
 * Sound AD output routes: speaker, headphone or both; no count constant.
 */
package com.telledex.common.vo;

public enum EnumSoundAdOutput
{
    E_SPEAKER,
    E_HEADPHONE,
    E_BOTH
}
