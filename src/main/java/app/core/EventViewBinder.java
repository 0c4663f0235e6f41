package app.core;

/**
 * Work left on the event panel to undo when it shows again.
 */
public interface EventViewBinder {
    void unbind();
}
