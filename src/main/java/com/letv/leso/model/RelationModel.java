package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;
import java.util.List;

/**
 * Albums related to an album, under a heading (cName).
 */
public class RelationModel implements LetvBaseBean {
    /**
     * A related album.
     */
    public static class Resource implements LetvBaseBean {
        public String aid;
        public String src;
        public String pushFlag;
        public String name;
        public String poster;
    }

    private String cName;
    private List<Resource> resources;

    public String getCName() {
        return cName;
    }

    public List<Resource> getResources() {
        return resources;
    }
}
