/*
 * Keeps ad template text in SharedPreferences, in one file per app ID named by PREF_PREFIX plus
 * AdTemplateManager's app ID, with each entry keyed by its template code as a decimal string. The
 * save methods write only non-empty text and commit, removeTemplates deletes keys, getTemplate
 * reads one entry and getAllTemplateIds lists the stored codes. Every method finds its file
 * through AdTemplateManager's context and app ID, so these must be set before any call, and a
 * changed app ID points every call at a different file.
 */
package com.ralrebex.androidtv.lib.core.ad.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.androidtv.lib.core.ad.data.AdTemplates;

import java.util.List;
import java.util.Set;

/**
 * Stores templates in a preferences file per app ID.
 */

public class TemplatePrefs {
    public static final String TAG = "TemplatePreference";
    public static final String PREF_PREFIX = "ad_templates_";

    //获取所有下载好的广告素材
    public static Set<String> getAllTemplateIds() {
        SharedPreferences pref = getContext2().getSharedPreferences(PREF_PREFIX
                + AdTemplateManager.getInstance().getAppID(), 0);

        // The keys are the codes written by saveTemplates or saveTemplate, as strings such as
        // "42".
        return pref.getAll().keySet();
    }


    /**
     * A null list does nothing. Elements must be non-null, since the save loop reads
     * template.code. Empty template text is skipped, leaving any older value under that code. The
     * whole batch is written in one commit.
     */
    static public void saveTemplates(List<AdTemplates.AdTemplate> templates) {

        logMessage("saveTemplates:   templates: " + (templates == null ? "null" : "{"));
        if (templates != null) {
            for (AdTemplates.AdTemplate d : templates)
                logMessage("saveTemplates:       " + (d == null ? "null" : d._toString()));
            logMessage("saveTemplates:   }");
        }


        if (null == templates)
            return;

        SharedPreferences pref = getContext2().getSharedPreferences(PREF_PREFIX
                + AdTemplateManager.getInstance().getAppID(), 0);
        SharedPreferences.Editor editor = pref.edit();

        for (AdTemplates.AdTemplate template: templates) {
            // This logs before the empty check, so entries that are skipped still show up in the
            // log.
            logMessage("save: " + template.code + template.template);
            // Appending "" turns the code into its key: code 42 gives "42", which
            // getTemplate("42") reads back.
            String code = template.code + "";
            if (!TextUtils.isEmpty(template.template))
                editor.putString(code, template.template);
        }

        // commit writes to disk synchronously and blocks the calling thread.
        editor.commit();
    }

    //删除无用的广告素材
    public static void removeTemplates(List<?> codes) {
        SharedPreferences pref = getContext2().getSharedPreferences(PREF_PREFIX
                + AdTemplateManager.getInstance().getAppID(), 0);
        SharedPreferences.Editor editor = pref.edit();

        if (null != codes) {
            for (Object code: codes) {
                // Each element becomes a string the same way, so the Long 42 and the String "42"
                // both remove key "42". A null element becomes "null", and a null list still
                // commits an empty edit.
                String value = code + "";
                editor.remove(value);
            }
        }
        editor.commit();
    }

    /**
     * Empty text is ignored, so this never clears an entry. removeTemplates does that.
     */
    public static void saveTemplate(long code, String template) {
        if (!TextUtils.isEmpty(template)) {
            SharedPreferences pref = getContext2().getSharedPreferences(PREF_PREFIX
                    + AdTemplateManager.getInstance().getAppID(), 0);
            SharedPreferences.Editor editor = pref.edit();

            String key = code + "";
            logMessage("save: " + code + template);
            editor.putString(key, template);
            editor.commit();
        }
    }

    public static Context getContext2() {
        return AdTemplateManager.getInstance().getContext();
    }

    public static void logMessage(String msg) {
        AdTemplateManager.getInstance().getLog().d(TAG, msg);
    }

    //获取当前广告素材
    public static String getTemplate(String code) {
        try {
            SharedPreferences pref = getContext2().getSharedPreferences(PREF_PREFIX
                    + AdTemplateManager.getInstance().getAppID(), 0);
            String value = pref.getString(code, "");
            // A missing key and an empty stored value both end in null, the same result as a
            // logged exception.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception e) {
            logMessage(e.getMessage());
        }

        return null;
    }
}
