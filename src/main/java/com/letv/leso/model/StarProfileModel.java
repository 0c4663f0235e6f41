package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * A star (actor, singer, host ...): the profile of the star page; professional lists the
 * professions, comma-separated.
 */
public class StarProfileModel implements LetvBaseBean {
    private String sid;
    private String name;
    private String englishname;
    private String othername;
    private String birthday;
    private String area;
    private String professional;
    private String description;
    private String postS1;
    private String postS2;
    private String postS3;

    public String getName() {
        return name;
    }

    public String getEnglishname() {
        return englishname;
    }

    public String getOthername() {
        return othername;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getArea() {
        return area;
    }

    public String getProfessional() {
        return professional;
    }

    public String getDescription() {
        return description;
    }

    public String getPostS1() {
        return postS1;
    }

    public String getPostS2() {
        return postS2;
    }

    public String getPostS3() {
        return postS3;
    }
}
