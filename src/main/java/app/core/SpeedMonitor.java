package app.core;

/**
 * The network speed shown on the live screen.
 */
public class SpeedMonitor {

    /**
     * The screen that shows the speed.
     */
    public interface SpeedDisplay {
    }
}
