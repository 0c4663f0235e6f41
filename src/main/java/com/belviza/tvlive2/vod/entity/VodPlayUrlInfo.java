package com.belviza.tvlive2.vod.entity;

/**
 * One play URL entry of a clarity level (VodClarityInfo.info). Nothing reads a value of it.
 */
public class VodPlayUrlInfo {
}
