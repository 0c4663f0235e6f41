package app.core;

/**
 * The full-screen login's answer to a confirm on its login panel: its view callback takes it.
 */
public class ExitHandler implements MemberLoginPanel.ExitListener {
    public final FullScreenLoginView outer;

    public ExitHandler(FullScreenLoginView outer) {
        this.outer = outer;
    }
}
