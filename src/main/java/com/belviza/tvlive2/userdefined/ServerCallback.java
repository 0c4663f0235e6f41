package com.belviza.tvlive2.userdefined;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.loader.ServerConfigLoader;

/**
 * Logs how the server read from USB storage was checked (the loader keeps it and tells the user).
 */
class ServerCallback implements ServerConfigLoader.Callback {

    private final CustomServerReceiver receiver;

    ServerCallback(CustomServerReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onServerLoaded(String server) {
        Logger.info("CustomServerReceiver", "custom server set: " + server);
    }

    @Override
    public void onServerFailed(String server) {
        Logger.error("CustomServerReceiver", "custom server not reachable: " + server);
    }
}
