/*
 * Fallback callback that, when asked to switch streams, shows an invalid-stream image picked at
 * random from the holder's shared static list, as long as the holder has a listener.
 */
package app.core;

import com.ralredor.tvcore.ad.model.StreamInvalid;

import java.util.List;
import java.util.Random;

public class RandomStreamSwitcher implements BaseLiveController.FallbackCallback {
    public final InvalidStreamHolder owner;

    public RandomStreamSwitcher(InvalidStreamHolder inst) { owner = inst; }

    @Override
    public void switchStream() {
        InvalidStreamHolder h = owner;
        if (h.listener  != null) {
            // Pick a random fallback stream, or an empty url when none are known
            List<StreamInvalid> streams = InvalidStreamHolder.invalidImages;
            int size = streams != null ? streams.size() : 0;
            // With three entries, nextInt(3) picks 0, 1 or 2; an empty or null list gives -1, and
            // a null entry also yields an empty url.
            int index = size <= 0 ? -1 : new Random().nextInt(size);
            final String STREAM_INVALID_URL = index >= 0 && InvalidStreamHolder.invalidImages.get(index) != null
                    ? InvalidStreamHolder.invalidImages.get(index).getUrl() : "";
            h.listener.showStreamInvalid(STREAM_INVALID_URL);
        }
    }
}
