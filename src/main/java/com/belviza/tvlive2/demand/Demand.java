/*
 * Holds one on-demand entry: title, a numeric src, poster_st and id, with plain getters and
 * setters. toString prints title, poster_st and id, printing id under the label url and leaving
 * out src.
 */
package com.belviza.tvlive2.demand;

public class Demand {
    private String title;
    private int src;
    private String poster_st;
    private String id;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
   
    public int getSrc() {
        return src;
    }
    public void setSrc(int src) {
        this.src = src;
    }
    public String getPoster_st() {
        return poster_st;
    }
    public void setPoster_st(String poster_st) {
        this.poster_st = poster_st;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
   
    @Override
    public String toString() {
        return "Movie [title=" + title + ", poster_st=" + poster_st  +", url = " + id + "]";
    }
    

}
