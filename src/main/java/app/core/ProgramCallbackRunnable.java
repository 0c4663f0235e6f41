/*
 * Carries a program and its callback so the load result reaches the listener on whichever thread
 * runs it; the repository argument is not stored.
 */
package app.core;

import com.ralredor.tvcore.epg.Program;

public class ProgramCallbackRunnable implements Runnable {//在线程中回调节目
    public final ProgramManager.ProgramCallback listener;
    public final Program program;

    public ProgramCallbackRunnable(ProgramManager repository, ProgramManager.ProgramCallback listener, Program program) {
        this.listener = listener;
        this.program = program;
    }

    @Override
    public void run() {
        this.listener.onProgramLoaded(this.program);//调用执行指定的program回调
    }
}
