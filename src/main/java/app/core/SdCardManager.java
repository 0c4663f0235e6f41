package app.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The user's channel file on the SD card, which SdCardCopyTask imports. The file is
 * "custom_channel.txt" at the root of the external storage; the original name is not known.
 */
public class SdCardManager {
    public static final String FILE_NAME = "custom_channel.txt";

    public final Context context;

    public SdCardManager(Context context) {
        this.context = context;
    }

    /**
     * Null when there is no external storage.
     */
    public static File getSdCardFile(Context context) {
        try {
            File root = Environment.getExternalStorageDirectory();
            return root == null ? null : new File(root, FILE_NAME);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    public static String getFileMd5(Context context) {
        File file = getSdCardFile(context);
        if (file == null || !file.exists()) {
            return null;
        }
        return StringUtils.fileMd5(file);
    }
}
