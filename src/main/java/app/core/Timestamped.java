package app.core;

/**
 * An object holding a time value; instances are comparable with each other.
 */
public interface Timestamped extends Comparable<Timestamped> {
    /**
     * The instance's time value; ordering comes from each implementation's compareTo.
     */
    long getTimeMillis();
}
