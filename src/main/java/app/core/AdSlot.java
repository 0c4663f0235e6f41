/*
 * Holds two ad references as public fields: a splash ad and a fallback ad.
 */
package app.core;

import com.ralrebex.sdk.ad.api.IAd;

public class AdSlot implements AdContainer {

    public IAd splashAd;

    public IAd fallbackAd;

}
