/*
 * Log formatter fixed to date, level/tag, then message.
 */
package app.core;

public class PatternLogFormatter extends PatternLayout {
    public PatternLogFormatter() {
        super("{d} {l}/{t}: {m}");
    }
}
