/*
 * Plain holder for four text settings, with getters and setters and no parsing. The show flag and
 * the QR code size are kept as strings exactly as received, so any numeric or boolean meaning is
 * left to callers.
 */
package com.ralredor.tvcore.riskuser.entity;

public class RiskConfigResponse {
    private String cornerQrcode;
    private String cornerDescription;
    private String cornerShow;
    private String cornerQrcodeSize;

    public String getCornerQrcode() {
        return cornerQrcode;
    }

    public void setCornerQrcode(String cornerQrcode) {
        this.cornerQrcode = cornerQrcode;
    }

    public String getCornerDescription() {
        return cornerDescription;
    }

    public void setCornerDescription(String cornerDescription) {
        this.cornerDescription = cornerDescription;
    }

    public String getCornerShow() {
        return cornerShow;
    }

    public void setCornerShow(String cornerShow) {
        this.cornerShow = cornerShow;
    }

    public String getCornerQrcodeSize() {
        return cornerQrcodeSize;
    }

    public void setCornerQrcodeSize(String cornerQrcodeSize) {
        this.cornerQrcodeSize = cornerQrcodeSize;
    }
}
