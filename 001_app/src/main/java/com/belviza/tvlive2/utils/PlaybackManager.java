package com.belviza.tvlive2.utils;

/**
 * What the player plays now, as the live screen reports it: a live channel (its id and name) or
 * a video on demand, or nothing.
 */
public class PlaybackManager {

    private static final PlaybackState PLAYER = new PlaybackState();

    public static PlaybackState getPlayer() {
        return PLAYER;
    }

    public static class PlaybackState {
        private volatile boolean playing;
        private volatile boolean live;
        private volatile String liveId;
        private volatile String liveName;

        public boolean isPlaying() {
            return playing;
        }

        public boolean isLive() {
            return live;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getLiveName() {
            return liveName;
        }

        public synchronized void onLiveStart(String id, String name) {
            live = true;
            liveId = id;
            liveName = name;
            playing = true;
        }

        public synchronized void onVodStart() {
            live = false;
            liveId = null;
            liveName = null;
            playing = true;
        }

        public synchronized void onStop() {
            playing = false;
        }
    }
}
