/*
 * Mutable holder for one time value in milliseconds.
 */
package app.core;

public class TimeRecord {

    public long timeMillis;
}
