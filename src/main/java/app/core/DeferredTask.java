/*
 * Reads the owner's listener as a TimeoutTask and, when that task's outer object has a pay
 * callback, casts the callback to PayDialogListener. A listener of any other type makes the cast
 * throw ClassCastException.
 */
package app.core;

public class DeferredTask implements Runnable {
    public final TaskOwner owner;

    public DeferredTask(TaskOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.listener != null) {
            TimeoutTask timeoutTask = (TimeoutTask) this.owner.listener;
            PayDialogCallback payDialogCallback = timeoutTask.outer.payCallback;
            if (payDialogCallback != null) {
                // The values are read and cast but not used any further.
                int i = timeoutTask.source.type;
                PayDialogListener payDialogListener = (PayDialogListener) payDialogCallback;
            }
        }
    }
}
