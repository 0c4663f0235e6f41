package app.core;

/**
 * Carries a GridCallback as a ConfigLoader callback; never reassigned.
 */
public final class ExitConfigHolder implements ConfigLoader.ConfigCallback {
  public final GridCallback config;

  public ExitConfigHolder(GridCallback config) {
    this.config = config;
  }
}
