package app.core;

import java.io.IOException;

public class ConsoleStartTask  extends SafeAsyncTask2
{
    public final ContactUsFragment host;

    public ConsoleStartTask(ContactUsFragment fragment) {
        this.host = fragment;
    }

    @Override
    public Object doInBackgroundSafely()
    {
        try
        {
            ConsoleServer.start(host.context, -1);
            ConsoleServer.started = true;
            Logger2.info("ContactUsFragment", "Console httpd port : " + (ConsoleServer.instance != null ? ConsoleServer.instance.port : 8200));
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
        host.showConsoleQrCode();
        super.onPostExecuteSafely(aVoid);
    }
}
