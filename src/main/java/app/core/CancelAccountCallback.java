/*
 * Takes the account-cancellation data result, stores it on the owning fragment and has the
 * fragment rebuild its reason grid; null results and errors are ignored.
 */
package app.core;

import com.ralredor.tvcore.cancelaccout.entity.CancelAccountEntity;

public class CancelAccountCallback implements ResultCallback2 {


    public final CancelAccountFragment owner;

    public CancelAccountCallback(CancelAccountFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj == null) {
            return;
        }
        CancelAccountEntity cancelAccountEntity = null;
        try {
            // A result of another type throws here and is swallowed, leaving the fragment
            // unchanged.
            cancelAccountEntity = (CancelAccountEntity) obj;
            owner.cancelAccountEntity = cancelAccountEntity;
            owner.setupReasonGrid();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onError(Exception e) {

    }
}
