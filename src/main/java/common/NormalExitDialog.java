package common;

/**
 * The exit dialog shown without a network.
 */
public class NormalExitDialog extends ExitDialog {
    public static NormalExitDialog create() {
        return new NormalExitDialog();
    }
}
