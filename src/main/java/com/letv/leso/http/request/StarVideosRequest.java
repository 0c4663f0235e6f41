package com.letv.leso.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.PlayerVideosModel;

/**
 * Loads a sport player's videos (StarVideosParameter).
 */
public class StarVideosRequest extends LetvHttpRequest {

    public StarVideosRequest(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, PlayerVideosModel.class, Feature.SupportNonPublicField);
    }
}
