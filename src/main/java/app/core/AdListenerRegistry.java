/*
 * Keeps ad listeners in a list that is made on the first addListener call, so it stays null until
 * then; duplicate listeners are kept.
 */
package app.core;

import com.ralredor.tvcore.ad.model.Ad;

import java.util.ArrayList;
import java.util.List;

public abstract class AdListenerRegistry {
    public List<AdListener> listeners;

    public void addListener(AdListener adListener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(adListener);
    }

    public interface AdListener {
        void onAd(int adType, Ad ad);
    }
}
