/*
 * Carries one ad slot's settings (type, id, close time and position) as plain mutable fields. The
 * two string constants give position values that callers can compare against getPosition().
 */
package com.belviza.tvlive2.entity;

/**
 * 广告位信息类
 */
public class Admob {

	public static final String POSITION_EXIT_PAGE = "exit_page";// 退出页面出现广告
	public static final String POSITION_VIDEO_SCREEN = "video_screen";// 播放页面广告
	private String type;// 广告类型
	private String id;// 广告位id
	/**
	 * Kept as a long with no unit conversion; getCloseTime and setCloseTime pass it through
	 * unchanged.
	 */
	private long close_time;// 广告关闭时间
	private String position;// 广告出现位置

	public long getCloseTime() {
		return close_time;
	}

	public String getId() {
		return id;
	}

	public String getPosition() {
		return position;
	}

	public String getType() {
		return type;
	}

	public void setCloseTime(long close_time) {
		this.close_time = close_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setType(String type) {
		this.type = type;
	}

}
