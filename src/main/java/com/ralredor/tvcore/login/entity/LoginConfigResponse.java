/*
 * Holds display strings for login-related prompts and menu labels as a plain mutable holder. Every
 * field is public and also has a getter and setter that only read or write it, with no validation,
 * copying or defaults, so code may use either form. A field never assigned stays null, and every
 * accessor passes that null through unchanged. Nothing else in the shown code fills or reads these
 * values.
 */
package com.ralredor.tvcore.login.entity;

/**
 * Has no declared constructor, so the implicit no-argument one leaves all fields null until
 * something assigns them.
 */
public class LoginConfigResponse{
	/**
	 * Title and subtitle pairs for the prompts shown on login, logout, expired login and invalid
	 * login.
	 */
	public String loginTipTitle;
	public String loginTipSubtitle;
	public String logoutTipTitle;
	public String logoutTipSubtitle;
	public String logExpiredTipTitle;
	public String logExpiredTipSubtitle;
	public String logInvalidTipTitle;
	public String logInvalidTipSubtitle;
	/**
	 * The oneChannel and moreChannel pairs spell the second word "SubTitle", while the other pairs
	 * use "Subtitle". Any code that reads or writes these fields or accessors by name must use
	 * each spelling exactly as it stands.
	 */
	public String oneChannelTitle;
	public String oneChannelSubTitle;
	public String moreChannelTitle;
	public String moreChannelSubTitle;
	public String vipChannelTitle;
	public String vipChannelSubtitle;
	public String favoriteTitle;
	public String favoriteSubtitle;
	public String categoryTitle;
	public String categorySubtitle;
	public String vipCategoryTitle;
	public String vipCategorySubtitle;
	/**
	 * The invalid pair is separate from the logInvalidTip pair above. Each pair has its own field
	 * and its own accessors.
	 */
	public String invalidTitle;
	public String invalidSubtitle;
	
	
	/**
	 * Menu labels are single strings with no subtitle. The names menuCctv and menuWs are used as
	 * they stand.
	 */
	public String menuCctv;
	public String menuWs;
	public String menuFavorite;
	public String menuOther;
	
	
	
	
	/**
	 * The getters are listed in alphabetical order rather than field order. Each one returns its
	 * field directly, including null.
	 */
	public String getCategorySubtitle() {
		return categorySubtitle;
	}
	public String getCategoryTitle() {
		return categoryTitle;
	}
	public String getFavoriteSubtitle() {
		return favoriteSubtitle;
	}
	public String getFavoriteTitle() {
		return favoriteTitle;
	}
	public String getInvalidSubtitle() {
		return invalidSubtitle;
	}
	public String getInvalidTitle() {
		return invalidTitle;
	}
	public String getLogExpiredTipSubtitle() {
		return logExpiredTipSubtitle;
	}
	public String getLogExpiredTipTitle() {
		return logExpiredTipTitle;
	}
	public String getLogInvalidTipSubtitle() {
		return logInvalidTipSubtitle;
	}
	public String getLogInvalidTipTitle() {
		return logInvalidTipTitle;
	}
	public String getLoginTipSubtitle() {
		return loginTipSubtitle;
	}
	public String getLoginTipTitle() {
		return loginTipTitle;
	}
	public String getLogoutTipSubtitle() {
		return logoutTipSubtitle;
	}
	public String getLogoutTipTitle() {
		return logoutTipTitle;
	}
	public String getMenuCctv() {
		return menuCctv;
	}
	public String getMenuFavorite() {
		return menuFavorite;
	}
	public String getMenuOther() {
		return menuOther;
	}
	public String getMenuWs() {
		return menuWs;
	}
	public String getMoreChannelSubTitle() {
		return moreChannelSubTitle;
	}
	public String getMoreChannelTitle() {
		return moreChannelTitle;
	}
	public String getOneChannelSubTitle() {
		return oneChannelSubTitle;
	}
	public String getOneChannelTitle() {
		return oneChannelTitle;
	}
	public String getVipCategorySubtitle() {
		return vipCategorySubtitle;
	}
	public String getVipCategoryTitle() {
		return vipCategoryTitle;
	}
	public String getVipChannelSubtitle() {
		return vipChannelSubtitle;
	}
	public String getVipChannelTitle() {
		return vipChannelTitle;
	}
	/**
	 * Each setter overwrites its field with whatever it is given, including null or an empty
	 * string, and keeps no earlier value.
	 */
	public void setCategorySubtitle(String categorySubtitle) {
		this.categorySubtitle = categorySubtitle;
	}
	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}
	public void setFavoriteSubtitle(String favoriteSubtitle) {
		this.favoriteSubtitle = favoriteSubtitle;
	}
	public void setFavoriteTitle(String favoriteTitle) {
		this.favoriteTitle = favoriteTitle;
	}
	public void setInvalidSubtitle(String invalidSubtitle) {
		this.invalidSubtitle = invalidSubtitle;
	}
	public void setInvalidTitle(String invalidTitle) {
		this.invalidTitle = invalidTitle;
	}
	public void setLogExpiredTipSubtitle(String logExpiredTipSubtitle) {
		this.logExpiredTipSubtitle = logExpiredTipSubtitle;
	}
	public void setLogExpiredTipTitle(String logExpiredTipTitle) {
		this.logExpiredTipTitle = logExpiredTipTitle;
	}
	public void setLogInvalidTipSubtitle(String logInvalidTipSubtitle) {
		this.logInvalidTipSubtitle = logInvalidTipSubtitle;
	}
	public void setLogInvalidTipTitle(String logInvalidTipTitle) {
		this.logInvalidTipTitle = logInvalidTipTitle;
	}
	public void setLoginTipSubtitle(String loginTipSubtitle) {
		this.loginTipSubtitle = loginTipSubtitle;
	}
	public void setLoginTipTitle(String loginTipTitle) {
		this.loginTipTitle = loginTipTitle;
	}
	public void setLogoutTipSubtitle(String logoutTipSubtitle) {
		this.logoutTipSubtitle = logoutTipSubtitle;
	}
	public void setLogoutTipTitle(String logoutTipTitle) {
		this.logoutTipTitle = logoutTipTitle;
	}
	public void setMenuCctv(String menuCctv) {
		this.menuCctv = menuCctv;
	}
	public void setMenuFavorite(String menuFavorite) {
		this.menuFavorite = menuFavorite;
	}
	public void setMenuOther(String menuOther) {
		this.menuOther = menuOther;
	}
	public void setMenuWs(String menuWs) {
		this.menuWs = menuWs;
	}
	public void setMoreChannelSubTitle(String moreChannelSubTitle) {
		this.moreChannelSubTitle = moreChannelSubTitle;
	}
	public void setMoreChannelTitle(String moreChannelTitle) {
		this.moreChannelTitle = moreChannelTitle;
	}
	public void setOneChannelSubTitle(String oneChannelSubTitle) {
		this.oneChannelSubTitle = oneChannelSubTitle;
	}
	public void setOneChannelTitle(String oneChannelTitle) {
		this.oneChannelTitle = oneChannelTitle;
	}
	public void setVipCategorySubtitle(String vipCategorySubtitle) {
		this.vipCategorySubtitle = vipCategorySubtitle;
	}
	public void setVipCategoryTitle(String vipCategoryTitle) {
		this.vipCategoryTitle = vipCategoryTitle;
	}
	public void setVipChannelSubtitle(String vipChannelSubtitle) {
		this.vipChannelSubtitle = vipChannelSubtitle;
	}
	public void setVipChannelTitle(String vipChannelTitle) {
		this.vipChannelTitle = vipChannelTitle;
	}
	
}
