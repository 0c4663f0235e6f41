package com.belviza.tvlive.base.service;

/**
 * The P2P service's binder: reads the state the service keeps.
 */
class P2PBinderImpl extends P2PBinder {

    private final P2PService service;

    P2PBinderImpl(P2PService service) {
        this.service = service;
    }

    @Override
    public long getPort() {
        return service.port;
    }

    @Override
    public boolean isStarted() {
        return service.isStarted();
    }

    @Override
    public String getVersion() {
        return service.serviceVersion;
    }
}
