/*
 * Constructor provider whose create returns a new, empty ConcurrentHashMap on each call.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapFactory implements ConstructorProvider {
    public ConcurrentMapFactory(ConfigHolder configHolder) {
    }

    @Override
    public Object create() {
        return new ConcurrentHashMap();
    }
}
