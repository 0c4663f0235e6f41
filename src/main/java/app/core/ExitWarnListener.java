/*
 * Handles the choices in an exit-warning dialog tied to a deep-link record. The positive button
 * only reports through the FinishedEventReporter. The negative button reports click_exit with the
 * record's source, title and extra, runs the optional exit callback, reports and then dismisses.
 * Cancelling the dialog reports click_install, starts an install for the record's id and then
 * dismisses.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONObject;

public class ExitWarnListener implements DialogConfig.DialogListener {
    public final FinishedEventReporter host;
    public final DeepLinkRecord info;
    public final JSONObject params;
    public final Context context;
    public final FinishedEventReporter.Callback callback;

    public ExitWarnListener(FinishedEventReporter reporter, DeepLinkRecord record, JSONObject object, Context context, FinishedEventReporter.Callback callback) {
        this.host = reporter;
        this.info = record;
        this.params = object;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPositive(DialogInterface dialog) {
        this.host.report("");
    }

    @Override
    public void onNegative(DialogInterface dialog) {
        AdUtils.reportEvent("exit_warn", "click_exit", true, this.info.source, this.info.title, this.info.extra, this.params, 1);
        if (this.callback != null) {
            this.callback.onExit();
        }
        this.host.report("");
        dialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AdUtils.reportEvent("exit_warn", "click_install", true, this.info.source, this.info.title, this.info.extra, this.params, 1);
        // The install is triggered by cancelling the dialog, not by either button.
        AppDataStore.install(this.context, (int) this.info.id);
        dialog.dismiss();
    }
}
