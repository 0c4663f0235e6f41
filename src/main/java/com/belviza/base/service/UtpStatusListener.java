package com.belviza.base.service;

import com.belviza.base.log.Logger;
import com.letv.pp.service.LeService;

/**
 * Starts P2P once the engine's service says it is ready.
 */
class UtpStatusListener implements LeService.OnStatusListener {

    private final UtpService service;

    UtpStatusListener(UtpService service) {
        this.service = service;
    }

    @Override
    public void onStatus(int status) {
        Logger.info("UtpService", "Utp status : " + status);
        if (status == LeService.STATUS_READY) {
            UtpService.startP2p(service);
        }
    }
}
