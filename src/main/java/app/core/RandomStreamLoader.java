/*
 * Picks a random stream URL from StreamRandomSource's shared static stream list and hands it to
 * the owner's callback. If no stream can be picked, the callback gets an empty string.
 */
package app.core;

import com.ralredor.tvcore.ad.model.StreamInvalid;

import java.util.List;
import java.util.Random;

public class RandomStreamLoader implements StreamLoader.StreamLoadCallback {

    public final StreamRandomSource owner;

    public RandomStreamLoader(StreamRandomSource owner) {
        this.owner = owner;
    }

    public void pickRandomStreamUrl() {
        StreamRandomSource s = this.owner;
        // Without a callback, nothing is picked or reported.
        if (s.callback != null) {
            List<StreamInvalid> streams = StreamRandomSource.streams;
            int size;
            // A null list is treated as empty.
            if (streams != null) {
                size = streams.size();
            } else {
                size = 0;
            }

            // -1 marks that no pick was made. With size 3, nextInt returns 0, 1 or 2.
            int index = -1;
            if (size > 0) {
                Random random = new Random();
                index = random.nextInt(size);
            }

            String streamUrl;
            StreamInvalid streamInvalid;

            // An empty list, or a null entry at the chosen index, yields "".
            if (index < 0 || StreamRandomSource.streams.get(index) == null) {
                streamUrl = "";
            } else {
                streamInvalid = StreamRandomSource.streams.get(index);
                streamUrl = streamInvalid.getUrl();
            }
            s.callback.onUrl(streamUrl);
        }
    }
}
