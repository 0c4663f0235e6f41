/*
 * Fixed numeric codes for the two ad positions: splash (100) and channel change (101).
 */
package com.ralrebex.sdk.ad.model;

public enum AdPosition2 {
    SPLASH_AD(100),//开机广告
    CHANGE_CHANNEL_COLUMN_AD(101),//换台广告
    ;

    public int code;

    AdPosition2(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
