package app.core;

/**
 * Makes one T on the first get and hands the same one back afterwards; the arguments of the first
 * get go to create.
 */
public abstract class ComponentFactory<T> {
    public volatile T instance;

    public abstract T create(Object... args);

    public final T get(Object... args) {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create(args);
                }
            }
        }
        return instance;
    }
}
