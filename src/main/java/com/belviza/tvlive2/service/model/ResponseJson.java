/*
 * Holds a response envelope made of an integer code, a message and an arbitrary result object, in
 * bean style, with fixed code and message pairs for success and four kinds of failure.
 */
package com.belviza.tvlive2.service.model;

public class ResponseJson {
	public static final String OK_MSG = "success";
	public static final int FAIL_CODE = 4001;
	public static final String FAIL_MSG = "fail";
	public static final int PARAM_ERR_CODE = 4002;
	public static final String PARAM_ERR_MSG = "parameter error";
	public static final int URL_ERR_CODE = 4003;
	public static final String URL_ERR_MSG = "url error";
	public static final int UNKNOWN_ERR_CODE = 4004;
	public static final String UNKNOWN_ERR_MSG = "unknown error";
	/**
	 * Success is 4000 and the failure codes run from 4001 to 4004, each paired with the message
	 * constant of the same kind.
	 */
	public static final int OK_CODE = 4000;
	private int retcode;
	private String retmsg;
	private Object result;

	/**
	 * Leaves code 0 and a null message and result until the setters run.
	 */
	public ResponseJson() {
		super();
	}

	/**
	 * Stores the values as given; nothing checks that code and message form one of the pairs
	 * above.
	 */
	public ResponseJson(int retCode, String retMsg, Object result) {
		super();
		this.retcode = retCode;
		this.retmsg = retMsg;
		this.result = result;
	}



	public Object getResult() {
		return result;
	}

	public int getRetcode() {
		return retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public void setResult(Object result) {
		this.result = result;
	}



	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}



	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

}
