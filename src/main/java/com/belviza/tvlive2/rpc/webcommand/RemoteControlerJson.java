/*
 * Forms the JSON envelope returned by the remote-control web commands: a numeric code, a message
 * and an optional result object. The 4000–4004 constants pair each code with its message. build()
 * serializes only @Expose fields, so the Gson instance itself is never written out.
 */
package com.belviza.tvlive2.rpc.webcommand;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class RemoteControlerJson {

    public static final int OK_CODE = 4000;
    public static final String OK_MSG = "success";
    public static final int FAIL_CODE = 4001;
    public static final String FAIL_MSG = "fail";
    public static final int PARAM_ERR_CODE = 4002;
    public static final String PARAM_ERR_MSG = "parameter error";
    public static final int URL_ERR_CODE = 4003;
    public static final String URL_ERR_MSG = "url error";
    public static final int UNKNOWN_ERR_CODE = 4004;
    public static final String UNKNOWN_ERR_MSG = "unknown error";

    @Expose
    private int retcode;
    @Expose
    private String retmsg;
    @Expose
    private Object result;

    private final Gson mGson;

    /**
     * Leaves retcode 0, with retmsg and result null. Gson omits null fields by default, so build()
     * gives {"retcode":0}.
     */
    public RemoteControlerJson() {
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public RemoteControlerJson(int retcode, String retmsg, Object result) {
        this.retcode = retcode;
        this.retmsg = retmsg;
        this.result = result;
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    /**
     * For example, new RemoteControlerJson(URL_ERR_CODE, URL_ERR_MSG, null).build() yields
     * {"retcode":4003,"retmsg":"url error"}; result is dropped because it is null.
     */
    public String build() {
        return mGson.toJson(this);
    }
}
