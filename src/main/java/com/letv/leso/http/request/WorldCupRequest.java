package com.letv.leso.http.request;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.WorldCupBean;

/**
 * The matches of the world cup by group.
 */
public class WorldCupRequest extends LetvHttpRequest {

    public WorldCupRequest(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected String getPath() {
        return "/leso/sport/worldcup";
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, WorldCupBean.class, Feature.SupportNonPublicField);
    }
}
