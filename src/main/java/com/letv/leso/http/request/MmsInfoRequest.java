package com.letv.leso.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.WebPlayModel;

/**
 * Loads the streams of an own-site video (MmsRequestParams).
 */
public class MmsInfoRequest extends LetvHttpRequest {

    public MmsInfoRequest(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, WebPlayModel.class, Feature.SupportNonPublicField);
    }
}
