/*
 * Supplies a fresh, empty TreeSet that uses natural ordering each time create is called.
 */
package app.core;

import java.util.TreeSet;

public class TreeSetConstructor implements ConstructorProvider {

    public TreeSetConstructor(ConfigHolder configHolder) {
    }

    @Override
    public Object create() {
        return new TreeSet();
    }
}
