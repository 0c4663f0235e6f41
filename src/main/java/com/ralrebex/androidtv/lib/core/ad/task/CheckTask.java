package com.ralrebex.androidtv.lib.core.ad.task;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.androidtv.lib.core.ad.data.AdTemplates;
import com.ralrebex.androidtv.lib.core.ad.net.TemplateHost;
import com.ralrebex.androidtv.lib.core.ad.pref.TemplatePrefs;
import com.ralrebex.androidtv.lib.core.ad.pref.UAPreference;

import org.json.JSONObject;

import app.ad.codec.HttpRequest;

/**
 * Checks the template server: {"u": true when the templates changed, "r": minutes to the next
 * check}; on a change the templates and UAs are loaded and stored. The listener gets the minutes.
 */
public class CheckTask implements Runnable {

    public static final String TAG = "CheckTask";
    public static final int DEFAULT_REFRESH_MINUTES = 60;

    public final Listener listener;

    public CheckTask(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int minutes = DEFAULT_REFRESH_MINUTES;
        try {
            HttpRequest request = new HttpRequest();
            JSONObject check = new JSONObject(request.request(TemplateHost.getCheckUrl(), "" + UAPreference.getLastUpdateTime()));
            minutes = check.optInt("r", DEFAULT_REFRESH_MINUTES);
            if (check.optBoolean("u")) {
                AdTemplates templates = AdTemplates.parse(request.request(TemplateHost.getLoadUrl(), ""));
                if (templates.deleteTemplateIDs != null) {
                    TemplatePrefs.removeTemplates(templates.deleteTemplateIDs);
                }
                TemplatePrefs.saveTemplates(templates.newTemplates);
                UAPreference.saveUAs(templates.ua, templates.timestamp);
            }
        } catch (Exception e) {
            AdTemplateManager.getInstance().getLog().d(TAG, "check failed", e);
        }
        if (listener != null) {
            listener.scheduleRefresh(minutes);
        }
    }

    public interface Listener {
        void scheduleRefresh(int minutes);
    }
}
