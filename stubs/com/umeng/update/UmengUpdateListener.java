// A stand-in for Umeng's update listener (com.umeng.update.UmengUpdateListener): told the answer
// of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status);
}
