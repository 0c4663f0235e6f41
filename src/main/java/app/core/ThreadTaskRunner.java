package app.core;

/**
 * Runs the loader's load (the EPG plugin) on this separate thread once it is started.
 */
public class ThreadTaskRunner extends Thread
{

    public final ConfigLoader task;



    public void run()
    {


        task.load();
    }

    public ThreadTaskRunner(ConfigLoader epgloader)
    {
        super();
        task = epgloader;
    }
}
