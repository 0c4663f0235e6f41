/*
 * Converts the String[] produced for a template request into a TemplateResult and passes it to the
 * wrapped listener. The layout is positional: when magicData is non-null the first slot is the ad,
 * the last slot is taken as the UA, and the slots in between become callbacks. Any exception
 * during conversion is only logged, and then the listener gets neither onSuccess nor onFailed.
 */
package app.ad.template;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;
import com.ralrebex.androidtv.lib.core.ad.api.TemplateMagicData;
import com.ralrebex.androidtv.lib.core.ad.api.TemplateResult;

import java.util.ArrayList;

public class TemplateResultListener extends ResultListener<String[]> {
    public final AdTemplateManager manager;
    public final TemplateMagicData magicData;
    public final ResultListener listener;

    public TemplateResultListener(AdTemplateManager manager, TemplateMagicData magicData, ResultListener listener) {
        this.manager = manager;
        this.magicData = magicData;
        this.listener = listener;
    }

    public void handleResult(String[] result) {
        try {
            for (String value : result) {
                manager.getLog().d("AdTemplateManager", "result[]: " + value);
            }
            TemplateResult templateResult = new TemplateResult();
            // position marks where callbacks begin: 1 when the first slot holds the ad, otherwise
            // 0.
            int position = 0;
            if (magicData != null) {
                templateResult.ad = result[0];
                position += 1;
            }
            templateResult.callbacks = new ArrayList<>();
            // Example: with magicData set and result ["a","c1",null,"u"], ad is "a", callbacks are
            // ["c1",""] (null becomes empty) and ua is "u".
            for (int i = position; i < result.length - 1; i++) {
                templateResult.callbacks.add(result[i] == null ? "" : result[i]);
            }
            // A one-element array with null magicData gives no callbacks and uses that element as
            // ua.
            templateResult.ua = result[result.length - 1];
            if (listener != null) listener.onSuccess(templateResult);
        } catch (Exception e) {
            // An empty or null array ends here: result[0] or result[-1] throws, and the caller is
            // not notified.
            manager.getLog().d("AdTemplateManager", "requestTemplate onsuccess", e);
        }
    }

    @Override
    public void onFailed(String err) {
        try {
            if (listener != null) listener.onFailed(err);
            // Logged after forwarding, so an exception thrown by the listener skips this line and
            // lands in the catch instead.
            manager.getLog().d("AdTemplateManager", "fail: " + err);
        } catch (Exception e) {
            manager.getLog().d("AdTemplateManager", "requestTemplate onFail", e);
        }
    }

    @Override
    public void onSuccess(final String[] object) {
        handleResult(object);
    }
}
