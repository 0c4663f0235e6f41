/*
 * One displayable material. It holds a name, a single picture URL, a separate pair of picture URLs
 * in picUrlMap, a width and height, QR code text with its accompanying qrDoc text, a start and end
 * time stored as longs, and extra attributes. All fields are public, with setters that assign
 * directly. Nothing here checks that startTime comes before endTime, that the size is positive or
 * that any reference is non-null, so readers must handle unset values.
 */
package com.ralredor.tvcore.ad.operate.entity;

import androidx.annotation.Keep;

@Keep
public class MaterialItemEntity {
    public long endTime;
    public MaterialExtraEntity extra;
    public int height;
    public String name;
    public String picUrl;
    /**
     * Separate from picUrl: a holder of the chosen and default-focus picture URLs, which may be
     * absent.
     */
    public MaterialPicUrlEntity picUrlMap;
    public String qrDoc;
    public String qrcode;
    public long startTime;
    public int width;

    public long getEndTime() {
        return this.endTime;
    }

    public MaterialExtraEntity getExtra() {
        return this.extra;
    }

    public int getHeight() {
        return this.height;
    }

    public String getName() {
        return this.name;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public MaterialPicUrlEntity getPicUrlMap() {
        return this.picUrlMap;
    }

    public String getQrDoc() {
        return this.qrDoc;
    }

    public String getQrcode() {
        return this.qrcode;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getWidth() {
        return this.width;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtra(MaterialExtraEntity extra) {
        this.extra = extra;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicUrlMap(MaterialPicUrlEntity picUrlMap) {
        this.picUrlMap = picUrlMap;
    }

    public void setQrDoc(String qrDoc) {
        this.qrDoc = qrDoc;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
