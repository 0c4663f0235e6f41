/*
 * Groups the parsed configuration parts: boot channel, server hosts, AdConfig and CdeConfig, each
 * reached through a plain getter and setter.
 */
package com.belviza.tvlive2.entity;

import com.ralredor.tvcore.entity.BootChannel;

public class ConfigInfo {
	private BootChannel bootChannel;
	private ServerInfo server;
	private AdConfig adConfig;
	private CdeConfig cdeConfig;

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}

	public BootChannel getBootChannel() {
		return bootChannel;
	}

	public void setBootChannel(BootChannel bootChannel) {
		this.bootChannel = bootChannel;
	}

	public ServerInfo getServer() {
		return server;
	}

	public void setServer(ServerInfo server) {
		this.server = server;
	}

	public CdeConfig getCdeConfig() {
		return cdeConfig;
	}

	public void setCdeConfig(CdeConfig cdeConfig) {
		this.cdeConfig = cdeConfig;
	}

	@Override
	public String toString() {
		// Calls toString on bootChannel, server and adConfig, so all three must be set first;
		// cdeConfig does not appear in the text.
		return "ConfigInfo {bootChannel=" + bootChannel.toString()
				+ ", server=" + server.toString() + ", adConfig="
				+ adConfig.toString() + "}";
	}
}
