package app.core;

/**
 * The risk config request (document "risk": the corner QR code settings); its answer goes to a
 * RiskConfigListener through RiskConfigCallback.
 */
public class RiskConfigLoader {

    /**
     * Told the risk config; RiskManager.RiskConfigListenerImpl keeps it on the manager.
     */
    public interface RiskConfigListener {
    }
}
