/*
 * Extends ListBase, built around a TransitionHelper, and adds a public untyped item list.
 */
package app.core;

import java.util.ArrayList;

public class ItemList extends ListBase {

    public ArrayList<Object> items = new ArrayList<>();

    public ItemList(TransitionHelper adapter) {
        super(adapter);
    }
}
