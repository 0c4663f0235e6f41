/*
 * Holds one logged action: an operation name, a parameter of any type and a long timestamp. It has
 * plain accessors and no checks.
 */
package com.belviza.tvlive.base.tracker;

/**
 * 日志的数据格式
 */
class ActionData {
    private String op;
    private Object param;
    private long ts;

    public String getOp() {
        return op;
    }

    public Object getParam() {
        return param;
    }

    public long getTs() {
        return ts;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
