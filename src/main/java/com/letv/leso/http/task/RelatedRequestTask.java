package com.letv.leso.http.task;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.RelationModel;

/**
 * Loads the albums related to an album (RelatedRequestBuilder).
 */
public class RelatedRequestTask extends LetvHttpRequest {

    public RelatedRequestTask(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, RelationModel.class, Feature.SupportNonPublicField);
    }
}
