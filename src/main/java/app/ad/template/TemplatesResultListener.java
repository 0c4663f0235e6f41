/*
 * Converts the raw string response of a templates request through AdTemplates.parse and passes the
 * parsed object to the wrapped listener. Failures are forwarded unchanged. requestHelper is stored
 * but not read here.
 */
package app.ad.template;

import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;
import com.ralrebex.androidtv.lib.core.ad.data.AdTemplates;

/**
 * 用于解析请求下来的模板数据
 */
public class TemplatesResultListener extends ResultListener {

    public final RequestHelper requestHelper;
    public final ResultListener listener;

    /**
     * TemplatesResultListener Construction
     *
     * @param requestHelper RequestHelper
     * @param listener      listener
     */
    public TemplatesResultListener(RequestHelper requestHelper, ResultListener listener) {
        this.requestHelper = requestHelper;
        this.listener = listener;
    }

    public void parseTemplates(String result) {
        // With a null listener the response is not parsed.
        if (listener != null) {
            Object object = AdTemplates.parse(result);
            listener.onSuccess(object);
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
        // Expects the raw String that MapRequestTask delivers; any other type throws
        // ClassCastException before parsing.
        parseTemplates((String) object);
    }
}
