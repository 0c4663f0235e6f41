/*
 * Collects ad listeners in a list created on the first addListener call, so the field stays null
 * until then; duplicates are kept.
 */
package app.core;

import com.ralredor.tvcore.ad.model.Ad;

import java.util.ArrayList;
import java.util.List;

public abstract class AdCallbackRegistry {

    public List<AdListener> listeners;

    public void addListener(AdListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public interface AdListener {

        void onAdResult(int i, Ad sourceAd);
    }
}
