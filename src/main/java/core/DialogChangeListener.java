package core;

/**
 * The answer of a dialog that asks the viewer to change something (sign in again, renew).
 */
public class DialogChangeListener {
    public interface DialogResultCallback {
        void onCancel();

        void onConfirm();
    }
}
