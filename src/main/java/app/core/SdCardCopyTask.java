/*
 * Imports user-defined channels from the SD card file and tells the channel manager how the import
 * ended. The file is read into a list, which is reported to analytics and imported under the given
 * type. An empty list triggers a removal notice and a failure event. The share codes are then
 * cleared, a success event is logged, and the file's MD5 is stored under sdcard_custom_file_md5.
 * At the end a list of 1000 or more channels is announced as imported and a smaller one as
 * updated.
 */
package app.core;

import java.util.ArrayList;

public class SdCardCopyTask extends SafeAsyncTask2 {
    public final SdCardManager owner;
    public final int type;

    public SdCardCopyTask(SdCardManager owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public Object doInBackgroundSafely() {
        ArrayList<ChannelItem2> list = UserDefinedUtils.readChannelFile(SdCardManager.getSdCardFile(owner.context));
        Analytics.trackUserDefinedChannels(owner.context, list);
        UserDefinedUtils.importChannels(list, type, owner.context);
        if (!UserDefinedUtils.hasChannels(list)) {
            CustomChannelManager.getInstance(owner.context).notifyRemoved(2);
            UserDefinedUtils.trackEventWithValue(owner.context,
                    CustomChannelAction.ACTION_CUSTOM_SD_CARD_ADD_FAIL.actionName, "4");
        }
        // Runs after the empty check whatever its result, so these steps happen on every run.
        UserDefinedUtils.clearShareCodes(owner.context);
        UserDefinedUtils.trackEventWithValue(owner.context,
                CustomChannelAction.ACTION_CUSTOM_SD_CARD_ADD_SUCCESS.actionName, "4");

        CustomConfig preferences = CustomConfig.getInstance(owner.context);
        String md5 = SdCardManager.getFileMd5(owner.context);
        preferences.prefs.editor.putString("sdcard_custom_file_md5", md5).apply();
        // For example, 1200 channels calls notifyImported and 300 calls notifyUpdated.
        if (list.size() >= 1000) {
            CustomChannelManager.getInstance(owner.context).notifyImported(2);
        } else {
            CustomChannelManager.getInstance(owner.context).notifyUpdated(2);
        }
        return null;
    }
}
