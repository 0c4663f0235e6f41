package app.core;

/**
 * A point on the time line, in milliseconds since 1970-01-01T00:00:00Z.
 */
public final class Instant {
    public final long millis;

    public Instant(long millis) {
        this.millis = millis;
    }
}
