package support;

/**
 * The end of a prompt shown over the screen.
 */
public interface AdPromptListener {
    void onClosed();
}
