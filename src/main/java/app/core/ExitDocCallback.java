/*
 * Stores a successful exit-document result on its ExitDocManager, where other code can read
 * owner.exitDoc.
 */
package app.core;

import com.ralredor.tvcore.exit.ExitDocResponse;

public class ExitDocCallback implements ResultCallback2 {
    public final ExitDocManager owner;

    public ExitDocCallback(ExitDocManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result or one of any other type fails this test and leaves owner.exitDoc
        // unchanged; errors are ignored too.
        if (!(result instanceof ExitDocResponse)) {
            return;
        }
        owner.exitDoc = (ExitDocResponse) result;
    }

    @Override
    public void onError(Exception exception) {

    }
}
