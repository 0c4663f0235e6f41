/*
 * Holds a DownloadShareDialog reference and acts as a CustomChannelManager.OnChangeListener, with
 * no methods of its own.
 */
package app.core;

public class CallbackHolder implements CustomChannelManager.OnChangeListener
{

    public final DownloadShareDialog callback;

    public CallbackHolder(DownloadShareDialog callback)
    {
        this.callback = callback;
    }

}
