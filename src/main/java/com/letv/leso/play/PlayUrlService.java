package com.letv.leso.play;

import com.alibaba.fastjson.JSON;
import com.letv.core.utils.CoreInitializer;
import com.letv.coresdk.http.LetvHttpParameter;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;

import java.util.List;

/**
 * Asks the play service which stream addresses serve a stream (best first); the callback gets
 * them as a String array.
 */
public class PlayUrlService {

    public void query(String streamUrl, TaskCallBack callback) {
        new LetvHttpRequest(CoreInitializer.getContext(), callback) {
            @Override
            protected Object parse(String data) {
                List<String> urls = JSON.parseObject(data).getJSONArray("urls").toJavaList(String.class);
                return urls.toArray(new String[urls.size()]);
            }
        }.execute(new LetvHttpParameter("/leso/playurl").put("url", streamUrl));
    }
}
