/*
 * Plain holder for P2P settings: three boolean switches and three strings, each with a getter and
 * setter and no checks on values. Unset booleans read false and unset strings read null.
 */
package com.belviza.tvlive2.common.net.json;

public class P2pInfo {
	private boolean enablePlatid;
	private boolean forceP2p;
	private boolean forceCdn;
	private String soUrl;
	private String md5;
	private String param;

	public boolean isEnablePlatid() {
		return enablePlatid;
	}

	public void setEnablePlatid(boolean enablePlatid) {
		this.enablePlatid = enablePlatid;
	}

	public boolean isForceP2p() {
		return forceP2p;
	}

	public void setForceP2p(boolean forceP2p) {
		this.forceP2p = forceP2p;
	}

	public boolean isForceCdn() {
		return forceCdn;
	}

	public void setForceCdn(boolean forceCdn) {
		this.forceCdn = forceCdn;
	}

	public String getSoUrl() {
		return soUrl;
	}

	public void setSoUrl(String soUrl) {
		this.soUrl = soUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	@Override
	public String toString() {
		// Gives Object's default text, so field values don't show in logs.
		return super.toString();
	}

}
