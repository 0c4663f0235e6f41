package com.ralredor.tvcore.entity;

/**
 * Posted on the RxBus when a dialog closes and the player is to take the focus back.
 */
public class ParentRequest {
}
