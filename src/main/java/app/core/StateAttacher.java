package app.core;

/**
 * Attaches the checked state and id of list items; the StateExtractor reads them from an item.
 */
public class StateAttacher {

    /**
     * Reads the checked flag and the id of one item.
     */
    public interface StateExtractor {
        boolean isChecked(Object item);

        int getId(Object item);
    }
}
