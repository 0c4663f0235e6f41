package com.ralredor.tvcore.ad.model;

/**
 * The answer of the ad config request: errcode 0 is success, the ad config is data.
 */
public class AdResponse {
    private int errcode;
    private String errmsg;
    private Ad data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Ad getData() {
        return data;
    }

    public void setData(Ad data) {
        this.data = data;
    }
}
