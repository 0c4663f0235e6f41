package com.letv.leso.http.request;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.SearchResultItemModel;
import com.letv.leso.model.SearchResultModel;

/**
 * The live games of a team, as search results (SportTeamParams).
 */
public class SportTeamRequest extends LetvHttpRequest {

    public SportTeamRequest(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, new TypeReference<SearchResultItemModel<SearchResultModel>>() {
        }, Feature.SupportNonPublicField);
    }
}
