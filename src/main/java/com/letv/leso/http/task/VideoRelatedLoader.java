package com.letv.leso.http.task;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.letv.coresdk.http.LetvHttpRequest;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.SearchVideoByVideoModel;
import java.util.ArrayList;

/**
 * Loads the videos like a video ("search by video", VideoRelatedRequest).
 */
public class VideoRelatedLoader extends LetvHttpRequest {

    public VideoRelatedLoader(Context context, TaskCallBack callback) {
        super(context, callback);
    }

    @Override
    protected Object parse(String data) {
        return new ArrayList<SearchVideoByVideoModel>(JSON.parseArray(data, SearchVideoByVideoModel.class));
    }
}
