/*
 * Plain mutable holder with public fields for a request's type and URL, its source text, a
 * message, an int code and a LetvBaseBean.
 */
package com.letv.coresdk.http.bean;

public class LetvDataHull {

	public int dataType;
	public int errMsg;
	public String sourceData;
	public String requestUrl;
	public String message;
	public LetvBaseBean dataEntity;
	public int requestType;
}
