/*
 * Turns the raw string response of a template-and-UA request into the object returned by
 * AdTemplateAndUAs.parse and passes it to the wrapped listener. Failure messages are forwarded
 * unchanged, and requestHelper is stored but not read here.
 */
package app.ad.template;

import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;
import com.ralrebex.androidtv.lib.core.ad.data.AdTemplateAndUAs;

public class TemplateAndUAsResultListener extends ResultListener {
    public final RequestHelper requestHelper;
    public final ResultListener listener;

    /**
     * TemplateAndUAsResultListener Construction
     *
     * @param requestHelper RequestHelper
     * @param listener      listener
     */
    public TemplateAndUAsResultListener(RequestHelper requestHelper, ResultListener listener) {
        this.requestHelper = requestHelper;
        this.listener = listener;
    }

    public void parseTemplateAndUAs(String result) {
        // With a null listener the response is not parsed at all.
        if (listener != null) {
            listener.onSuccess(AdTemplateAndUAs.parse(result));
        }
    }

    @Override
    public void onFailed(String err) {
        if (listener != null) {
            listener.onFailed(err);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Casts to String, which matches MapRequestTask passing the raw response; any other type
        // throws ClassCastException here.
        parseTemplateAndUAs((String) object);
    }
}
