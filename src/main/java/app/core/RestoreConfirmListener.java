/*
 * Handles the second confirmation of a restore: it logs the confirmation, closes the dialog, adds
 * one to the stored restore count and restarts the app through RestartAppTask.
 */
package app.core;

import android.view.View;

public class RestoreConfirmListener implements View.OnClickListener {
    public final SettingCenterFragment owner;
    public final CommonDialogFragment dialog;

    public RestoreConfirmListener(SettingCenterFragment owner, CommonDialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UserDefinedUtils.trackEventWithValue(owner.context, "restore_confirm_second", "1");
        dialog.dismiss();
        int restoreTimes = SettingsHolder.instance.getRestoreTimes() + 1;
        PrefStore store = SettingsHolder.instance.store;
        // Without a preference store the incremented count is not saved, but the restart still
        // runs.
        if (store != null) {
            store.editor.putInt("restore_times", restoreTimes).apply();
        }
        new RestartAppTask(owner.context, owner.getActivity()).execute();
    }
}
