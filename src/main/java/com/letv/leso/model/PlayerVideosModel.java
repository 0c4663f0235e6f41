package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;
import java.util.List;

/**
 * The videos of a sport player.
 */
public class PlayerVideosModel implements LetvBaseBean {
    private List<StarVideoInfoModel> video_list;

    public List<StarVideoInfoModel> getVideo_list() {
        return video_list;
    }
}
