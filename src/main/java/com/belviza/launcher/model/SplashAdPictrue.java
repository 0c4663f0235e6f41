/*
 * Holds one splash picture entry as plain fields: a material type code, a list of material URLs
 * and a show time, each set and read through its own accessor.
 */
package com.belviza.launcher.model;

import java.util.List;

/**
 * 开机画面的model类*/
public class SplashAdPictrue {
	
	private int materialType;
	
	private List<String> materialUrlList;
	
	private int showTime;
	

	//下面是set和get方法
	public int getMaterialType() {
		return materialType;
	}

	public List<String> getMaterialUrlList() {
		return materialUrlList;
	}

	public int getShowTime() {
		return showTime;
	}

	public void setMaterialType(int materialType) {
		this.materialType = materialType;
	}

	public void setMaterialUrlList(List<String> materialUrlList) {
		this.materialUrlList = materialUrlList;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}
}
