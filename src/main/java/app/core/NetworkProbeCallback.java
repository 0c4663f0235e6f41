package app.core;

/**
 * The result of StringUtils2.probeNetwork, told on the probing thread.
 */
public interface NetworkProbeCallback {
    void onSuccess();

    void onFailure();
}
