package com.belviza.base.service;

/**
 * The UTP service's binder: reads the state the service keeps.
 */
class UtpBinderImpl extends UtpBinder {

    private final UtpService service;

    UtpBinderImpl(UtpService service) {
        this.service = service;
    }

    @Override
    public long getPort() {
        return service.port;
    }

    @Override
    public String getVersion() {
        return service.engineVersion;
    }

    @Override
    public String getStartParam() {
        return service.startParam;
    }
}
