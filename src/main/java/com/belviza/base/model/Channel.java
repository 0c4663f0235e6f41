/*
 * Describes one live channel as a bean whose Gson @Expose fields hold an index, id, names, a url,
 * an extra stream list and a chnPay value. Equality and hashing rest on name, url and index, and
 * the id joins equality only when both sides have one. getName picks the name by device language,
 * and getStreamCount counts the stream list plus one.
 */
package com.belviza.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Channel {

    @Expose
    private int index;
    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String englishName;
    @Expose
    private String url;
    @Expose
    private List<String> streams;
    @Expose
    private int chnPay;

    public Channel() {}

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Channel) {
            Channel channel = (Channel) o;
            // The id takes part only when both channels have a non-empty id; otherwise they match
            // on name, url and index alone, so a channel without an id can equal one that has an
            // id.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(channel.id)) {
                // Appending "" turns a null url into "null", so two channels with null urls
                // compare equal on that field.
                if (id.equals(channel.id) && name.equals(channel.name)
                        && (url + "").equals(channel.url + "") && index == channel.getIndex()) {
                    result = true;
                }
            } else {
                if (name.equals(channel.name) && (url + "").equals(channel.url + "")
                        && index == channel.getIndex()) {
                    result = true;
                }
            }
        }
        return result;
    }

    public int getChnPay() {
        return chnPay;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    /** 获取当前系统语言条件下的频道名称。 */
    public String getName(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        String systemLanguage = context.getResources().getConfiguration().locale.getLanguage();
        boolean isEnglish = Locale.ENGLISH.getLanguage().equals(systemLanguage);
        // English devices get englishName unless it is null or empty, then name; any other
        // language gets name.
        return isEnglish ? TextUtils.isEmpty(englishName) ? name : englishName : name;
    }

    public int getStreamCount() {
        // Always one more than the list size: a null list gives 1, and a list of two streams gives
        // 3.
        return streams != null ? streams.size() + 1 : 1;
    }

    public List<String> getStreams() {
        return streams;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Equal channels always share name, url and index, so leaving the id out of the hash keeps it
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        // Concatenating with "" maps a null name or url to "null", so hashing never throws on a
        // partly filled channel.
        return ("" + name).hashCode() + 31 * (url + "").hashCode() + index;
    }

    public void setChnPay(int chnPay) {
        this.chnPay = chnPay;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStreams(ArrayList<String> streams) {
        this.streams = streams;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Channel [index=" + index + ", id=" + id + ", name=" + name + ", englishName="
                + englishName + ", url=" + url + ", streams=" + streams + ", chnPay=" + chnPay
                + "]";
    }
}
