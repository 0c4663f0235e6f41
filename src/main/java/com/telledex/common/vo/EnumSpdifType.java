/*
 * SPDIF output types; E_OFF is ordinal 1, between E_PCM and E_NONPCM.
 */
package com.telledex.common.vo;

public enum EnumSpdifType
{
    E_PCM , E_OFF , E_NONPCM
}
