package app.core;

/**
 * Holds the item click listener type that list helpers take (ListenerAdapter is one).
 */
public class ItemClickHelper {

    public interface OnItemClickListener {
    }
}
