package app.core;

import com.lansario.scloud.func.Func;

/**
 * Sends one control command (such as "params?set_net_type=3" or "cache?dir=..&limit=..") to the
 * running SCE engine on its local port.
 */
public class RequestTask implements Runnable {
    public final SceServiceHelper helper;
    public final String command;

    public RequestTask(SceServiceHelper helper, String command) {
        this.helper = helper;
        this.command = command;
    }

    @Override
    public void run() {
        String url = "http://127.0.0.1:" + helper.getServicePort() + "/control/" + command;
        SceLog.debug("[ServiceHelper.applySceParams] " + url + " -> " + Func.doHttpGet(url));
    }
}
