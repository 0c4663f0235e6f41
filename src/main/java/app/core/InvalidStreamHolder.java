package app.core;

import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.StreamInvalid;

import java.util.List;

public class InvalidStreamHolder {
    public Listener listener;
    /**
     * Shared by all instances and updated only by invalidImgCallback.
     */
    public static List<StreamInvalid> invalidImages;
    public BaseLiveController.FallbackCallback adLoader;
    public static AdListenerRegistry.AdListener invalidImgCallback = new AdListenerRegistry.AdListener() {
        @Override
        public void onAd(int errCode, Ad ad) {
            // Only a non-empty list replaces the stored one, so errors and empty results keep the
            // previous images.
            if (ad != null && ad.getResourceInvalidImg() != null && ad.getResourceInvalidImg().size() > 0) {
                invalidImages = ad.getResourceInvalidImg();
            }
        }
    };

    public InvalidStreamHolder(Listener listener) {
        this.listener = listener;
    }

    /**
     * The screen that shows why a channel does not play.
     */
    public interface Listener {
        void showStreamInvalid(String workingDirectory);

        void showStreamLimited(String source);

        void showFetchStreamFail();
    }
}
