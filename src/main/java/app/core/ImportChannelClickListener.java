/*
 * Handles the confirm click of the custom-channel import dialog. It reads the "don't remind"
 * checkbox, dismisses the dialog and stores that choice under "import_custom_channel". When the
 * box is checked it runs the channel import on a new thread, which reports through the listener's
 * callback. Otherwise it finishes the callback at once without importing.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.app.LiveApplication;
import com.ralredor.tvlive2.home.LiveVideoActivity;

public class ImportChannelClickListener implements View.OnClickListener {
    public final ImportDialog dialog;
    
    public ImportChannelClickListener(ImportDialog dialog) {
       this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        ImportDialog.Listener listener = dialog.listener;
        if (listener != null) {
            // The checkbox is read before the dialog is dismissed.
            final boolean noRemind = dialog.checkBox.isChecked();
            // The dialog's listener must be an ImportDialogListener, or this cast throws.
            ImportDialogListener importListener = (ImportDialogListener) listener;
            importListener.dialog.dismiss();
            if (noRemind) {
                SettingsManager.getInstance(LiveApplication.instance).prefs.editor.putBoolean("import_custom_channel", true).apply();
                CustomChannelImporter importer = CustomChannelImporter.getInstance(LiveApplication.instance);
                CustomChannelImporter.ImportCallback callback = importListener.callback;
                // Import runs off the UI thread and reports back through the callback
                new Thread(new ImportChannelTask(importer, callback)).start();
            } else {
                SettingsManager.getInstance(LiveApplication.instance).prefs.editor.putBoolean("import_custom_channel", false).apply();
                CustomChannelImporter.ImportCallback callback = importListener.callback;
                // With no callback set, the unchecked path just saves the preference and does
                // nothing more.
                if (callback != null) {
                    ((LiveVideoActivity.ChannelImport.Callback) callback).onFinished();
                }
            }
        }
    }
}
