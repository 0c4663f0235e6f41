package app.core;

/**
 * The download model of an ad that a Pipeline filters on.
 */
public interface PluginConfig {
}
