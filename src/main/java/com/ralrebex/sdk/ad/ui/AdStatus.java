/*
 * Holds the state of one ad flow as an int code plus start and end timestamps. Its synchronized
 * accessors read or set the code and classify it: 0 is idle, codes above 3 count as finished, and
 * 3 falls between the before range and the finished range.
 */
package com.ralrebex.sdk.ad.ui;

import java.io.Serializable;

public class AdStatus implements Serializable {
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;


    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;

    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;

    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;

    public static final int STATE_8 = 8;
    public static final int STATE_9 = 9;

    public static final String TAG = AdStatus.class.getSimpleName();

    public volatile int status = STATE_0;  // ad flow state
    public volatile long startTime;
    public volatile long endTime;

    public synchronized int getStatus() {
        return status;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        endTime = System.currentTimeMillis();
    }

    /**
     * Meaningful only once markStart and markEnd have run. For example, status 5 with start 1000
     * and end 1600 gives 600, while any status up to 3 gives -1.
     */
    public synchronized long getDuration() {
        if (status > STATE_3) {
            return endTime - startTime;
        }

        return -1L;
    }

    public synchronized boolean isIdle() {
        return status == STATE_0;
    }


    public synchronized boolean isState1() {
        return STATE_1 == status;
    }

    public synchronized boolean isState3() {
        return STATE_3 == status;
    }

    public synchronized boolean isFinished() {
        return status > STATE_3;
    }


    /**
     * True for codes 0, 1 and 2; code 3 is neither before 3 nor finished.
     */
    public synchronized boolean isBeforeState3() {
        return status < STATE_3;
    }

    @Override
    public String toString() {
        return TAG + "{status=" + status + "}";
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

}
