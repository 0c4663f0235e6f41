package com.letv.leso.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.letv.coresdk.http.LetvHttpParameter;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.Suggestion;

/**
 * Keywords that complete the typed text.
 */
public class SuggestionRequest extends LetvHttpRequest {

    public SuggestionRequest(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    public static LetvHttpParameter build(String keyword) {
        return new LetvHttpParameter("/leso/suggest").put("wd", keyword);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseArray(data, Suggestion.class);
    }
}
