package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * A team of a sport event, with the group it plays in.
 */
public class SportTeamBean implements LetvBaseBean {
    private String id;
    private String name;
    private String group;

    public String getId() {
        return id;
    }

    public String getGroup() {
        return group;
    }
}
