/*
 * Constructing one sets TimeManager's version code to 1; fetchVerCode reads back whatever
 * TimeManager currently holds.
 */
package com.ralredor.tvcore.patchfix;


/**
 * 更新补丁的配置
 */
public class DsjConfigVer {
    public DsjConfigVer() {
        initVerCode();
    }

    public int fetchVerCode() {
        return TimeManager.getInstance().getVerCode();
    }

    public void initVerCode() {
        TimeManager.getInstance().setVerCode(1);
    }
}
