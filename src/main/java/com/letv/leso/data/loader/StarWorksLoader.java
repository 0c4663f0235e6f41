package com.letv.leso.data.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.StarWorksInfoModel;

/**
 * Loads a star's works by category (StarWorksRequest).
 */
public class StarWorksLoader extends LetvHttpRequest {

    public StarWorksLoader(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, StarWorksInfoModel.class, Feature.SupportNonPublicField);
    }
}
