package com.letv.leso.http.request;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.DetailWebSiteModel;
import java.util.ArrayList;

/**
 * Loads the sites that have an album (VideoSourceParameter).
 */
public class VideoSourceRequest extends LetvHttpRequest {

    public VideoSourceRequest(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return new ArrayList<DetailWebSiteModel>(JSON.parseArray(data, DetailWebSiteModel.class));
    }
}
