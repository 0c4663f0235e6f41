package com.letv.leso.http.request;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.SportTeamBean;

/**
 * A sport team and its group (TeamParams).
 */
public class TeamDetailRequest extends LetvHttpRequest {

    public TeamDetailRequest(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, SportTeamBean.class, Feature.SupportNonPublicField);
    }
}
