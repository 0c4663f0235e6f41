/*
 * Contract for a cancellable job set up through chained setters, which reports readiness, flags
 * and duration and takes progress with a status.
 */
package app.core;

public interface Pipeline {
    void setEnabled(boolean enabled);

    Pipeline setFilter(PluginConfig pluginConfig);

    Pipeline setCallback(AdConfig adConfig);

    Pipeline setOption(int option, DownloadListener downloadListener);

    Pipeline setSource(MarkerInterface markerInterface);

    void cancel();

    boolean isFlagSet(int flag);

    boolean isReady();

    long getDuration();

    void setProgress(long progress, int status);
}
