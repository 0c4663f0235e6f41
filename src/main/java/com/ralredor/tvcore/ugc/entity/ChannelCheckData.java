package com.ralredor.tvcore.ugc.entity;

/**
 * The answer of the custom channel check (API_CUSTOM_CHECK), kept by CustomChannelManager; the
 * client reads none of its fields.
 */
public class ChannelCheckData {
}
