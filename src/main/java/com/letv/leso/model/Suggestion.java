package com.letv.leso.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * A keyword the suggestion panel offers: a completion of the typed text, or a keyword searched
 * before. The name may mark the typed part with angle brackets.
 */
public class Suggestion implements LetvBaseBean {
    private String name;

    public Suggestion() {
    }

    public Suggestion(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
