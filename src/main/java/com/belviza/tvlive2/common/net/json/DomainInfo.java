package com.belviza.tvlive2.common.net.json;

/**
 * The server domains of the config document (ConfigInfo.server). Nothing reads a value of it.
 */
public class DomainInfo {
}
