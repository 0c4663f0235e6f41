package com.ralredor.tvcore.redenve.entity;

/**
 * The answer to a red envelope claim that succeeded.
 */
public class ReceiveRedEnveInfo {
}
