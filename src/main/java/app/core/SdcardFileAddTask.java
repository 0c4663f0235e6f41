/*
 * Background task that reloads custom channels from files on the sdcard, saves them under the
 * given sdcard type, records an md5 of the source, and notifies CustomChannelManager with code 2.
 */
package app.core;

import java.util.ArrayList;

public class SdcardFileAddTask extends AsyncTaskBase {
    public final SdcardHolder owner;
    public final int sdcardType;

    public SdcardFileAddTask(SdcardHolder sdcardHolder, int i) {
        this.owner = sdcardHolder;
        this.sdcardType = i;
    }

    @Override
    public Object doInBackgroundSafely() {
        // Channel files are found by SdcardHolder.scanFiles and parsed into channel items before
        // anything is saved.
        ArrayList<ChannelItem2> channels = Utils.loadChannelFiles(SdcardHolder.scanFiles(this.owner.context));
        Analytics.trackUserDefinedChannels(this.owner.context, channels);
        Utils.saveChannels(channels, this.sdcardType, this.owner.context);
        // With no channels, notifyRemoved runs and a fail event is reported, and the method then
        // goes on to the steps below.
        if (!Utils.hasChannels(channels)) {
            CustomChannelManager.getInstance(this.owner.context).notifyRemoved(2);
            StringUtils.reportEvent(this.owner.context, "custom_sdcard_add_fail", "4");
        }
        Utils.clearShareCodes(this.owner.context);
        StringUtils.reportEvent(this.owner.context, "custom_sdcard_add_success", "4");
        CustomConfig customConfig = CustomConfig.getInstance(this.owner.context);
        // The md5 is stored after saving so that a later run can tell whether the sdcard file has
        // changed.
        String md5 = SdcardHolder.computeMd5(this.owner.context);
        customConfig.preferences.editor.putString("sdcard_custom_file_md5", md5).apply();
        // Lists of 1000 or more channels end with notifyImported, smaller ones with notifyUpdated.
        if (channels.size() >= 1000) {
            CustomChannelManager.getInstance(this.owner.context).notifyImported(2);
            return null;
        }
        CustomChannelManager.getInstance(this.owner.context).notifyUpdated(2);
        return null;
    }
}
