package com.telledex.common.vo;

public enum TvOsType$EnumVideoType {
    /**
     * E_VIDEOTYPE_NONE holds ordinal 0, so the codecs take ordinals 1 to 4.
     */
    E_VIDEOTYPE_NONE,

    /**** video frame work type *****/
    E_VIDEOTYPE_MPEG,

    /*! It means H.264 video ES type. */
    E_VIDEOTYPE_H264,

    /*! It means AVS video ES type. */
    E_VIDEOTYPE_AVS,

    /*! It means VC-1 video ES type. */
    E_VIDEOTYPE_VC1;

}
