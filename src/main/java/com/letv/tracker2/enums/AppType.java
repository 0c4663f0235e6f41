/*
 * Lists the known application types, each tied to an appId string that can differ from the
 * constant's name. isExsited checks whether a given string equals one of these appId values.
 */
package com.letv.tracker2.enums;

public enum AppType {
	//字段  appId
	LeShop("LeShop"),
	/**
	 * The appId string, not the constant name, is what isExsited compares, so "LetvUltimate" does
	 * not match but "LetvUltimateed" does.
	 */
	LetvUltimate("LetvUltimateed"),
	LePhoneDLNA("LePhoneDLNA"),
	Weibo("Weibo"),
	WPS("WPS"),
	WPSOffice("WPSOffice"),
	Letv("Letv"),
	LeShot("LeShot"),
	BaiduInput("BaiduInput"),
	LeSearch("LeSearch"),
	WoUnicom("UnicomWo"),
	WoStore("WoStore"),
	UnicomClient("UnicomClient"),
	Wo116114("Wo116114"),
	ZhuoMian("ZhuoMian"),              //桌面
	ChaoJiZhiBo("ChaoJiZhiBo"),        //超级直播
	WhatsLIVE("WhatsLIVE"),
	LEHAI("LEHAI"),
	LeTing("LeTing"),
	Lesports("Lesports"),				//体坛
	LePlay("LePlay"),
	LeSportsTV("LeSportsTV"),			//体坛
	LetvDpkk("LetvDpkk"),				//科技
	LetvTvControl("LetvTvControl"),
	LetvGameSDK("LetvGameSDK"),		    //租赁手游
	SuperVideo("SuperVideo"),				//超级官网
	IfaceBrowser("IfaceBrowser"),
	Ralredor("Ralredor"),
	LeTvStore("LeTvStore"),
	LesportsUltimateed("LesportsUltimateed"),
	Lemall("Lemall-android");
    
    private String appId;
    private AppType(String id){
    	appId=id;
    }
    
    /**
     * Scans all constants in declaration order and stops at the first exact, case-sensitive match.
     * It returns false for any other string, including null, because equals(null) is false.
     */
    public static boolean isExsited(String enumValue){
    	AppType[] appTypes=AppType.values();
    	boolean isExsit = false;
    	for(AppType appType : appTypes){
    		if(appType.getAppId().equals(enumValue)){
    			isExsit = true;
    			break;
    		}
    	}
    	return isExsit;
    }
    
    public String getAppId(){
    	return appId;
    }
}
