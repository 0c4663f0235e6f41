/*
 * Builds one JSON event record holding a timestamp, an op and a param object, using a Gson
 * instance that writes only @Expose fields. Callers chain setters, then build copies the five
 * loose values into param and serializes the builder itself.
 */
package com.belviza.bi;

import com.belviza.bi.model.EventParam;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

class JsonBuilder {
    private final Gson mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();


    @Expose
    private long ts;

    @Expose
    private String op;

    @Expose
    private final EventParam param = new EventParam();


    private Object val1, val2, val3, val4, val5;


    public JsonBuilder() {

    }

    public JsonBuilder setTs(long ts) {
        this.ts = ts;
        return this;
    }

    public JsonBuilder setOp(String op) {
        this.op = op;
        return this;
    }

    public JsonBuilder setParam1(Object val) {
        this.val1 = val;
        return this;
    }

    public JsonBuilder setParam2(Object val) {
        this.val2 = val;
        return this;
    }

    public JsonBuilder setParam3(Object val) {
        this.val3 = val;
        return this;
    }
    
    public JsonBuilder setParam4(Object val) {
        this.val4 = val;
        return this;
    }
    
    public JsonBuilder setParam5(Object val) {
        this.val5 = val;
        return this;
    }

    /**
     * Each call copies the current values into the same param object; any value never set goes in
     * as null.
     */
    public String build() {
        param.setVal1( val1);
        param.setVal2(val2);
        param.setVal3(val3);
        param.setVal4(val4);
        param.setVal5(val5);
        return mGson.toJson(this);
    }

    public String getOp() {
        return op;
    }

    public EventParam getParam() {
        return param;
    }

    public long getTs() {
        return ts;
    }
    
}
