/*
 * Holds one pushed recommendation message as plain mutable strings: a title, two lines of body
 * text, labels for an accept and a dismiss button, a related channel, a message type and an icon.
 * Every field starts null and changes only through its setter, so code that reads it must allow
 * for values that were never sent.
 */
package com.belviza.tvlive2.entity;

public class PushRecommendMsg {

    private String pid;
    private String title;
    private String content1;
    private String content2;
    /**
     * The two button labels are independent; nothing here requires either one to be set.
     */
    private String okButtonText;
    private String cancelButtonText;
    private String relatedChannel;
    /**
     * Stored as the raw string given, with no parsing or check against known types.
     */
    private String msgType;
    private String icon;

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public String getIcon() {
        return icon;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getOkButtonText() {
        return okButtonText;
    }

    public String getPid() {
        return pid;
    }

    public String getRelatedChannel() {
        return relatedChannel;
    }

    public String getTitle() {
        return title;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setOkButtonText(String okButtonText) {
        this.okButtonText = okButtonText;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRelatedChannel(String relatedChannel) {
        this.relatedChannel = relatedChannel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
