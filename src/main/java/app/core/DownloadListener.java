package app.core;

/**
 * Told of a download's events by their code; check answers whether it goes on.
 */
public interface DownloadListener {
    boolean check(boolean z);

    void onEvent(int event, DownloadInfo downloadInfo, String detail, String extra);

    String getName();
}
