package com.ralredor.tvcore.patchfix;

/**
 * Settings of the hot-fix loader: whether patches load at all, whether they come from the debug
 * folder on external storage, and the version of the patch that is in use.
 */
public class TimeManager {
    private static final TimeManager instance = new TimeManager();

    private boolean enable;
    private boolean debug;
    private int verCode;

    public static TimeManager getInstance() {
        return instance;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
}
