package com.belviza.tvlive2.entity;

/**
 * The CDE (P2P engine) settings of the config document (ConfigInfo.cdeConfig). Nothing reads a
 * value of it.
 */
public class CdeConfig {
}
