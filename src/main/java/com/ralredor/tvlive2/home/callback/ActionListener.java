/*
 * Callback pair for a confirm or cancel choice.
 */
package com.ralredor.tvlive2.home.callback;

/**
 * 确定或者取消事件监听器
 */
public interface ActionListener {
    void onConfirm();
    void onCancel();
}
