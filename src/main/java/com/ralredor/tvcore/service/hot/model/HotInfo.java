package com.ralredor.tvcore.service.hot.model;

import java.util.List;

/**
 * A hot programme tip: type 2 shows at boot, others at their prompt times ("HH:mm") of the day;
 * a click opens channelId.
 */
public class HotInfo {
    public int type;
    public String imgUrl;
    public String title;
    public String subTitle;
    public String channelId;
    public List<String> promptTime;

    public int getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<String> getPromptTime() {
        return promptTime;
    }
}
