/*
 * Receives an ad's lifecycle events: readiness, the request result with its dialog config, then
 * show, click and close, with error codes on failure.
 */
package app.core;

public interface AdEventListener {
    public void onReady();
    public void onRequestResult( AdInfo adInfo, DialogConfig config);
    public void onShow( DownloadStats stats);
    public void onShowError( DownloadStats stats, int errorCode);
    public void onClick( DownloadStats stats);
    public void onClickError( DownloadStats stats, int errorCode);
    public void onClose( DownloadStats stats);
}
