package com.ralrebex.log;

/**
 * The lowest level that is recorded: 1 V, 2 D, 4 I, 8 W, 16 E.
 */
public class LogLevelManager {

    public static final LogLevelManager INSTANCE = new LogLevelManager();

    public volatile int level = 4;

    public static LogLevelManager getInstance() {
        return INSTANCE;
    }

    public int getLevel() {
        return level;
    }
}
