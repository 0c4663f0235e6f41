/*
 * Carries one creative file of an ad as a Serializable object whose COLUMN_ constants name the
 * ad_content columns that DatabaseHelper creates. The no-argument constructor assigns a fresh uuid
 * from UuidGenerator, while the Long constructor sets only adId and leaves uuid null. An object
 * built that way needs setUuid before it can fill the NOT NULL uuid key. getMaterialByte turns a
 * missing size into -1.
 */
package com.dalsaria.euthenia.provider.model;

import java.io.Serializable;

import com.dalsaria.euthenia.provider.dal.local.util.UuidGenerator;

public class AdContent implements Serializable {

	public static final String TABLE_NAME = "ad_content";
	// uuid
	public static final String COLUMN_UUID = "uuid";
	// ad_id
	public static final String COLUMN_AD_ID = "adid";
	// ad_media_url
	public static final String COLUMN_AD_MEDIA_URL = "ad_media_url";
	// md5
	public static final String COLUMN_MD5 = "md5";
	// ad_type
	public static final String COLUMN_AD_TYPE = "ad_type";
	// converUrl
	public static final String COLUMN_CONVER_URL = "converurl";
	// converMd5
	public static final String COLUMN_CONVER_MD5 = "convermd5";
	// m3u8url
	public static final String COLUMN_M3U8_URL = "m3u8url";
	// closetime
	public static final String COLUMN_CLOSE_TIME = "closetime";
	// file_md5
	public static final String COLUMN_FILE_MD5 = "file_md5";
	public static final String COLUMN_MATERIAL_BYTE = "materialbyte";

	// uuid
	public String uuid;
	// 广告系统id， 关联 Advertisement
	public Long adId;
	// 创意文件的下载有效地址
	public String adMediaUrl;
	// 创意文件的MD5签名
	public String md5;

	/**
	 * toString prints this value under the label fileLength.
	 */
	public Integer materialByte;

	public String fileMd5;

	// closetime
	public Long closeTime;

	// 创意文件类型
	public Integer adType;

	public String converUrl;

	public String converMd5;
	// 文件链接
	public String m3u8Url;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Long getAdId() {
		return adId;
	}

	public void setAdId(Long adId) {
		this.adId = adId;
	}

	public String getAdMediaUrl() {
		return adMediaUrl;
	}

	public void setAdMediaUrl(String adMediaUrl) {
		this.adMediaUrl = adMediaUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public Integer getAdType() {
		return adType;
	}

	public String getConverUrl() {
		return converUrl;
	}

	public String getConverMd5() {
		return converMd5;
	}

	public String getM3u8Url() { return m3u8Url; }

	/**
	 * Returns a primitive, so it unboxes closeTime and throws NullPointerException when no close
	 * time was set; setCloseTime must run first.
	 */
	public long getCloseTime() {
		return closeTime;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	/**
	 * Null maps to -1, so -1 stands for an unset value, while a stored 0 is returned as 0.
	 */
	public Integer getMaterialByte() {
		return materialByte == null ? -1 : materialByte;
	}

	@Override
	public String toString() {
		return "AdContent{" +
				"uuid=" + uuid +
				", adId=" + adId +
				", adMediaUrl='" + adMediaUrl + '\'' +
				", md5='" + md5 + '\'' +
				", fileLength='" + materialByte + '\'' +
				", adType=" + adType +
				", converurl=" + converUrl +
				", convermd5=" + converMd5 +
				", m3u8url=" + m3u8Url +
				", closetime=" + closeTime +
				'}';
	}

	public AdContent(Long adId) {
		this.adId = adId;
	}

	/**
	 * Each call draws a new uuid, so an object filled from an existing row must have setUuid
	 * applied or it no longer matches that row's key.
	 */
	public AdContent() {
		this.uuid = UuidGenerator.generate();
	}

	public void setAdType(Integer adType) {
		this.adType = adType;
	}

	public void setConverUrl(String converUrl) {
		this.converUrl = converUrl;
	}

	public void setConverMd5(String converMd5) {
		this.converMd5 = converMd5;
	}

	public void setM3u8Url(String m3u8Url) {
		this.m3u8Url = m3u8Url;
	}

	public void setCloseTime(Long closeTime) {
		this.closeTime = closeTime;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public void setMaterialByte(Integer materialByte) {
		this.materialByte = materialByte;
	}
}
