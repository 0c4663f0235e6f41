/*
 * Holds an AnrListener built from a required Context; a null context throws
 * IllegalArgumentException before anything is created.
 */
package app.core;

import android.content.Context;

public class AppServiceHolder {
  public static volatile AppServiceHolder instance;
  public final AnrListener helper;

  public AppServiceHolder(Context pContext) {
    if (pContext == null) {
      throw new IllegalArgumentException("context is not be null");
    }
    helper = new AnrListener(pContext);
  }
}
