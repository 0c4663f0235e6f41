package com.letv.leso.http.task;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.AlbumWebSiteBean;

/**
 * Loads the videos of an album on another site (SiteRequest).
 */
public class SiteRequestTask extends LetvHttpRequest {

    public SiteRequestTask(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, AlbumWebSiteBean.class, Feature.SupportNonPublicField);
    }
}
