/*
 * Fetches a channel's stream description over HTTP in the background, decrypts it into a
 * StreamInfo, and reports the outcome through the callback on completion. The status code found in
 * doInBackground is kept in errorCode for onPostExecute.
 */
package app.core;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public class ChannelRequestTask extends BaseTask2 {
    public PlayerCallback callback;
    public String url;
    public Map<String, String> params;
    public int errorCode;

    @Override
    public Object doInBackground() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            String ret = HttpUtils.httpGet(url, params);
            // The response must be at least 16 characters long. A shorter one makes delete throw,
            // and the catch then returns null.
            StringBuilder str = new StringBuilder(ret);
            // remove characters 4 to 15 before decrypting
            str.delete(4, 16);
            String decrypt = AesUtils.decrypt(str.toString(), "REPLACE_WITH_KEY");
            if (!TextUtils.isEmpty(decrypt)) {
                JSONObject json = new JSONObject(decrypt);
                int errCode = json.getInt("errCode");
                // Saved for onPostExecute, which reports it when the result has no channelId.
                errorCode = errCode;
                StreamInfo videoAddress = new StreamInfo();
                // A nonzero errCode returns the StreamInfo without parsing any data into it.
                if (errCode == 0) {
                    JSONObject dataJson = json.getJSONObject("data");
                    if (dataJson == null) {
                        return null;
                    }
                    new ResultParser().parse(videoAddress, dataJson);
                }
                return videoAddress;
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    @Override
    public void onPostExecute(Object result) {
        StreamInfo videoAddress = (StreamInfo) result;
        // A null result covers a missing URL, a failed request, decryption or parse, or an empty
        // decryption, and leads to onStart.
        if (videoAddress != null) {
            if (TextUtils.isEmpty(videoAddress.channelId)) {
                if (callback != null) {
                    callback.onStatus(errorCode);
                }
            } else {
                if (callback != null) {
                    callback.onEvent(videoAddress);
                }
            }
        } else {
            if (callback != null) {
                callback.onStart();
            }
        }
    }
}
