package com.belviza.launcher.fragment;

/**
 * The screen that shows the splash: told when the splash has played to its end.
 */
public interface SplashListener {
    void onSplashFinished();
}
