package app.core;

/**
 * How good the measured download speed is, from unknown (no samples) to excellent.
 */
public enum NetworkQuality {
    UNKNOWN, POOR, MODERATE, GOOD, EXCELLENT
}
