package com.letv.leso.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.letv.coresdk.http.LetvHttpParameter;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.RecommendAlbum;

/**
 * Albums to suggest when a search in a category found nothing.
 */
public class RecommendRequest extends LetvHttpRequest {

    public RecommendRequest(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    public static LetvHttpParameter build(int categoryId) {
        return new LetvHttpParameter("/leso/recommend").put("cg", categoryId);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseArray(data, RecommendAlbum.class);
    }
}
