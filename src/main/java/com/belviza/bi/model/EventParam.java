/*
 * Holds up to five untyped values that go with one reported event. Each slot is read and written
 * through its own getter and setter with no checks, so any slot may be null.
 */
package com.belviza.bi.model;

import com.google.gson.annotations.Expose;

public class EventParam {

    @Expose
    private Object val1;

    @Expose
    private Object val2;

    @Expose
    private Object val3;

    @Expose
    private Object val4;

    @Expose
    private Object val5;

    public Object getVal1() {
        return val1;
    }

    public Object getVal2() {
        return val2;
    }

    public Object getVal3() {
        return val3;
    }

    public Object getVal4() {
        return val4;
    }

    public Object getVal5() {
        return val5;
    }

    public void setVal1(Object val1) {
        this.val1 = val1;
    }

    public void setVal2(Object val2) {
        this.val2 = val2;
    }

    public void setVal3(Object val3) {
        this.val3 = val3;
    }

    public void setVal4(Object val4) {
        this.val4 = val4;
    }

    public void setVal5(Object val5) {
        this.val5 = val5;
    }

}
