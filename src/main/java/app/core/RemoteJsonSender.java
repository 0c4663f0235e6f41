/*
 * Wraps a monitor remote. sendJson passes a JSON object's string form to reportMonitorData and
 * skips null. getRemoteString returns getMonitorData's result. A RemoteException is printed and
 * swallowed; getRemoteString then returns an empty string.
 */
package app.core;

import android.os.RemoteException;

import org.json.JSONObject;

public final class RemoteJsonSender implements AdCallback2 {

    public final DownloadMonitorDepend remote;

    public RemoteJsonSender(DownloadMonitorDepend remote) {
        this.remote = remote;
    }

    /**
     * 发送json到远程
     *
     * @param jsonObject 需要发送的jsonObject
     */
    public void sendJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        try {
            remote.reportMonitorData(jsonObject.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 远程获取jsonStr
     */
    public String getRemoteString() {
        String jsonStr = "";
        try {
            jsonStr = remote.getMonitorData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
}
