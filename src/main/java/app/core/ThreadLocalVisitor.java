/*
 * Runs process with a serializer and a current character placed in static per-thread slots, so
 * subclasses can read and replace them during the call.
 */
package app.core;

import com.alibaba.fastjson.serializer.JSONSerializer;

public abstract class ThreadLocalVisitor {
    public static final ThreadLocal<JSONSerializer> currentHolder = new ThreadLocal<>();
    public static final ThreadLocal<Character> currentChar = new ThreadLocal<>();

    public abstract void process(Object value);

    public final char invoke(JSONSerializer target, Object value, char startChar) {
        currentHolder.set(target);
        currentChar.set(startChar);
        process(value);
        currentHolder.set(null);
        // Only the serializer slot is cleared; the character, possibly replaced by process,
        // becomes the return value.
        return currentChar.get();
    }
}
