/*
 * Applies a parsed templates response to the manager's storage: it first deletes the listed old
 * templates, then saves the new templates and the user agents. Failed requests are ignored, so
 * storage is left as it was.
 */
package app.ad.template;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;
import com.ralrebex.androidtv.lib.core.ad.data.AdTemplates;

/**
 * 用于save请下来的模板数据
 */
public class TemplatesSaveListener extends ResultListener<Object> {
    public final AdTemplateManager manager;

    /**
     * TemplatesSaveListener Construction
     *
     * @param manager AdTemplateManager
     */
    public TemplatesSaveListener(AdTemplateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailed(String err) {
        // do nothing
    }

    @Override
    public void onSuccess(final Object object) {
        try {
            AdTemplates templates = (AdTemplates) object;
            // A null object skips all storage work without logging.
            if (templates != null) {
                // delete old templates
                manager.deleteTemplates(templates.deleteTemplateIDs);

                // save new templates
                manager.saveTemplates(templates.newTemplates);

                // save ua
                manager.saveUAs(templates.ua);
            }
        } catch (Exception e) {
            // An exception in one step skips the steps after it. Steps already done stay done, and
            // the error is only logged.
            manager.getLog().d("AdTemplateManager", "request templates", e);
        }
    }
}
