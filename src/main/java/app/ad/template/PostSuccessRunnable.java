/*
 * Hands a results array to a listener's onSuccess when the runnable is run. The manager reference
 * is stored, but run never reads it. A null listener makes run do nothing, so the array is then
 * dropped silently.
 */
package app.ad.template;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;

public class PostSuccessRunnable implements Runnable {
    public final AdTemplateManager manager;
    public final ResultListener listener;
    public final String[] results;

    /**
     * PostSuccessRunnable Construction
     *
     * @param manager  AdTemplateManager
     * @param listener ResultListener
     * @param results  results
     */
    public PostSuccessRunnable(AdTemplateManager manager, ResultListener listener, String[] results) {
        this.manager = manager;
        this.listener = listener;
        this.results = results;
    }

    @Override
    public void run() {
        if (listener != null) listener.onSuccess(results);
    }
}
