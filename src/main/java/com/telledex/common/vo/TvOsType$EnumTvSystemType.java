package com.telledex.common.vo;

/**
 * These constants carry no explicit code, so only name and declaration position tell them apart;
 * inserting one shifts the ordinal of every later constant.
 */
public enum TvOsType$EnumTvSystemType {
    /************************************************
     * Logic TV Type
     *************************************************/
    /**
     *Analog TV -TU
     */
    E_ATV,
    /**
     *Digital TV:ATSC -TU
     */
    E_ATSC,
    /**
     *Digital TV:DVB-C -TU
     */
    E_DVBC,
    /**
     *Digital TV:DVB-S -TU
     */
    E_DVBS,
    /**
     *Digital TV:DVB-T -TU
     */
    E_DVBT,
    /**
     *Digital TV:ISDB(Terrestrial and Cable) -TU
     */
    E_ISDB,
    /**
     *For PC -NTU --Host
     */
    E_VGA,
    /**
     *CVBS TV  -NTU --CVBS0/1
     */
    E_CVBS,
    /**
     *SCART TV  -NTU
     */
    E_SCART,
    /**
     *Component TV -NTU
     */
    E_YPBPR,
    /**
     *S Video -NTU
     */
    E_SVIDEO,
    /**
     *HDMI TV -NTU
     */
    E_HDMI,
    /**
     *DVI TV(HDMI DVI to HDMI 0/1/2) -NTU --Host
     */
    E_DVI,
    /**
     *KTV(SPDIF) AND HIFI(LOOP OUT AND AV SOURCE)
     */
    E_KTV,
    /**
     *Photo player
     */
    E_JPEG,
    /**
     *USB,SDCARD
     */
    E_STORAGE
}
