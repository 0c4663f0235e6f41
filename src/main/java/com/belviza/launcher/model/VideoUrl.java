package com.belviza.launcher.model;

public class VideoUrl {
	
	private int vid;
	private String url;
	
	public String getUrl() {
		return url;
	}
	
	public int getVid() {
		return vid;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setVid(int vid) {
		this.vid = vid;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("VideoUrl [vid=").append(vid)
		.append(", url=").append(url);
		return sb.toString();
	}
	
}
