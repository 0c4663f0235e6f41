package com.letv.leso.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.PlayerProfileModel;

/**
 * Loads a sport player's profile (StarDetailParameter).
 */
public class StarDetailRequest extends LetvHttpRequest {

    public StarDetailRequest(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, PlayerProfileModel.class, Feature.SupportNonPublicField);
    }
}
