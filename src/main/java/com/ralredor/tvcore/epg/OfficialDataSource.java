package com.ralredor.tvcore.epg;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

public class OfficialDataSource extends BaseOfficialDataSource {

    public static final String TAG = "OfficialDataSource";

    public OfficialDataSource(Context context) {
        super(context);
    }

    @Override
    public boolean isHavePPTVSDK(){
        return false;
    }


    /**
     * How the newer sources (BaseLiveChannelSource) take a load: the server's groups as they came
     * (null on a failure) with the answer's error code; onFinish tells whether the source could
     * use them, which loadSuccess then reports.
     */
    public interface ILoadCallBack {
        void loadSuccess(boolean success);

        boolean onFinish(int code, List<ChannelGroupOuterClass.ChannelGroup> originalGroup);
    }
}
