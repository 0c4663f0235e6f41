package app.core;

/**
 * Carries a BaseListBuilder as a ConfigLoader callback; never reassigned.
 */
public final class ExitConfigHolder implements ConfigLoader.ConfigCallback {
  public final BaseListBuilder config;

  public ExitConfigHolder(BaseListBuilder config) {
    this.config = config;
  }
}
