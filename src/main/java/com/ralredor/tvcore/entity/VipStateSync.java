package com.ralredor.tvcore.entity;

/**
 * Posted on the RxBus when the member state changed elsewhere and the live screen is to re-read it.
 */
public class VipStateSync {
}
