/*
 * Runnable for a failed download. It shows a retry toast, then looks up the AdDownloadManager that
 * DownloadFactory registered under the callback's URL. It calls onReady on each of that manager's
 * listeners and sets its download status to -4.
 */
package app.core;

import android.text.TextUtils;
import android.widget.Toast;

public class PreloadFailureTask implements Runnable
{

    public final DownloadInfo callback;



    public PreloadFailureTask(MainHandlerHolder vodPlayActivity, DownloadInfo callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {

         AdExpConfig.getToastHandler().  show(AdExpConfig.context, "下载失败，请重试！", null, Toast.LENGTH_SHORT);
        DownloadInfo dc = callback;
        // Without a callback or URL, only the toast is shown.
        if (dc != null && !TextUtils.isEmpty(dc.url))
        {
            DownloadFactory factory = DownloadFactory.getInstance();
            AdDownloadManager adm = null;
            if (factory.handlers != null && factory.handlers.size() != 0)
            {
                Object adInfo = factory.handlers.get(dc.url);
                if (adInfo != null && adInfo instanceof AdDownloadManager)
                {
                    adm = (AdDownloadManager) adInfo;
                }
            }
            if (adm != null)
            {
                // The status is changed only when the manager has at least one listener; with
                // none, the toast is the only effect.
                if (adm.listeners != null && adm.listeners.size() != 0)
                {

                    for (AdEventListener listener : adm.listeners.values())
                    {
                        listener.onReady();
                    }
                    if (adm.downloadInfo != null)
                    {
                        adm.downloadInfo.setStatus(-4);
                    }
                }
            }
        }
    }
}
