package com.telledex.common.vo;

/**************************************************
 * EnumVideo3DArcType: 3D Format Type
 **************************************************/
/** Video 3D Format Type*/
public enum TvOsType$EnumVideo3DArcType {
    /**
     * Only declaration order distinguishes these; ordinals run 0 to 2.
     */
    E_FULL,
    E_AUTO,
    E_CENTER
}
