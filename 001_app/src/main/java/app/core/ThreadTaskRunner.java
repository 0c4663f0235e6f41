package app.core;

/**
 * Runs the loader's initCache on this separate thread once it is started.
 */
public class ThreadTaskRunner extends Thread
{

    public final EpgLoader task;



    public void run()
    {


        task.initCache();
    }

    public ThreadTaskRunner(EpgLoader epgloader)
    {
        super();
        task = epgloader;
    }
}
