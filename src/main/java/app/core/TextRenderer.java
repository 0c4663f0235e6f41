package app.core;

/**
 * Implemented by objects that can write themselves as text.
 */
public interface TextRenderer {
    /**
     * Writes this object to the given output.
     *
     * @param output an instance of Appendable
     */
    void renderTo(final Appendable output);
}
