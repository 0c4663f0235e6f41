package com.belviza.launcher.manager;

import android.content.Context;

import com.belviza.base.task.TaskExecutor;
import com.belviza.tvlive2.exit.ExitConfigTask;
import com.belviza.tvlive2.manager.InitManager;
import com.belviza.tvlive2.task.CheckShortcutTask;
import com.belviza.tvlive2.task.LoadConfigTask;
import com.belviza.tvlive2.task.LoadStartupDataTask;

/**
 * The loads the launcher starts with: the channel lists, the switch settings, the exit prompt's
 * document and the home-screen shortcut.
 */
public class StartupTasks {

    private final Context context;

    public StartupTasks(Context context) {
        this.context = context;
    }

    public void prepare() {
        InitManager.getInstance().init(context, true);
    }

    public void run() {
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.execute(new LoadStartupDataTask(context));
        executor.execute(new LoadConfigTask(context));
        executor.execute(new ExitConfigTask(context));
        executor.execute(new CheckShortcutTask(context));
    }
}
