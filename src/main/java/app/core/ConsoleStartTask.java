/*
 * Starts the debug WebServer off the main thread for a ContactUsFragment, then shows the console
 * QR code in the post-execute step only if the start succeeded. The serverStarted field carries
 * that outcome from doInBackgroundSafely to onPostExecuteSafely; an IOException leaves it false
 * and is only logged.
 */
package app.core;

import com.ralredor.tvlive2.debug.server.WebServer;

import java.io.IOException;

public class ConsoleStartTask  extends SafeAsyncTask2
{
    public final ContactUsFragment host;

    private boolean serverStarted;

    public ConsoleStartTask(ContactUsFragment fragment) {
        this.host = fragment;
    }

    @Override
    public Object doInBackgroundSafely()
    {
        try
        {
            WebServer.start(host.context, -1);
            WebServer.started = true;
            serverStarted = true;
            Logger2.info("ContactUsFragment", "Console httpd port : " + WebServer.getPort());
        }
        catch (IOException e)
        {
            Logger2.error("ContactUsFragment", "", e);
        }
        return null;
    }

    @Override
    public void onPostExecuteSafely(Object result)
    {
        Void aVoid = (Void) result;
        if (serverStarted)
        {
            host.showConsoleQrCode();
        }
        super.onPostExecuteSafely(aVoid);
    }
}
