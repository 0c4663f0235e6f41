/*
 * Shared static factory whose create ignores all arguments and returns a new random UUID string on
 * each call.
 */
package app.core;

import java.util.UUID;

public class UuidGenerator {
    public static ComponentFactory<String> uuidSupplier = new ComponentFactory<String>() {
        @Override
        public String create(Object... objects) {
            return UUID.randomUUID().toString();
        }
    };
}
