package app.core;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server that the user logs out. errCode 0 reaches the listener as onStop, anything
 * else (no answer included) as onStart.
 */
public class LogoutTask extends BaseTask2<Integer> {
    public String userToken;
    public Map<String, String> params;
    public StateListener listener;

    @Override
    public Integer doInBackground() {
        try {
            String result = HttpUtils.httpGet(userToken, params);
            if (!TextUtils.isEmpty(result) && new JSONObject(result).getInt("errCode") == 0) {
                return 0;
            }
        } catch (Exception ignore) {
        }
        return -1;
    }

    @Override
    public void onPostExecute(Integer code) {
        if (listener == null) {
            return;
        }
        if (code != null && code == 0) {
            listener.onStop();
        } else {
            listener.onStart();
        }
    }
}
