/*
 * A PatternLayout preset fixed to the format "{d} {l}/{t}: {m}".
 */
package app.core;

public class LogcatPattern extends PatternLayout {

    public LogcatPattern() {
        super("{d} {l}/{t}: {m}");
    }
}
