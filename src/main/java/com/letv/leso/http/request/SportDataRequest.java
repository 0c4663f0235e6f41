package com.letv.leso.http.request;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;

/**
 * The sport server's time, to tell live games from past and coming ones; the answer is its epoch
milliseconds as text (the request time when the server gives none).
 */
public class SportDataRequest extends LetvHttpRequest {

    /** When the request was made (epoch ms), kept for the answer. */
    private final String requestTime;

    public SportDataRequest(Context context, TaskCallBack callback, String requestTime) {
        super(context, callback);
        this.requestTime = requestTime;
    }

    @Override
    protected String getPath() {
        return "/leso/sport/time";
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data).containsKey("now") ? JSON.parseObject(data).getString("now") : requestTime;
    }
}
