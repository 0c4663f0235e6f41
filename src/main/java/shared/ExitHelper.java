package shared;

/**
 * What the exit leaves behind: released when the screen ends.
 */
public class ExitHelper {
    private static final ExitHelper instance = new ExitHelper();
    public boolean exiting;

    public static ExitHelper getInstance() {
        return instance;
    }

    public void release() {
        exiting = false;
    }
}
