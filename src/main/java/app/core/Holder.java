/*
 * Implements the FloatAdView3 float-ad listener while holding a reference to a CornerAdManager.
 */
package app.core;


public class Holder implements FloatAdView3.FloatAdListener {
  public final CornerAdManager model;

  public Holder(CornerAdManager model) {
    this.model = model;
  }
}
