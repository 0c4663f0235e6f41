package com.ralrebex.androidtv.lib.core.ad.api;

public interface ILog {

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);
}
