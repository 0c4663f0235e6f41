package app.core;

import android.content.res.Resources;

/**
 * Placeholder {@link Resources} that always reports itself as unsupported.
 */
public class NoopResources extends Resources {
  public static boolean isSupported() {
    return false;
  }

  protected NoopResources() {
    // Built over null assets, to go with isSupported() always returning false.
    super(null);
  }
}
