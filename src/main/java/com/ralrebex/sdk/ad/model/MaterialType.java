/*
 * Codes matched against AdMaterial.type: 1 image, 2 video, 3 GIF.
 */
package com.ralrebex.sdk.ad.model;

public enum MaterialType {
    IMAGE(1),
    VIDEO(2),
    GIF(3);

    public int code;

    MaterialType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
