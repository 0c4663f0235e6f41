/*
 * Resolves a stream id by running a bundled JavaScript resource through Rhino. The script is
 * loaded from the classpath and evaluated in a fresh scope, and its dealWithRequest function is
 * called with the id. That function must return a JSON string with a state field. Only when state
 * is Success is its stream field returned; otherwise the result is null. Each call loads and
 * evaluates the script anew.
 */
package com.belviza.spider.site;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class LeSearchSpider extends BaseSpider {
    private static final String tag = "LeSearchSpider";

    /**
     * Returns null if creating the reader fails with IOException, which runScript checks before
     * entering Rhino.
     */
    private Reader openScript() {
        InputStreamReader reader = null;
        try {
            InputStream stream = getClass().getResourceAsStream("/js/lesearch.js");
            reader = new InputStreamReader(stream, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reader;
    }

    private String runScript(String rawStream) {
        String streamUrl = null;
        Reader reader = openScript();
        if (reader == null) {
            Log.i(tag, "Get js code failed");
        } else {
            Context context = Context.enter();
            // Optimization level -1 makes Rhino interpret the script rather than compile it to JVM
            // bytecode, which Android cannot load.
            context.setOptimizationLevel(-1);
            Scriptable scope = context.initStandardObjects();
            try {
                context.evaluateReader(scope, reader, "<lesearch>", 1, null);
                Object prop = scope.get("dealWithRequest", scope);
                if (prop instanceof Function) {
                    Object[] params = new Object[]{rawStream};
                    Function fun = (Function) prop;
                    // The id is passed as the single argument, and the global scope serves as both
                    // the scope and the this object.
                    Object jsResult = fun.call(context, scope, scope, params);
                    if (jsResult instanceof String) {
                        JSONObject result = new JSONObject((String) jsResult);
                        String state = result.getString("state");
                        Log.i(tag, "Result state : " + state);
                        if ("Success".equals(state)) {
                            streamUrl = result.getString("stream");
                        }
                    }
                } else {
                    Log.i(tag, "[dealWithRequest] function is not defined.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Context.exit must pair with the earlier Context.enter on this thread, so it sits
                // in finally to run even when evaluation or JSON parsing throws; the reader is
                // closed here as well.
                Context.exit();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return streamUrl;
    }

    @Override
    public String resolve(android.content.Context context, String id) {
        // Empty or null ids return null without loading the script.
        return TextUtils.isEmpty(id) ? null : runScript(id);
    }
}
