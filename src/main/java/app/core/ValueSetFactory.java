/*
 * Each create call returns a new empty LinkedHashSet, which keeps insertion order; configHolder is
 * ignored.
 */
package app.core;

import java.util.LinkedHashSet;

public class ValueSetFactory implements ConstructorProvider {

    public ValueSetFactory(ConfigHolder configHolder) {
    }

    @Override
    public Object create() {
        return new LinkedHashSet();
    }
}
