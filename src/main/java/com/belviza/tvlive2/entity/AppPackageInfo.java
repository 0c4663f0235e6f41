/*
 * Describes one downloadable package by app name, package name, MD5 text, size and download URL.
 * The fields are plain and mutable with no validation, so any of them may be null or zero until
 * set.
 */
package com.belviza.tvlive2.entity;

/**
 * 应用信息类
 */
public class AppPackageInfo {
	/** 应用名称 */
	private String appName;
	/** md5值 */
	private String pkgMd5;
	/** 包名 */
	private String pkgName;
	/** 大小 */
	private long pkgSize;
	/** 下载地址 */
	private String pkgUrl;

	public String getAppName() {
		return appName;
	}

	public String getPkgMd5() {
		return pkgMd5;
	}

	public String getPkgName() {
		return pkgName;
	}

	/**
	 * pkgSize is held as a long, and the code attaches no unit to it.
	 */
	public long getPkgSize() {
		return pkgSize;
	}

	public String getPkgUrl() {
		return pkgUrl;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPkgMd5(String pkgMd5) {
		this.pkgMd5 = pkgMd5;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setPkgSize(long pkgSize) {
		this.pkgSize = pkgSize;
	}

	public void setPkgUrl(String pkgUrl) {
		this.pkgUrl = pkgUrl;
	}

}
