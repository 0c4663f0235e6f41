package com.ralrebex.sdk.live;

import com.ralrebex.sdk.common.CommonAdApi;

/**
 * The live-TV events of the app: the channel being watched, by name, and leaving live TV.
 */
public class EventApi {

    public static final EventApi INSTANCE = new EventApi();

    public static EventApi getInstance() {
        return INSTANCE;
    }

    public void setCurrentTVName(String tvName) {
        CommonAdApi.getInstance().changeTV(tvName);
    }

    public void leaveLiveTV() {
        CommonAdApi.getInstance().leaveLiveTV();
    }
}
