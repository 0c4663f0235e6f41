package com.ralredor.tvcore.pay.ad.model;

/**
 * The pay ad shown over a channel that must be bought: product code, background, QR type and the
 * pay page.
 */
public class GhPayAd {
    public String code;
    public String url;
    public int qrType;
    public String payUrl;

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
