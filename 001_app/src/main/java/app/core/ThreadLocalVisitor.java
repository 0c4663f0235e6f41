package app.core;

public abstract class ThreadLocalVisitor {
    public static final ThreadLocal<ActionTarget> currentHolder = new ThreadLocal<>();
    public static final ThreadLocal<Character> currentChar = new ThreadLocal<>();

    public abstract void process(Object value);

    /**
     * process may replace currentChar, and whatever is left there is returned. Only currentHolder
     * is cleared afterward.
     */
    public final char invoke(ActionTarget target, Object value, char startChar) {
        currentHolder.set(target);
        currentChar.set(startChar);
        process(value);
        currentHolder.set(null);
        return currentChar.get();
    }
}
