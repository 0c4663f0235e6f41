/*
 * Implements HttpClient2 by wrapping each call in a Runnable task and handing it to TaskExecutor.
 * The network call and the listener callbacks then run when the executor runs the task, not on the
 * caller's thread. request goes through TaskExecutor.enqueue with a TemplateRequestTask, and
 * requestWithBody goes through TaskExecutor.execute with a MapRequestTask.
 */
package app.ad.template.task;

import app.ad.codec.TaskExecutor;
import app.ad.template.HttpClient2;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.androidtv.lib.core.ad.api.ILog;
import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;

import java.util.Map;

public class AdTemplateHttpClient implements HttpClient2 {
    // Gives the request tasks access to the client's log
    public static ILog getClientLog(AdTemplateHttpClient client) {
        // getLog is private, so the tasks in this package reach the manager's log through this
        // static accessor.
        return client.getLog();
    }

    @Override
    public <T> void request(String key, String value, ResultListener<T> listener) {
        TemplateRequestTask task = new TemplateRequestTask(this, key, value, listener);
        TaskExecutor.enqueue(task);
    }

    @Override
    public void requestWithBody(String url, Map<String, String> params, String body, Class classOfT, ResultListener<String> listener) {
        MapRequestTask requestTask = new MapRequestTask(this, url, params, body, listener);
        // classOfT is not passed to the task. The listener receives the raw response String, and
        // the wrapping listener does the parsing.
        TaskExecutor.execute(requestTask);
    }

    private ILog getLog() {
        return AdTemplateManager.getInstance().getLog();
    }
}
