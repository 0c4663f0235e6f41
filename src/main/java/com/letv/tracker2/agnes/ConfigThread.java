/*
 * Runs an endless background loop that has the shared Configuration refresh itself from the
 * server, then sleeps for whatever is left of the query interval, which is counted in minutes.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.util.Logger;

class ConfigThread extends Thread
{
    final Configuration config;

    ConfigThread(Configuration conf)
    {
        config =  conf;
    }

    @Override
    public void run()
    {
        while (true)
        {
            long now = System.currentTimeMillis();
            config.getConfigInfo();
            long after = System.currentTimeMillis();
            try
            {
                // 按查询间隔（分钟）休眠，扣除本次请求耗时
                long sleep = now + 60000L * config.getQueryInterval() - after;
                // If the request took longer than the whole interval, the result is negative and
                // the next fetch starts at once.
                if (sleep > 0)
                {
                	Thread.sleep(sleep);
                }
            }
            catch (InterruptedException e)
            {
                // An interrupt is only logged and the loop goes on, so interrupting this thread
                // does not end it.
                Logger.error("AgnesTracker_Configuration", "", "Sleep Falied!", e);
            }
        }
    }
}
