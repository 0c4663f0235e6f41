/*
 * Holds an immutable pair of a result string and an optional exception; the one-argument
 * constructor leaves the exception null.
 */
package com.belviza.webserver;

public class WebResult {
	
	private final String mData;
	
	public WebResult(String data) {
		this(data, null);
	}
	
	public WebResult(String data, Exception exception) {
		mData = data;
		mException = exception;
	}

	public String getData() {
		return mData;
	}

	public Exception getException() {
		return mException;
	}

	private final Exception mException;
}
