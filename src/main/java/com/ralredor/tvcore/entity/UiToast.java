package com.ralredor.tvcore.entity;

/**
 * Posted on the RxBus to show a toast on the live screen.
 */
public class UiToast {
    public String toastStr;

    public UiToast(String toastStr) {
        this.toastStr = toastStr;
    }

    public String getToastStr() {
        return toastStr;
    }
}
