package app.core;

/**
 * Looks up an int position for a long value.
 */
public final class IndexLookup {
    private IndexLookup() {
    }

    /**
     * Turns a long value into a position.
     */
    public abstract static class Resolver {
        public abstract int resolvePosition(long value);
    }
}
