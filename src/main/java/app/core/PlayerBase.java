/*
 * Every method here throws NullPointerException through throw null, so any method that is used
 * must be overridden by a subclass.
 */
package app.core;

import android.content.Context;

/**
 * 播放器基类：方法由子类实现，基类中直接抛出异常
 */
public class PlayerBase {

    public PlayerController createController(Context context) {
        throw null;
    }



    /**
     * 判断播放器是否可用
     * @return true：播放器可用，false：播放器不可用
     */
    public boolean isAvailable() {
        throw null;
    }


    /**
     * 判断当前播放器是否支持其他功能
     * @return true：支持，false：不支持
     */
    public boolean isSupported() {
        throw null;
    }


}
