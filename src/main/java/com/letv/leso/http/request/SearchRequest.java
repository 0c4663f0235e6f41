package com.letv.leso.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.http.LetvHttpParameter;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.SearchResultItemModel;
import com.letv.leso.model.SearchResultModel;

/**
 * One page of a keyword search in a category (0 for all).
 */
public class SearchRequest extends LetvHttpRequest {

    public SearchRequest(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    public static LetvHttpParameter build(String keyword, int categoryId, int page, int pageSize) {
        return new LetvHttpParameter("/leso/search").put("wd", keyword).put("cg", categoryId)
                .put("pn", page).put("ps", pageSize);
    }

    @Override
    protected Object parse(String data) {
        return JSON.parseObject(data, new TypeReference<SearchResultItemModel<SearchResultModel>>() {
        }, Feature.SupportNonPublicField);
    }
}
