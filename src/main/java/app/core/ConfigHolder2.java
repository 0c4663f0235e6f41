/*
 * Holds one TransitionHelper, set at construction and exposed as a public final field.
 */
package app.core;

public final class ConfigHolder2 {
  public final TransitionHelper config;

  public ConfigHolder2(TransitionHelper config) {
    this.config = config;
  }
}
