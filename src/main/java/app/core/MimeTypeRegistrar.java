/*
 * Runnable that sets the download manager for the app context to accept the APK MIME type and a
 * plugin marker type.
 */
package app.core;

import com.ss.android.socialbase.appdownloader.DownloadHandlerService;

import java.util.ArrayList;

public class MimeTypeRegistrar implements Runnable {

    public MimeTypeRegistrar(DownloadHandlerService service) {

    }

    @Override
    public void run() {
        try {
            ArrayList<String> mimeTypes = new ArrayList<>();
            mimeTypes.add("application/vnd.android.package-archive");
            mimeTypes.add("mime_type_plugin");
            DownloadManagerProvider.get(AppHolder.context).setMimeTypes(mimeTypes);
        } catch (Exception e) {
            // The exception is printed and not rethrown, so whoever runs this never sees the
            // failure.
            e.printStackTrace();
        }
    }
}
