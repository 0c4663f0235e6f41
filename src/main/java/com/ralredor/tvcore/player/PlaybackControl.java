package com.ralredor.tvcore.player;

import java.util.Map;

/**
 * Contract between playback UI and player: commands such as setting the path, start, seek and hard
 * or soft player choice, plus callbacks for play, buffering, stream failures and fallback streams.
 */
public interface PlaybackControl {

    void adjustVolume(int mediaCodec);

    void setVideoPath(String videoPath, Map<String, String> header, int player);

    void setVideoPath(String videoPath, Map<String, String> header);

    void start();

    void pause();

    void seekTo(int offset);

    void stopPlayback();

    void useHardPlayer();

    void useSoftPlayer();

    void nextChannel();

    void onPlay();

    void onBufferStart();

    void onBufferEnd();

    void onStreamInvalid();

    void onStreamLimited();

    void onObtainStreamsFail();

    void onNegativeChangeStream(int index);

    void onPlayTimeShiftFail();

    void playDefaultStreams(Map<String,String> banner);

}
