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
}
