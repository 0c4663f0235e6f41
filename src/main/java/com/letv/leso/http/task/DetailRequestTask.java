package com.letv.leso.http.task;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.AlbumNewDataBean;

/**
 * Loads an album for the detail page (DetailRequest).
 */
public class DetailRequestTask extends LetvHttpRequest {

    public DetailRequestTask(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, AlbumNewDataBean.class, Feature.SupportNonPublicField);
    }
}
