package com.ralrebex.localserver.listener;

public interface BroadcastListener {

    void handleBroadcast(int cmd, int callStatus);
}
