/*
 * Builds the JSON reply for remote-control web commands from a return code, a message and a result
 * object. Fixed code and message pairs run from 4000 for success to 4004 for an unknown error.
 * build serializes the instance through a Gson that writes only @Expose fields, so the mGson field
 * never appears in the output.
 */
package com.belviza.tvlive2.webcommand;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/**
 * 通用Bean 用于返回Json数据
 */
public class RemoteControlerJson {

    private final Gson mGson;

    @Expose
    private int retcode;

    @Expose
    private String retmsg;

    @Expose
    private Object result;

    public static final String OK_MSG = "success";
    public static final int    OK_CODE = 4000;


    public static final String FAIL_MSG = "fail";
    public static final int    FAIL_CODE = 4001;


    public static final String PARAM_ERR_MSG = "parameter error";
    public static final int    PARAM_ERR_CODE = 4002;

    public static final String URL_ERR_MSG = "url error";
    public static final int    URL_ERR_CODE = 4003;

    public static final String UNKNOWN_ERR_MSG = "unknown error";
    public static final int    UNKNOWN_ERR_CODE = 4004;


    public RemoteControlerJson(){
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }


    public RemoteControlerJson(int retcode, String retmsg, Object obj){
        this.retcode = retcode;
        this.retmsg = retmsg;
        result = obj;
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * 通过Gson生成json
     * @return String
     */
    public String build(){
        // With OK_CODE, OK_MSG and a null result, this yields {"retcode":4000,"retmsg":"success"},
        // because Gson drops null fields unless serializeNulls is set. The no-argument constructor
        // leaves retcode at 0 and retmsg null until the setters run.
        return mGson.toJson(this);
    }

    public Object getResult() {
        return result;
    }

    public int getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

}
