/*
 * Callback that stores a successful result as the dialog's account entity and asks the dialog to
 * rebuild its grid; null data and failures are ignored.
 */
package app.core;

import com.ralredor.tvcore.cancelaccout.entity.CancelAccountEntity;

public class CancelAccountCallback2 implements Callback {

    public final CancelAccountDialog owner;

    public CancelAccountCallback2(CancelAccountDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            try {
                // Data of another type makes the cast throw; the catch drops it and leaves the
                // dialog unchanged.
                CancelAccountEntity entity = (CancelAccountEntity) data;
                owner.accountEntity = entity;
                owner.updateGridLayout();
            } catch (Throwable ex) {
            }
        }
    }

    @Override
    public void onFailure(Exception ex) {
    }
}
