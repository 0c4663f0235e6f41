package com.letv.leso.data.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.StarProfileModel;

/**
 * Loads a star's profile (data.request.StarDetailRequest).
 */
public class StarDetailLoader extends LetvHttpRequest {

    public StarDetailLoader(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, StarProfileModel.class, Feature.SupportNonPublicField);
    }
}
