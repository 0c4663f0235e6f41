package com.ralredor.tvcore.ad.model;

/**
 * A corner (floating) ad over the player.
 */
public class FloatAdEntity extends BaseAd {
}
