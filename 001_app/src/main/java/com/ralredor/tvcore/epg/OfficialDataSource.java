package com.ralredor.tvcore.epg;

import android.content.Context;

public class OfficialDataSource extends BaseOfficialDataSource {

    public static final String TAG = "OfficialDataSource";

    public OfficialDataSource(Context context) {
        super(context);
    }

    @Override
    public boolean isHavePPTVSDK(){
        return false;
    }

}
