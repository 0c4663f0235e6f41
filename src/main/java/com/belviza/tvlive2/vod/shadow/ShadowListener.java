package com.belviza.tvlive2.vod.shadow;

/**
 * A focus shadow: told where to go.
 */
public interface ShadowListener {
    void setDestination(ShadowTarget destination);
}
