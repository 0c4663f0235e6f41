/*
 * On click, reports a "click_update" event and logs before starting the download, so the report
 * comes first.
 */
package app.core;

import android.util.Log;
import android.view.View;

public class UpdateClickListener implements View.OnClickListener {

	public final UpgradeDialogFragment2 updater;

	public UpdateClickListener(UpgradeDialogFragment2 updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(View v) {
		updater.reportUpdateEvent("click_update");
		Log.i("UpdateAgent", "CountDownLatch [start update]");
		updater.startDownload();
	}
}
