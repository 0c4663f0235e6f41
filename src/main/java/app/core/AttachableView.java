package app.core;

/**
 * A view that shows one value in a container it is attached to, such as the right-side and
 * floating ad layers (AbstractLayerView).
 */
public interface AttachableView<T> {
    /**
     * Shows the value. False when nothing was attached.
     */
    boolean bind(T data);

    boolean isAttached();

    boolean detach();
}
