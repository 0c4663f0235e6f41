package app.core;

/**
 * Source of checkable list items.
 */
public class ItemSource {

    /**
     * One item: its id and whether it is checked.
     */
    public static class Item {
        public int id;
        public boolean checked;
    }
}
