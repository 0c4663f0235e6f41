/*
 * Receives a parsed AdTemplateAndUAs, saves its templates and user agents, fills the caller's
 * results array in place, and then posts that array through manager.postSuccess. Each path ends by
 * posting: failure, invalid data, an exception part way through, and the normal path. The listener
 * therefore always gets results, holding whatever slots were filled before the path ended.
 * Template entries are written by manager.setResult, and the final slot receives the decoded UA.
 */
package app.ad.template;

import com.ralrebex.androidtv.lib.core.ad.pref.TemplatePrefs;
import com.ralrebex.androidtv.lib.core.ad.pref.UAPreference;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;
import com.ralrebex.androidtv.lib.core.ad.data.AdTemplateAndUAs;
import com.ralrebex.androidtv.lib.core.ad.data.AdTemplates;

import java.util.List;

/**
 * 用于save请下来的模板数据
 */
public class TemplateAndUAsSaveListener extends ResultListener<Object> {
    public final AdTemplateManager manager;
    public final String[] results;
    public final ResultListener listener;
    public final List templates;
    /**
     * Key looked up in the response's ua map to pick the one user agent that fills the last
     * results slot.
     */
    public final String uaKey;

    public TemplateAndUAsSaveListener(AdTemplateManager manager,
                                      String[] results,
                                      ResultListener listener,
                                      List templates, String uaKey) {
        this.manager = manager;
        this.results = results;
        this.listener = listener;
        this.templates = templates;
        this.uaKey = uaKey;
    }

    @Override
    public void onFailed(String err) {
        // A failed request is not passed on as a failure; the caller receives results as they were
        // when this listener was built.
        manager.postSuccess(results, listener);
    }

    @Override
    public void onSuccess(final Object object) {
        try {
            AdTemplateAndUAs templateAndUAs = (AdTemplateAndUAs) object;
            manager.getLog().d("AdTemplateManager", "AdTemplateAndUAs: " + (templateAndUAs == null ? "null" : templateAndUAs._toString()));
            // Nothing is saved unless the object is non-null and isValid; an object of another
            // type fails the cast above and goes to the catch.
            if (templateAndUAs != null && templateAndUAs.isValid()) {
                // save templates
                TemplatePrefs.saveTemplates(templateAndUAs.templates);

                // save ua
                UAPreference.saveUAs(templateAndUAs.ua, System.currentTimeMillis());
                // Saving has already happened at this point; only the mapping into results depends
                // on these checks.
                if (templateAndUAs.templates != null) {
                    // set result
                    if (templateAndUAs.templates.size() > 0 && templates != null) {
                        // map template
                        for (AdTemplates.AdTemplate template : templateAndUAs.templates) {
                            // Each returned template goes to setResult with the shared results
                            // array and the requested templates list. This is skipped when no
                            // templates came back or when the requested list is null.
                            manager.setResult(results, template, templates);
                        }
                    }
                }

                // set ua
                if (templateAndUAs.ua != null && templateAndUAs.ua.containsKey(uaKey)) {
                    // The last element of results is the UA slot that TemplateResultListener reads
                    // as ua. An empty results array throws here, and the catch still posts.
                    results[results.length - 1] = manager.mRequestHelper.decodeUA(templateAndUAs.ua.get(uaKey));
                }

                // return result
                manager.postSuccess(results, listener);
            } else {
                // String concatenation prints "null" for a null object, so the log line is safe to
                // build.
                manager.getLog().d("AdTemplateManager", "AdTemplateAndUAs is not valid: " + templateAndUAs);
                // return result
                manager.postSuccess(results, listener);
            }
        } catch (Exception e) {
            // If anything above throws, the results as filled so far are still posted.
            manager.getLog().d("AdTemplateManager", "requestTemplate onsuccess inner", e);
            manager.postSuccess(results, listener);
        }
    }
}
