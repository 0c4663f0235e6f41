package com.belviza.tvlive2.fragment;

/**
 * Told how the start recommendation was answered.
 */
public interface StartRecommendListener {
    void onOk();

    void onCancel();
}
