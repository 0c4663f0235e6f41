/*
 * A shared do-nothing instance of a listener that has no methods to implement.
 */
package app.core;

public interface NoOpListener {
    NoOpListener EMPTY = new NoOpListener() {
        // 默认方法体为空，无需实现任何逻辑
    };
}
