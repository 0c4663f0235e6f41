/*
 * Holds three host strings from the configuration: the API host, the heartbeat API host and the
 * login host.
 */
package com.belviza.tvlive2.entity;

public class ServerInfo {

	private String apiHost;
	private String heartbeatApiHost;
	private String loginHost;

	public String getApiHost() {
		return apiHost;
	}

	public void setApiHost(String apiHost) {
		this.apiHost = apiHost;
	}

	public String getHeartbeatApiHost() {
		return heartbeatApiHost;
	}

	public void setHeartbeatApiHost(String heartbeatApiHost) {
		this.heartbeatApiHost = heartbeatApiHost;
	}

	public String getLoginHost() {
		return loginHost;
	}

	public void setLoginHost(String loginHost) {
		this.loginHost = loginHost;
	}

	@Override
	public String toString() {
		// Prints apiHost and loginHost only; null fields appear as "null" through string
		// concatenation.
		return "ServerInfo {apiHost=" + apiHost + ";loginHost" + loginHost + "}";
	}
}
