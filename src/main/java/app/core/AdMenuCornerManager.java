/*
 * Sorts ad menu corners into two lists by delivery type: categorize fills deliveryCorners and
 * otherCorners. Only the context is set by the constructor; the other fields are assigned from
 * outside this class.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.ad.model.AdMenuCorner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdMenuCornerManager {
    public Context context;
    public Random random;
    public List<AdMenuCorner> deliveryCorners;
    public List<AdMenuCorner> otherCorners;
    public CornerAdHolder configLoader;
    public RiskQrCodeView menuStore;
    public MenuAdView fetcher;
    /**
     * The corner QR code shown in the menu, or null.
     */
    public CornerQrView qrView;
    /**
     * The corner the channel menu shows now, and the two it switches between.
     */
    public MenuCornerView currentView;
    public QrCornerView qrCornerView;
    public LogoCornerView logoCornerView;

    public AdMenuCornerManager(Context context) {
        this.context = context;
    }

    public void categorize(List<AdMenuCorner> corners, int filter) {
        // A null or empty input clears both lists only when filter is 1; any other filter leaves
        // them as they were.
        if (corners == null || corners.isEmpty()) {
            if (filter == 1) {
                deliveryCorners = null;
                otherCorners = null;
            }
            return;
        }
        for (AdMenuCorner corner : corners) {
            // Null corners, invalid corners, and corners of type 2 or 3 are dropped.
            if (corner != null && corner.isValid()) {
                if (corner.getType() == 2 || corner.getType() == 3) {
                    continue;
                }
                if (corner.getDeliveryType() == 1) {
                    // The lists are created lazily and never cleared here, so a second non-empty
                    // call appends to the corners kept from the first.
                    if (deliveryCorners == null) {
                        deliveryCorners = new ArrayList<AdMenuCorner>();
                    }
                    deliveryCorners.add(corner);
                } else {
                    if (otherCorners == null) {
                        otherCorners = new ArrayList<AdMenuCorner>();
                    }
                    otherCorners.add(corner);
                }
            }
        }
    }
}
