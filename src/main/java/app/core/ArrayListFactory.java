/*
 * Factory whose create returns a new empty raw ArrayList; the constructor argument is ignored.
 */
package app.core;

import java.util.ArrayList;

public class ArrayListFactory implements ConstructorProvider {

    public ArrayListFactory(ConfigHolder t) {
    }

    @Override
    public Object create() {
        return new ArrayList();
    }
}
