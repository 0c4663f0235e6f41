package com.ralrebex.localserver.status;

/**
 * The role of this app among the apps of the device: 1 starting its server, 2 master (serves the
 * others and holds the cloud connection), 3 soldier (a client of the master).
 */
public class MasterState {

    public static final MasterState instance = new MasterState();

    public volatile int state;

    public static MasterState getInstance() {
        return instance;
    }
}
