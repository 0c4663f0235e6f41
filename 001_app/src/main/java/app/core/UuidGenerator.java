package app.core;

import java.util.UUID;

public class UuidGenerator {
    /**
     * Ignores its arguments; each call yields a new random version 4 UUID string.
     */
    public static ValueFactory<String> uuidSupplier = new ValueFactory<String>() {
        @Override
        public String generate(Object[] objects) {
            return UUID.randomUUID().toString();
        }
    };
}
