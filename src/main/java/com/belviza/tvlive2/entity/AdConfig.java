package com.belviza.tvlive2.entity;

/**
 * The ad settings of the config document (ConfigInfo.adConfig). Nothing reads a value of it.
 */
public class AdConfig {
}
