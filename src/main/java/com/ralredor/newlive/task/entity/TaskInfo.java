package com.ralredor.newlive.task.entity;

/**
 * A viewing task of the viewer: its code, whether it is done, and the coins it gives.
 */
public class TaskInfo {
    public String code;
    public boolean completed;
    public int getCoin;

    public String getCode() {
        return code;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getGetCoin() {
        return getCoin;
    }
}
