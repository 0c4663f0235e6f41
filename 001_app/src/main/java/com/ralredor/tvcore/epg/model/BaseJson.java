package com.ralredor.tvcore.epg.model;

/**
 * The envelope of the server's JSON answers: errCode 0 means success, errMsg says why not.
 */
public class BaseJson {

    public int errCode;
    public String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
