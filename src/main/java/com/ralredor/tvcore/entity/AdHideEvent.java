package com.ralredor.tvcore.entity;

/**
 * Posted on the RxBus when the ads on the live screen are to be hidden.
 */
public class AdHideEvent {
}
