package com.ralredor.newlive.entity;

/**
 * A page index of a paid channel's programme list in time-shift (its range of items) and whether
 * it has the focus.
 */
public class TimeShiftIndexVipVideoEntity {
    public int start;
    public int end;
    public boolean focuse;

    public TimeShiftIndexVipVideoEntity(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void setFocuse(boolean focuse) {
        this.focuse = focuse;
    }

    public boolean isFocuse() {
        return focuse;
    }

    public String getLabel() {
        return (start + 1) + "-" + end;
    }
}
