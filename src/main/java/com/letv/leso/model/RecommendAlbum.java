package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * An album the search suggests ("guess you like") when a keyword finds nothing.
 */
public class RecommendAlbum implements LetvBaseBean {
    public String aid;
    public String src;
    public String pushFlag;
    public String name;
    public String subTitle;
    public String poster20;
}
