package com.belviza.tvlive2.vod.shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * The focus shadows on screen (they register while attached); moveTo sends them all to the newly
 * focused item.
 */
public class ShadowManager {

    private static final ShadowManager INSTANCE = new ShadowManager();
    private final List<ShadowListener> shadows = new ArrayList<ShadowListener>();

    public static ShadowManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ShadowListener shadow) {
        if (!shadows.contains(shadow)) {
            shadows.add(shadow);
        }
    }

    public synchronized void unregister(ShadowListener shadow) {
        shadows.remove(shadow);
    }

    public synchronized void moveTo(ShadowTarget target) {
        for (ShadowListener shadow : new ArrayList<ShadowListener>(shadows)) {
            shadow.setDestination(target);
        }
    }
}
